package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.torrora.android.sdk.base.BaseActivity

/** Shows a web page (or a page shipped in the app's assets) with its title in the action bar. */
class HWWebViewActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun openWebUrl(context: Context, title: String?, url: String?) {
            val intent = Intent(context, HWWebViewActivity::class.java)
                .putExtra("title", title)
                .putExtra("url", url)
            // Starting an activity from a non-Activity context, such as the application, needs
            // this flag or startActivity throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun openLocalPage(context: Context, title: String?, page: String) {
            openWebUrl(context, title, "file:///android_asset/$page")
        }
    }

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // Without a WebViewClient, clicked links would leave for another app instead of loading
        // here.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
