package custom

import android.app.Activity
import android.view.ViewGroup

/** Places a game's custom views into SDK screens by key; this SDK registers none, so containers stay as laid out. */
object CustomViewManager {

    @JvmStatic
    fun getInstance() = this

    /**
     * Does nothing with any argument, including a null container.
     */
    fun attach(key: String, activity: Activity, container: ViewGroup?, data: Any?) {}
}
