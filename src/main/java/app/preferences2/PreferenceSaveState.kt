package app.preferences2

/**
 * Where a preference save stands: nothing asked yet, on its way, done, or failed with a message.
 */
sealed class PreferenceSaveState {
    /**
     * This is the state before any save has been asked for.
     */
    object Default : PreferenceSaveState()
    object Saving : PreferenceSaveState()
    object Saved : PreferenceSaveState()
    /**
     * It carries the message to show the reader.
     */
    data class Error(val message: String) : PreferenceSaveState()
}
