package event

/** A message on the SDK's event bus: what happened, whether it succeeded and the server's message. */
class ActionEvent @JvmOverloads constructor(
    val action: String,
    val success: Boolean = false,
    val message: String? = null
)
