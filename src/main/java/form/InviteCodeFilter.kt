package form

import android.text.InputFilter

/** Lets only letters and digits into an invite code. */
object InviteCodeFilter {
    @JvmStatic
    fun create() = InputFilter { source, start, end, _, _, _ ->
        val kept = source.subSequence(start, end).filter { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' }
        // Null keeps the input as typed. Otherwise only the kept characters go in; for example,
        // "a-1" becomes "a1".
        if (kept.length == end - start) null else kept
    }
}
