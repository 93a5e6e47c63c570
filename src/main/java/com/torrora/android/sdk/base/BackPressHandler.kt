package com.torrora.android.sdk.base

import android.app.Activity
import androidx.fragment.app.FragmentActivity

object BackPressHandler {
    /** Offers the back press to the activity's top page; answers whether it was handled. */
    @JvmStatic
    fun handleBackPress(activity: Activity): Boolean {
        // An activity without fragment support has no pages to ask, so the press counts as
        // unhandled.
        val fragments = (activity as? FragmentActivity)?.supportFragmentManager?.fragments ?: return false
        // Only the last BaseFragment in the manager's list is asked; earlier ones are not
        // consulted.
        return (fragments.lastOrNull { it is BaseFragment } as? BaseFragment)?.onBackPressed() ?: false
    }
}
