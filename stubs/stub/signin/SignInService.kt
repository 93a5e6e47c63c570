// Stand-in for the third-party sign-in services (Facebook, Google, Naver, Twitter, LINE, VK, Apple, Play Games,
// TapTap, Qoo, TikTok). A run or test names each provider's account and sets how sign-ins answer.
package stub.signin

import android.os.Handler
import android.os.Looper
import java.util.UUID

object SignInService {
    enum class Answer { SUCCESS, CANCEL, FAIL }

    class Account(val id: String, val name: String, val token: String)

    interface Listener {
        fun onSuccess(account: Account)
        fun onCancel()
        fun onFailed(message: String)
    }

    /** How every sign-in answers until it is set again. */
    @JvmStatic
    var answer = Answer.SUCCESS

    @JvmStatic
    var failMessage = "sign-in failed"

    private val names = HashMap<String, String>()

    /** The account that signs in with [provider] (an openType code) from now on. */
    @JvmStatic
    fun setAccount(provider: String, name: String) {
        names[provider] = name
    }

    /** Signs in with [provider] as its app would, answering later on the main thread. */
    @JvmStatic
    fun signIn(provider: String, listener: Listener) {
        Handler(Looper.getMainLooper()).post { answer(provider, listener) }
    }

    internal fun answer(provider: String, listener: Listener) = when (answer) {
        Answer.SUCCESS -> listener.onSuccess(account(provider))
        Answer.CANCEL -> listener.onCancel()
        Answer.FAIL -> listener.onFailed(failMessage)
    }

    /** The id and the access token are the provider's own for the account, the same at every sign-in. */
    private fun account(provider: String): Account {
        val name = names[provider] ?: "player"
        val key = UUID.nameUUIDFromBytes("$provider:$name".toByteArray())
        return Account((key.mostSignificantBits and Long.MAX_VALUE).toString(), name, key.toString())
    }
}
