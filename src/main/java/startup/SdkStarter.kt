package startup

import config.PolicyLinks
import server.ServerConfig
import util.CommonUtils

/** Makes sure the SDK's init data and server URL are there, e.g. after Android restarted the process on an SDK screen. */
object SdkStarter {
    @JvmStatic
    fun start() {
        // Each step runs only while its value is missing, so repeated calls keep live values.
        if (!PolicyLinks.hasInitData()) PolicyLinks.restoreInitData()
        if (ServerConfig.baseUrl.isEmpty()) CommonUtils.appContext()?.let(ServerConfig::load)
    }
}
