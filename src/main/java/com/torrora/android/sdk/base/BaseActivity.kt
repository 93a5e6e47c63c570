/*
 * Base screen for the SDK's activities. It keeps one loading dialog behind a weak reference, and
 * it offers toast helpers and finish helpers that set an OK, failed or cancelled result. It also
 * links each instance to the event bus: onCreate attaches the activity to SdkActivityHelper and
 * registers it, and onDestroy unregisters it. In between, a logout ActionEvent finishes the screen
 * unless a subclass overrides onMessageEvent.
 */
package com.torrora.android.sdk.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import bus.EventBusManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.ActionEvent
import util.SdkActivityHelper
import util.ToastHelper
import java.lang.ref.WeakReference
import loading.LoadingDialogFragment

/**
 * Qg SDK Base Activity
 */
abstract class BaseActivity : FragmentActivity() {

    private val TAG = "QGBaseAct"
    /**
     * Failure result code, distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so a caller can
     * tell the three outcomes apart.
     */
    val RESULT_FAILED = -100
    /**
     * Weak so the dialog can be collected once it is gone; showLoading builds a fresh one when
     * get() returns null.
     */
    private var waitingDialogRef: WeakReference<LoadingDialogFragment>? = null

    fun showLoading(tips: String?) {
        try {
            if (waitingDialogRef?.get() == null) {
                waitingDialogRef = WeakReference(LoadingDialogFragment.newInstance())
            }
            // Returns when the dialog is already on screen, so a second call does not show it
            // again.
            if (waitingDialogRef?.get()?.dialog?.isShowing != null
                && true == waitingDialogRef?.get()?.dialog?.isShowing) {
                return
            }
            // tips is passed as the fragment tag, not shown as text.
            waitingDialogRef?.get()?.show(supportFragmentManager, tips)
        } catch (cause: Throwable) {
            Log.e(TAG, "showLoading ${cause.message}")
        }
    }

    fun dismissLoading() {
        try {
            // Does nothing when no dialog exists or it is not showing; dismissAllowingStateLoss
            // also works after state was saved.
            waitingDialogRef?.get()?.let {
                if (it.dialog?.isShowing == true) {
                    it.dismissAllowingStateLoss()
                }
            }
        } catch (e: Throwable) {
            Log.e(TAG, "dismissLoading ${e.message}")
        }
    }

    fun dismissLoadingDelayed() {
        try {
            waitingDialogRef?.get()?.let {
                if (it.dialog?.isShowing == true) {
                    it.dismissAllowingStateLoss()
                }
            }
        } catch (e: Throwable) {
            Log.e(TAG, "dismissLoading ${e.message}")
        }
    }

    protected open fun showToast(tips: Int) {
        showToast(getString(tips))
    }

    protected open fun showToast(tips: String?) {
        ToastHelper.show(this, tips)
    }

    protected open fun showLongToast(tips: String?) {
        Toast.makeText(this, tips, Toast.LENGTH_LONG).show()
    }

    open fun finishWithOK(intent: Intent?) {
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    open fun finishWithOK() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * The caller reads the message from the "error" extra of the returned intent.
     */
    open fun finishWithFail(tips: String?) {
        val intent = Intent()
        intent.putExtra("error", tips)
        setResult(RESULT_FAILED, intent)
        finish()
    }

    open fun finishWithFail() {
        setResult(RESULT_FAILED)
        finish()
    }

    open fun finishWithCancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    // let the handler consume the back press first
    override fun onBackPressed() {
        if (!BackPressHandler.handleBackPress(this)) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SdkActivityHelper.attach(this)
        EventBusManager.getInstance().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBusManager.getInstance().isRegistered(this)) {
            EventBusManager.getInstance().unregister(this)
        }
    }

    /**
     * MAIN mode delivers the event on the main thread whatever thread posted it, so finish() runs
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: ActionEvent) {
        if (event.action == "action.logout") {
            // 登出时关闭当前界面
            finish()
        }
    }
}
