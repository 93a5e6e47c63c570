/*
 * Runs the registration screen: onCreateView calls SdkStarter.start, then binds the views, then
 * attaches the listeners. Several rows appear or hide based on remote init data from PolicyLinks
 * and on FeatureSwitches. RegisterPresenter owns the form fields and hands send-code and submit
 * clicks back here. This fragment collects the presenter's values and passes them to a weakly held
 * RegisterCallback host. The agreement checkbox state is saved through SdkConfig, and EventBus
 * ActionEvents start or stop the presenter's countdown.
 */
package login.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import callback.RegisterCallback
import startup.SdkStarter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.base.BaseFragment
import config.PolicyLinks
import core.FeatureSwitches
import event.ActionEvent
import form.RegisterPresenter
import util.SdkActivityHelper
import util.SdkConfig
import util.ToastHelper
import java.lang.ref.WeakReference

class RegisterFragment : BaseFragment() {
    private lateinit var parentView: View
    private var callbackRef: WeakReference<RegisterCallback>? = null
    private var presenter: RegisterPresenter? = null
    private var referralCodeInput: EditText? = null
    private var referralCodeLayout: LinearLayout? = null
    private var agreeCheckBox: CheckBox? = null
    private var agreed: Boolean = false
    /**
     * Stays true until onStart has run presenter.onFirstStart once. Calling setFirstStart(true)
     * re-arms it for the next start.
     */
    private var firstStart = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        parentView = inflater.inflate(R.layout.hw_fragment_register, container, false)
        SdkStarter.start()
        bindViews()
        bindListeners()
        return parentView
    }

    private fun bindViews() {
        agreeCheckBox = parentView.findViewById(R.id.cb_agree)
        referralCodeInput = parentView.findViewById(R.id.et_referral_code)
        referralCodeLayout = parentView.findViewById(R.id.ll_referral_code)
        var tvAgreement = parentView.findViewById<TextView?>(R.id.tv_user_agreement)
        var llCode = parentView.findViewById<LinearLayout?>(R.id.ll_code)
        // The verification-code row is shown when init data asks for mail verification or the
        // override switch is set. onSubmitClick tests the same condition before requiring a code,
        // so the two must stay in sync.
        val isCodeVisible =
            PolicyLinks.getInitData()?.productConfig?.regMailVerify == true || FeatureSwitches.getInstance().mailVerifyOverride
        if (isCodeVisible) {
            llCode?.visibility = View.VISIBLE
        } else {
            llCode?.visibility = View.GONE
        }
        // Restores the saved choice before the change listener is attached in bindListeners, so
        // this assignment is not written back.
        agreed = SdkConfig.isAgreementChecked(requireContext())
        agreeCheckBox?.isChecked = agreed
        // If either policy flag is on, the checkbox and its text are hidden and the box is forced
        // checked. This lets the isChecked test in onSubmitClick pass, and because no listener is
        // attached yet, the forced value is not saved.
        if (SDKImpl.getInstance().getConfig()
                .showServicesAndPrivacyPolicy() || SDKImpl.getInstance().getConfig()
                .showLoginServicesAndPrivacyPolicy()
        ) {
            agreeCheckBox?.visibility = View.GONE
            tvAgreement?.visibility = View.GONE
            agreeCheckBox?.isChecked = true
        } else {
            SdkActivityHelper.setClauseText(requireActivity(), tvAgreement)
        }

        // Built after the views are bound; its send-code and submit listeners call back into this
        // fragment.
        val presenter = RegisterPresenter(requireActivity(), parentView)
        presenter.setOnSendCodeClickListener { this.onSendCodeClick(it) }
        presenter.setOnSubmitClickListener { this.onSubmitClick(it) }
        this.presenter = presenter

        // The referral row is visible only when regInvite is open. onSubmitClick reads the
        // referral code only under the same condition and otherwise sends an empty string.
        val visible = PolicyLinks.getInitData()?.productConfig?.regInvite?.isOpen() == true
        if (visible) {
            referralCodeLayout?.visibility = View.VISIBLE
        } else {
            referralCodeLayout?.visibility = View.GONE
        }
    }

    private fun bindListeners() {
        val back = parentView.findViewById<View?>(R.id.ib_exit)
        back?.setOnClickListener(this::onBackClick)
        // Attached last so the restoring and forcing done in bindViews do not trigger a save.
        agreeCheckBox?.setOnCheckedChangeListener(this::onAgreeChanged)
    }

    private fun onSendCodeClick(view: View) {
        var account = presenter?.getAccount()
        // A blank or missing account stops here without any message.
        if (account.isNullOrBlank()) {
            return
        }
        callbackRef?.get()?.sendEmailCode(account, 1)
    }

    private fun onSubmitClick(view: View) {
        // Each missing required field silently ends the submit. The code stays null when
        // verification is not required, and the callback gets account, password, code and referral
        // code in that order.
        if (agreeCheckBox?.isChecked == true) {
            val account = presenter?.getAccount()
            if (account.isNullOrEmpty()) return
            val password = presenter?.getPassword()
            if (password.isNullOrEmpty()) return
            var code: String? = null
            if (FeatureSwitches.getInstance().mailVerifyOverride || PolicyLinks.getInitData()?.productConfig?.regMailVerify == true) {
                code = presenter?.getVerifyCode()
                if (code.isNullOrEmpty()) return
            }
            var referralCode = ""
            val visible = PolicyLinks.getInitData()?.productConfig?.regInvite?.isOpen() == true
            if (visible) {
                referralCode = referralCodeInput?.text.toString()
            }
            callbackRef?.get()?.register(account, password, code, referralCode)
        } else {
            ToastHelper.show(
                activity,
                getString(R.string.sdk_agreement_content3)
            )
        }
    }

    private fun onBackClick(view: View) {
        // Goes through the activity's back handling rather than the callback.
        requireActivity().onBackPressed()
    }

    private fun onAgreeChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Writes to SdkConfig only on a real change, so repeated identical states cost nothing.
        if (agreed != isChecked) {
            agreed = isChecked
            SdkConfig.setAgreementChecked(requireContext(), isChecked)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RegisterCallback) {
            callbackRef = WeakReference(context)
        }
    }


    /**
     * Logs every event. A send-code success starts the presenter countdown with 60, a failure
     * stops it, and any other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendEmailCodeResult(event: ActionEvent) {
        Log.d("QGRegisterFragment", "onSendEmailCodeResult: " + event.action)
        val action = event.action
        if (action == "send_code.success") {
            presenter?.startCountdown(60)
        } else if (action == "send_code.failed") {
            presenter?.stopCountdown()
        }
    }

    override fun onStart() {
        super.onStart()
        // presenter.onFirstStart runs once per arming of firstStart, not on every start.
        if (firstStart) {
            presenter?.onFirstStart()
            firstStart = false
        }
    }

    fun setFirstStart(flag: Boolean) {
        firstStart = flag
    }

    companion object {
        fun newInstance(): RegisterFragment {
            return RegisterFragment()
        }
    }

}
