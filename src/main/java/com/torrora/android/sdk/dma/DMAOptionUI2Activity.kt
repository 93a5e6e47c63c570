/*
 * First consent screen. Accepting saves the DMA setting as granted through HWFirebaseManager, and
 * backing out saves it as denied. Customizing hands over to DMAOptionUI2ConfigActivity, and each
 * path then finishes this screen.
 */
package com.torrora.android.sdk.dma

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.firebase.HWFirebaseManager

class DMAOptionUI2Activity : BaseActivity() {

    companion object ActivityLauncher {
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, DMAOptionUI2Activity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Finishes after starting the config screen, so going back from there does not return here.
     */
    private fun onCustomizeClicked(view: View) {
        DMAOptionUI2ConfigActivity.start(this)
        finish()
    }

    private fun onAcceptClicked(view: View) {
        Log.d("QGDMAUI2Act", "Accept")
        HWFirebaseManager.getInstance().setDMAConfig(true)
        finish()
    }

    private fun setupViews() {
        findViewById<Button>(R.id.btn_1)?.setOnClickListener { onAcceptClicked(it) }
        findViewById<Button>(R.id.btn_2)?.setOnClickListener { onCustomizeClicked(it) }
        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed; while it is enabled, a back press reaching the dispatcher records a denial
        // instead of just closing.
        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Log.d("QGDMAUI2Act", "Back button pressed")
                HWFirebaseManager.getInstance().setDMAConfig(false)
                finish()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_dma_activity_option2)
        setupViews()
    }
}
