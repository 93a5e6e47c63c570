package com.torrora.android.sdk.base

import androidx.fragment.app.Fragment
import bus.EventBusManager
import org.greenrobot.eventbus.Subscribe

/** A page of the SDK's screens; it hears the event bus while started when it declares @Subscribe methods. */
abstract class BaseFragment : Fragment() {
    private val subscribes by lazy {
        generateSequence<Class<*>>(javaClass) { it.superclass }.takeWhile { it != BaseFragment::class.java }
            .any { c -> c.declaredMethods.any { it.isAnnotationPresent(Subscribe::class.java) } }
    }

    /** Answers true when the page handled the back press itself. */
    open fun onBackPressed(): Boolean = false

    override fun onStart() {
        super.onStart()
        val bus = EventBusManager.getInstance()
        // Registered only while started and at most once; onStop undoes it.
        if (subscribes && !bus.isRegistered(this)) bus.register(this)
    }

    override fun onStop() {
        val bus = EventBusManager.getInstance()
        // Unregistered before super.onStop, so no event is delivered during the stop itself.
        if (bus.isRegistered(this)) bus.unregister(this)
        super.onStop()
    }
}
