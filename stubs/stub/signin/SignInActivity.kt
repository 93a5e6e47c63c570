// Stand-in for the VK and TikTok sign-in screens: answers the SignInService's outcome as an activity result.
package stub.signin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import java.util.UUID

class SignInActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val provider = intent.getStringExtra(PROVIDER) ?: ""
        SignInService.answer(provider, object : SignInService.Listener {
            override fun onSuccess(account: SignInService.Account) {
                val data = Intent()
                if (provider == VK) {
                    data.putExtra("uid", account.id.toLong()).putExtra("token", account.token)
                } else {
                    data.putExtra("Access_Token", account.token).putExtra("Code_Verifier", UUID.randomUUID().toString())
                }
                setResult(RESULT_OK, data)
            }

            override fun onCancel() = setResult(RESULT_CANCELED)

            override fun onFailed(message: String) = setResult(RESULT_FIRST_USER, Intent().putExtra("error", message))
        })
        // Unlike a real sign-in screen, this shows nothing and asks the user nothing: the result
        // is set synchronously from SignInService's answer, and then the activity closes.
        finish()
    }

    companion object {
        private const val PROVIDER = "provider"
        private const val VK = "14"

        /** Opens the sign-in of [provider] (an openType code) for a result under [requestCode]. */
        @JvmStatic
        fun start(activity: Activity, provider: String, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, SignInActivity::class.java).putExtra(PROVIDER, provider), requestCode)
        }
    }
}
