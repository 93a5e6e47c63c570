package callback

/** The login host's side of the registration page. */
interface RegisterCallback {
    /** Mails a code to [account]; [type] 1 is registration, 4 a password reset. */
    fun sendEmailCode(account: String, type: Int)

    /**
     * code may be null; referralCode may not.
     */
    fun register(account: String, password: String, code: String?, referralCode: String)
}
