package account

/** Marks that the next login host is a switch of account from the user center. */
object SwitchAccountHelper {
    /**
     * Set by prepare and reset by consume. One prepare answers true to only the next consume.
     */
    private var switching = false

    @JvmStatic
    fun prepare() {
        switching = true
    }

    /** Answers whether a switch was prepared, and clears the mark. */
    @JvmStatic
    fun consume(): Boolean = switching.also { switching = false }
}
