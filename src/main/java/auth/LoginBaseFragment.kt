package auth

import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.base.BaseFragment

/** A page of the login host; its actions go through [loginPresenter]. */
abstract class LoginBaseFragment : BaseFragment() {
    /**
     * Made on first use and kept for the fragment's life.
     */
    val loginPresenter by lazy { LoginPresenter(this) }

    /**
     * Does nothing when the fragment is not attached to a BaseActivity.
     */
    fun showLoading(tips: String) {
        (activity as? BaseActivity)?.showLoading(tips)
    }

    fun hideLoading() {
        (activity as? BaseActivity)?.dismissLoading()
    }
}
