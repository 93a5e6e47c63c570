package com.torrora.android.sdk.mvp

import android.os.Bundle
import com.torrora.android.sdk.base.BaseActivity

/** A screen whose work is done by the presenter it creates. */
abstract class MvpBaseActivity<P : Any> : BaseActivity() {
    lateinit var presenter: P

    abstract fun createPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is made before super.onCreate, so code that runs there can already use it.
        presenter = createPresenter()
        super.onCreate(savedInstanceState)
    }
}
