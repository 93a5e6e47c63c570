package config

import com.syroria.biguo.channel.util.ManifestInfo
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.innerbean.BindInfo
import org.json.JSONObject
import util.CommonUtils

/** The session's server data: the init answer, the logged-in user and the user-center data. */
object PolicyLinks {
    private const val PREFS = "sdk_init"
    private const val KEY_INIT = "init_data"

    private var initData: InitData? = null
    private var userData: QGUserData? = null
    private var userCenterData: UserCenterData? = null
    private var productCode = ""
    private var bound = false

    class UserCenterData(val showWallet: Boolean, val currency: String, val amountBalance: String) {
        companion object {
            @JvmStatic
            fun fromJson(json: JSONObject) =
                UserCenterData(json.optBoolean("showWallet"), json.optString("currency"), json.optString("amountBalance"))
        }
    }

    /** The init answer; empty before init. */
    @JvmStatic
    fun getInitData(): InitData = initData ?: InitData.fromJson(JSONObject())

    /**
     * Tells a real init answer apart from the empty fallback that getInitData returns.
     */
    @JvmStatic
    fun hasInitData() = initData != null

    /** Keeps [data] and saves a copy that SdkStarter restores in a new process. */
    @JvmStatic
    fun setInitData(data: InitData) {
        // productCode is saved alongside, so set it before the init data. apply() writes
        // asynchronously, and without a context only memory holds the data.
        initData = data
        CommonUtils.appContext()?.getSharedPreferences(PREFS, 0)?.edit()
            ?.putString(KEY_INIT, data.toString())?.putString("productCode", productCode)?.apply()
    }

    /** Brings back the init answer saved by the last init; false when there is none. */
    @JvmStatic
    fun restoreInitData(): Boolean {
        val prefs = CommonUtils.appContext()?.getSharedPreferences(PREFS, 0) ?: return false
        val saved = prefs.getString(KEY_INIT, null) ?: return false
        // A malformed saved string throws JSONException here.
        initData = InitData.fromJson(JSONObject(saved))
        // Without a saved code, the current one stays.
        productCode = prefs.getString("productCode", productCode) ?: productCode
        return true
    }

    @JvmStatic
    fun getUserData(): QGUserData? = userData

    @JvmStatic
    fun setUserData(user: QGUserData?) {
        userData = user
    }

    @JvmStatic
    fun getUserCenterData(): UserCenterData? = userCenterData

    @JvmStatic
    fun setUserCenterData(data: UserCenterData?) {
        userCenterData = data
    }

    @JvmStatic
    fun getProductCode(): String = productCode

    @JvmStatic
    fun setProductCode(code: String) {
        productCode = code
    }

    /**
     * Null while no user is logged in.
     */
    @JvmStatic
    fun getAuthToken(): String? = userData?.token

    /** The channel this build is published on: manifest meta-data MJ_CHANNEL_CODE. */
    @JvmStatic
    fun getChannelCode(): String = ManifestInfo.getMetaString(CommonUtils.appContext(), "MJ_CHANNEL_CODE") ?: ""

    /**
     * Only what setBound last stored; false until then.
     */
    @JvmStatic
    fun isAccountBound() = bound

    @JvmStatic
    fun setBound(value: Boolean) {
        bound = value
    }

    @JvmStatic
    fun getUserBindInfo(): BindInfo? = userData?.bindInfo

    @JvmStatic
    fun agreementUrl(): String = getInitData().agreementUrl

    @JvmStatic
    fun privacyUrl(): String = getInitData().privacyUrl
}
