/*
 * Base fragment that inflates a subclass layout and drives a loading view found in it by fixed
 * ids. onCreateView inflates getLayoutId(), calls onViewInflated, then looks up the loading views,
 * and onViewCreated later calls onReady.
 */
package com.torrora.android.sdk.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.torrora.android.sdk.R

/**
 * 带loading视图的Fragment：在onViewInflated中给View设置点击事件和相关配置，控件的内容设置在onReady中处理
 */
abstract class LoadingFragment : BaseFragment() {
    /**
     * Stays null when the subclass layout lacks R.id.loading_view, and then showLoading and
     * hideLoading change nothing.
     */
    private var loadingView: FrameLayout? = null
    private var messageView: TextView? = null

    /**
     * The message line shows only for non-empty text: "Wait" shows it, while null or "" hides it
     * and leaves just the loading view.
     */
    fun showLoading(message: String? = null) {
        loadingView?.setVisibility(View.VISIBLE)
        if (message != null) {
            if (message.length > 0) {
                messageView?.setVisibility(View.VISIBLE)
                messageView?.setText(message)
            } else {
                messageView?.setVisibility(View.GONE)
            }
        } else {
            messageView?.setVisibility(View.GONE)
        }
    }

    fun hideLoading() {
        loadingView?.setVisibility(View.GONE)
    }

    //内容布局id，布局加载后在onViewInflated中设置点击事件等
    abstract fun getLayoutId(): Int
    abstract fun onViewInflated(contentView: View)

    //视图创建完成后的其他初始化
    abstract fun onReady()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(getLayoutId(), container, false)
        onViewInflated(view)

        loadingView = view.findViewById(R.id.loading_view)
        messageView = view.findViewById(R.id.tv_loading_msg)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onReady()
    }
}
