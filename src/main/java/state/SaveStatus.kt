package state

/**
 * Where saving the followed sections stands.
 */
sealed class SaveStatus {
    object Idle : SaveStatus()
    object InProgress : SaveStatus()
    object Saved : SaveStatus()
    /**
     * Error alone carries data: the message of the save that failed.
     */
    data class Error(val message: String) : SaveStatus()
}
