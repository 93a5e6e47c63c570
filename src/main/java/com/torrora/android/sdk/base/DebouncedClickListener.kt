package com.torrora.android.sdk.base

import android.os.SystemClock
import android.view.View

/** Passes a click on to [onClick] unless the previous one came less than half a second before. */
class DebouncedClickListener(private val onClick: (View) -> Unit) : View.OnClickListener {
    /**
     * Starting at -INTERVAL lets the first click through even when elapsedRealtime is still below
     * 500 ms.
     */
    private var last = -INTERVAL

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        // A dropped click leaves last unchanged: clicks at 1000, 1400 and 1600 ms pass, drop and
        // pass.
        if (now - last < INTERVAL) return
        last = now
        onClick.invoke(v)
    }

    private companion object {
        const val INTERVAL = 500L
    }
}
