/*
 * Detailed consent screen with two tabs, each an OptionFragment list, plus Deny, Allow and Save
 * buttons. The choice lives in consentState, a companion field shared by every instance and
 * reachable from other code through its getter and setter. onCreate loads it from the saved bundle
 * or SdkConfig, Deny and Allow change it and redraw the lists, and only Save passes it to
 * HWFirebaseManager. A back press instead records denial whatever was chosen. showFragment keeps
 * one tab visible by hiding every fragment before showing or adding the chosen one.
 */
package com.torrora.android.sdk.dma

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import com.torrora.android.sdk.R
import com.torrora.android.sdk.activity.HWWebViewActivity
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.firebase.HWFirebaseManager
import util.SdkConfig
import model.ConsentItem
import config.PolicyLinks
import startup.SdkStarter

class DMAOptionUI2ConfigActivity : BaseActivity() {

    companion object {
        // 1 = allowed, 0 = denied
        private var consentState = 1

        /**
         * Being in the companion, the value outlives a single screen, so a later instance sees the
         * last choice until its onCreate overwrites it.
         */
        fun getConsentState(): Int {
            return consentState
        }

        fun setConsentState(value: Int) {
            consentState = value
        }

        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, DMAOptionUI2ConfigActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private var measurementFragment: OptionFragment? = null
    private var servicesFragment: OptionFragment? = null
    private var categoriesTab: TextView? = null
    private var servicesTab: TextView? = null

    private fun onSaveClicked(view: View) {
        Log.d("QGDMAUI2ConfigAct", "Accept")
        // Only 1 counts as allowed: after Deny sets 0 this saves false, and after Allow sets 1 it
        // saves true.
        HWFirebaseManager.getInstance().setDMAConfig(consentState == 1)
        finish()
    }

    private fun onCategoriesClicked(view: View) {
        categoriesTab?.setTextColor(resources.getColor(R.color.sdk_dma_option_title))
        servicesTab?.setTextColor(resources.getColor(R.color.hw_white))
        measurementFragment?.let {
            showFragment(it)
        }
    }

    private fun onDenyClicked(view: View) {
        consentState = 0
        // Refreshes every OptionFragment in the manager, hidden ones too, so both tabs redraw
        // after the change.
        supportFragmentManager.fragments.forEach {
            if (it is OptionFragment) {
                it.refresh()
            }
        }
    }

    private fun openAgreement(view: View) {
        // Any address starting with "http", https included, goes to the web view; anything else is
        // opened as a local page.
        if (PolicyLinks.agreementUrl().startsWith("http")) {
            HWWebViewActivity.openWebUrl(this, "", PolicyLinks.agreementUrl())
        } else {
            HWWebViewActivity.openLocalPage(this, "", PolicyLinks.agreementUrl())
        }
    }

    private fun openPrivacy(view: View) {
        if (PolicyLinks.privacyUrl().startsWith("http")) {
            HWWebViewActivity.openWebUrl(this, "", PolicyLinks.privacyUrl())
        } else {
            HWWebViewActivity.openLocalPage(this, "", PolicyLinks.privacyUrl())
        }
    }

    private fun showFragment(fragment: OptionFragment) {
        val trans = supportFragmentManager.beginTransaction()
        // Hiding everything first leaves the chosen fragment as the only visible one in the shared
        // container.
        supportFragmentManager.fragments.forEach {
            trans.hide(it)
        }
        // Adds the fragment on first use and only shows it later, so each tab is added once and
        // keeps its view across switches.
        if (!fragment.isAdded) {
            trans.add(R.id.fragment_container, fragment)
        } else {
            trans.show(fragment)
        }
        trans.commit()
        // The commit is asynchronous, so on the first add the view may not exist yet; refresh then
        // finds no adapter and does nothing.
        fragment.refresh()
    }

    private fun onAllowClicked(view: View) {
        consentState = 1
        supportFragmentManager.fragments.forEach {
            if (it is OptionFragment) {
                it.refresh()
            }
        }
    }

    private fun onServicesClicked(view: View) {
        servicesTab?.setTextColor(resources.getColor(R.color.sdk_dma_option_title))
        categoriesTab?.setTextColor(resources.getColor(R.color.hw_white))
        servicesFragment?.let { showFragment(it) }
    }

    private fun setupViews() {
        findViewById<TextView>(R.id.tv_privacy)?.setOnClickListener { openPrivacy(it) }
        findViewById<TextView>(R.id.tv_agreement)?.setOnClickListener { openAgreement(it) }
        val measurementItems = arrayListOf<ConsentItem>(
            ConsentItem(1, "Measurement", "These technologies are used to measure performance on both product and marketing, to provide a better service", "1. Firebase")
        )
        val serviceItems = arrayListOf<ConsentItem>(
            ConsentItem(1, "Firebase", "Measurement")
        )
        // After a recreation the manager already holds the tabs added before it, in the order added.
        val restored = supportFragmentManager.fragments.filterIsInstance<OptionFragment>()
        measurementFragment = restored.getOrNull(0) ?: OptionFragment.newInstance(measurementItems)
        // If only one fragment was restored, the services tab is built anew from serviceItems.
        servicesFragment = restored.getOrNull(1) ?: OptionFragment.newInstance(serviceItems)
        categoriesTab = findViewById<TextView?>(R.id.tv_catagories)
        servicesTab = findViewById<TextView?>(R.id.tv_services)
        // Highlights the categories tab to match the measurement list shown first below.
        categoriesTab?.setTextColor(resources.getColor(R.color.sdk_dma_option_title))
        servicesTab?.setTextColor(resources.getColor(R.color.hw_white))
        categoriesTab?.setOnClickListener { onCategoriesClicked(it) }
        servicesTab?.setOnClickListener { onServicesClicked(it) }

        findViewById<Button>(R.id.btn_1)?.setOnClickListener { onDenyClicked(it) }
        findViewById<Button>(R.id.btn_2)?.setOnClickListener { onAllowClicked(it) }
        findViewById<Button>(R.id.btn_3)?.setOnClickListener { onSaveClicked(it) }
        measurementFragment?.let {
            showFragment(it)
        }
        this.onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Log.d("QGDMAUI2ConfigAct", "Back button pressed")
                HWFirebaseManager.getInstance().setDMAConfig(false)
                finish()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_dma_activity_option2_config)
        // Starts from the stored choice, using 1 (allowed) when none is saved yet; a recreated
        // screen keeps the choice not yet saved.
        consentState = savedInstanceState?.getInt("consent_state")
            ?: SdkConfig.getInt(this@DMAOptionUI2ConfigActivity, "SDK_DMA_OPTION", "firebase", 1)
        setupViews()
        SdkStarter.start()
    }

    /**
     * Stores the unsaved choice that onCreate reads back under the same key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("consent_state", consentState)
    }
}
