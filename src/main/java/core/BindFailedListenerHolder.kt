/*
 * Holds process-wide listeners as mutable singleton state. The bind-failure listener is public and
 * nullable, so callers must null-check it. The customer-service and user-center listeners start as
 * no-op objects, so their getters never return null and callers can invoke them without checks.
 */
package core

import com.torrora.android.sdk.innerbean.BindInfo

/** Listeners a game may set to hear about binding failures, customer-service clicks and user-center changes. */
object BindFailedListenerHolder {

    fun interface BindFailedListener {
        fun onFailed(message: String)
    }

    fun interface CustomerServiceListener {
        fun onCustomerServiceClicked()
    }

    interface UserCenterListener {
        fun onexitUserCenter()
        fun onBindInfoChanged(uid: String?, bound: Boolean, bindInfo: BindInfo?)
    }

    /**
     * Null until a game sets one; setting it replaces the previous listener.
     */
    @JvmStatic
    var listener: BindFailedListener? = null

    private var customerServiceListener = CustomerServiceListener {}

    private var userCenterListener: UserCenterListener = object : UserCenterListener {
        override fun onexitUserCenter() {}
        override fun onBindInfoChanged(uid: String?, bound: Boolean, bindInfo: BindInfo?) {}
    }

    @JvmStatic
    fun getCustomerServiceListener() = customerServiceListener

    @JvmStatic
    fun setCustomerServiceListener(listener: CustomerServiceListener) {
        customerServiceListener = listener
    }

    @JvmStatic
    fun getUserCenterListener() = userCenterListener

    @JvmStatic
    fun setUserCenterListener(listener: UserCenterListener) {
        userCenterListener = listener
    }
}
