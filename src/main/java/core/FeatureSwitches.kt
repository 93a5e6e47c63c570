/*
 * Exposes boolean switches read from manifest meta-data through ManifestInfo, each defaulting to
 * false. Every property is a getter, so each access reads the meta-data again through
 * CommonUtils.appContext() instead of using a cached value.
 */
package core

import com.syroria.biguo.channel.util.ManifestInfo
import util.CommonUtils

/** The SDK's local switches, read from the app's manifest meta-data (all off when absent). */
class FeatureSwitches private constructor() {
    val showLoginLogo get() = on("SDK_SHOW_LOGIN_LOGO")
    val disableCompactLogin get() = on("SDK_DISABLE_COMPACT_LOGIN")
    val mailVerifyOverride get() = on("SDK_MAIL_VERIFY")
    val hideLogout get() = on("SDK_HIDE_LOGOUT")
    val useSwitchAccount get() = on("SDK_USE_SWITCH_ACCOUNT")
    val showUid get() = on("SDK_SHOW_UID")
    val showDmaOption get() = on("SDK_SHOW_DMA_OPTION")
    val showDmaUi2 get() = on("SDK_SHOW_DMA_UI2")
    val disableUnbind get() = on("SDK_DISABLE_UNBIND")
    val hideTrashAccount get() = on("SDK_HIDE_TRASH_ACCOUNT")

    private fun on(key: String) = ManifestInfo.getMetaBoolean(CommonUtils.appContext(), key, false)

    companion object {
        // The class has no fields, so every caller of getInstance sees the same live manifest
        // values.
        private val instance = FeatureSwitches()

        @JvmStatic
        fun getInstance() = instance
    }
}
