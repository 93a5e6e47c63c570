/*
 * Tracks the SDK's current screen through a weak reference, builds the clickable terms text, and
 * picks the login layout by orientation. The weak reference lets a finished Activity be collected,
 * so currentActivity can return null at any time.
 */
package util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.activity.HWWebViewActivity
import config.PolicyLinks
import java.lang.ref.WeakReference

object SdkActivityHelper {
    private var current: WeakReference<Activity>? = null

    /** Keeps [activity] as the SDK's current screen. */
    @JvmStatic
    fun attach(activity: Activity) {
        current = WeakReference(activity)
    }

    @JvmStatic
    fun currentActivity(): Activity? = current?.get()

    /** The terms text, with the user agreement and privacy policy opening in the SDK's web page. */
    @JvmStatic
    fun setClauseText(activity: Activity, textView: TextView?) {
        textView ?: return
        val agreement = activity.getString(R.string.hw_user_agreement)
        val privacy = activity.getString(R.string.hw_privacy_policy)
        // The two titles are filled into the sdk_clause_text format, and link then searches the
        // result for them.
        val text = SpannableString(activity.getString(R.string.sdk_clause_text, agreement, privacy))
        link(activity, text, agreement, PolicyLinks.agreementUrl())
        link(activity, text, privacy, PolicyLinks.privacyUrl())
        textView.text = text
        // Without LinkMovementMethod the spans would be drawn but would not react to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun link(activity: Activity, text: SpannableString, title: String, url: String?) {
        // Only the first occurrence of a title gets the link; if a translation leaves the title
        // out of the text, no link is added.
        val start = text.indexOf(title)
        if (start < 0) return
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = HWWebViewActivity.openWebUrl(activity, title, url)
        }, start, start + title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** The compact login arrangement is for landscape screens. */
    @JvmStatic
    fun useCompactLogin(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
