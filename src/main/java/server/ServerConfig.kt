package server

import android.content.Context
import com.syroria.biguo.channel.util.ManifestInfo

/** Where the game's server is: manifest meta-data MJ_SERVER_URL. */
object ServerConfig {
    @JvmStatic
    var baseUrl: String = ""

    @JvmStatic
    fun load(context: Context) {
        // Trailing slashes are dropped. A missing key leaves the old value.
        ManifestInfo.getMetaString(context, "MJ_SERVER_URL")?.let { baseUrl = it.trimEnd('/') }
    }
}
