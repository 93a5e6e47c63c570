package loading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

/** A spinner shown over the current screen while a request runs. */
class LoadingDialogFragment : DialogFragment() {
    /**
     * The view is only a spinner; the dialog keeps the DialogFragment defaults, including
     * cancelable.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ProgressBar(inflater.context)

    companion object {
        @JvmStatic
        fun newInstance() = LoadingDialogFragment()
    }
}
