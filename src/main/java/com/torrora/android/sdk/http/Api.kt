/*
 * Merges common fields with the caller's params into one JSON body and POSTs it on a single worker
 * thread, so requests run one at a time in order. The ApiResult is then posted back to the main
 * looper. IO and JSON failures become results with error codes rather than exceptions.
 */
package com.torrora.android.sdk.http

import android.os.Handler
import android.os.Looper
import com.syroria.biguo.openapi.ErrorCode
import com.torrora.android.sdk.QuickGameManager
import config.PolicyLinks
import org.json.JSONException
import org.json.JSONObject
import server.ServerConfig
import util.CommonUtils
import util.SdkActivityHelper
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

fun interface ApiCallback {
    fun onResult(result: ApiResult)
}

/**
 * ok compares code with ErrorCode.RESPONSE_OK; data is null for errors built locally and when the
 * answer has no data object.
 */
class ApiResult(val code: Int, val msg: String, val data: JSONObject?) {
    val ok: Boolean get() = code == ErrorCode.RESPONSE_OK
}

/** JSON over HTTP to the game's server: requests run on one worker thread, answers come back on the main thread. */
object Api {
    private val worker = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    /** Sends [params] with the common fields (a field in [params] wins) to [path] under ServerConfig.baseUrl. */
    @JvmStatic
    fun post(path: String, params: Map<String, Any?>, callback: ApiCallback) {
        // These values are read when post is called, not when the request runs. deviceId is null
        // when no activity is current, and put drops the key when its value is null.
        val body = JSONObject()
            .put("productCode", PolicyLinks.getProductCode())
            .put("channelCode", PolicyLinks.getChannelCode())
            .put("deviceId", SdkActivityHelper.currentActivity()?.let { QuickGameManager.getInstance().getDeviceId(it) })
            .put("clientLang", CommonUtils.getClientLang())
            .put("authToken", PolicyLinks.getAuthToken())
        // A null value here removes the key, common fields included.
        params.forEach { (key, value) -> body.put(key, value) }
        val url = ServerConfig.baseUrl + "/" + path
        worker.execute {
            val result = try {
                request(url, body)
            } catch (e: IOException) {
                ApiResult(ErrorCode.NETWORK_UNAVAILABLE, e.toString(), null)
            } catch (e: JSONException) {
                ApiResult(ErrorCode.RESPONSE_PARSE_ERROR, e.toString(), null)
            }
            main.post { callback.onResult(result) }
        }
    }

    private fun request(url: String, body: JSONObject): ApiResult {
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.connectTimeout = 10000
            conn.readTimeout = 15000
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            conn.outputStream.use { it.write(body.toString().toByteArray()) }
            // For a status of 400 or more, inputStream throws IOException, so such answers arrive
            // as NETWORK_UNAVAILABLE.
            val answer = JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
            // A missing or non-numeric code makes getInt throw, and that is reported as
            // RESPONSE_PARSE_ERROR; a missing msg becomes an empty string.
            return ApiResult(answer.getInt("code"), answer.optString("msg"), answer.optJSONObject("data"))
        } finally {
            conn.disconnect()
        }
    }
}
