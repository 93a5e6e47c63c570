/*
 * Runs an invite-code entry screen whose input is filtered and capped at 50 characters, with a
 * clear icon and a submit button that follow the text as it changes. Submit and close requests go
 * to the host context only if it implements InviteCodeCallback; onAttach captures it as a weak
 * reference. If there is no such host, or it has been collected, those actions do nothing.
 * Activation results arrive as ActionEvent on the main thread through the EventBus subscriber and
 * are shown as toasts.
 */
package login.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import callback.InviteCodeCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseFragment
import event.ActionEvent
import form.InviteCodeFilter
import util.ToastHelper
import java.lang.ref.WeakReference

class InviteCodeFragment : BaseFragment() {
    /**
     * Weak, so this fragment does not keep its host alive; it stays null when the host is not an
     * InviteCodeCallback, which is why every use goes through ?.get()?.
     */
    private var callbackRef: WeakReference<InviteCodeCallback>? = null
    private var codeInput: EditText? = null
    private var clearIcon: ImageView? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.hw_fragment_invite_code, container, false)
        bindViews(view)
        return view
    }

    /**
     * Always returns true, so back is reported as consumed even when no callback is reachable;
     * closing the screen is left to the host.
     */
    override fun onBackPressed(): Boolean {
        callbackRef?.get()?.closeInviteCode()
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is InviteCodeCallback) {
            callbackRef = WeakReference(context)
        }
    }

    private fun bindViews(view: View) {
        codeInput = view.findViewById(R.id.et_code)
        clearIcon = view.findViewById(R.id.iv_clear)
        val submit = view.findViewById<TextView?>(R.id.tv_submit)
        val btnBack = view.findViewById<View?>(R.id.ib_exit)
        btnBack?.setOnClickListener(this::onBackClick)
        submit?.setOnClickListener(this::onSubmitClick)

        // 限制邀请码输入框允许输入的字符和长度
        codeInput?.filters = arrayOf<InputFilter>(
            InviteCodeFilter.create(),
            InputFilter.LengthFilter(50)
        )

        clearIcon?.setOnClickListener(this::onClearClick)
        codeInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            // The clear icon shows only while the text is non-empty, and submit is enabled from 4
            // characters on: 3 characters leave it disabled, 4 enable it.
            override fun afterTextChanged(editable: Editable?) {
                if ("" == editable?.toString()) {
                    clearIcon?.visibility = View.GONE
                } else {
                    clearIcon?.visibility = View.VISIBLE
                }
                submit?.setEnabled((editable?.length ?: 0) >= 4)
            }
        })
    }

    private fun onBackClick(view: View) {
        this.onBackPressed()
    }

    private fun onSubmitClick(view: View) {
        val code: String = codeInput?.getText().toString()
        // Empty text is not forwarded.
        if (TextUtils.isEmpty(code)) {
            return
        }
        callbackRef?.get()?.submitInviteCode(code)
    }

    private fun onClearClick(view: View) {
        codeInput?.setText("")
    }

    /**
     * Only events whose action matches the invite-code activation are handled. Success shows a
     * fixed string, and failure shows the event's own message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActionEvent?) {
        if ("action.active_invite_code" == event?.action) {
            if (event.success) {
                ToastHelper.show(requireActivity(), R.string.qg_str_success)
            } else {
                ToastHelper.show(requireActivity(), event.message)
            }
        }
    }
}
