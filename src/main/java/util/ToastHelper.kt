package util

import android.content.Context
import android.widget.Toast

object ToastHelper {
    /** Shows [text] as a short toast; nothing happens without a context or a text. */
    @JvmStatic
    fun show(context: Context?, text: String?) {
        if (context == null || text.isNullOrEmpty()) return
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(context: Context?, textRes: Int) {
        // A null context shows nothing, and neither does an empty string resource.
        context?.let { show(it, it.getString(textRes)) }
    }
}
