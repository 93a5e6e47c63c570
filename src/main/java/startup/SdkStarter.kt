package startup

import config.PolicyLinks

/** Makes sure the SDK's init data is there, e.g. after Android restarted the process on an SDK screen. */
object SdkStarter {
    @JvmStatic
    fun start() {
        if (!PolicyLinks.hasInitData()) PolicyLinks.restoreInitData()
    }
}
