package callback

/** The login host's side of the two password-reset pages. */
interface ResetPasswordCallback {
    fun closeResetPassword()

    /**
     * type is read as in RegisterCallback.sendEmailCode, where 4 is a password reset.
     */
    fun sendEmailCode(account: String, type: Int)

    fun resetPassword(account: String, password: String, code: String)
}
