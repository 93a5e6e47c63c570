package com.torrora.android.sdk.impl

import android.app.Activity
import android.content.Intent
import com.torrora.android.sdk.activity.ThirdBindHelpActivity

object BindManager {
    /**
     * The helper screen answers activity.onActivityResult under this code, so callers match
     * results on 507.
     */
    const val REQUEST_BIND = 507

    /** Opens ThirdBindHelpActivity to bind the provider [type] (an openType), or to unbind it when [isBound]. */
    @JvmStatic
    fun handleBindClick(activity: Activity, isBound: Boolean, type: String) {
        val intent = Intent(activity, ThirdBindHelpActivity::class.java)
            .putExtra("type", if (isBound) "unbind" else "bind")
            .putExtra("openType", type)
        activity.startActivityForResult(intent, REQUEST_BIND)
    }
}
