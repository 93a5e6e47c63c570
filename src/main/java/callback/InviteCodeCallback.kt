package callback

/** The login host's side of the invite-code page. */
interface InviteCodeCallback {
    /**
     * Leaves the page without a code; submitInviteCode sends the code that was entered.
     */
    fun closeInviteCode()

    fun submitInviteCode(code: String)
}
