/*
 * Download states, each with an integer code that can be turned back into a state, including from
 * a null code.
 */
package app.podcast2

enum class DownloadStatus(val statusValue: Int) {
    NOT_DOWNLOADED(0),
    DOWNLOADING(1),
    DOWNLOADED(2);

    fun isCompleted(): Boolean = statusValue == DOWNLOADED.statusValue

    companion object {
        /**
         * Null or unknown codes map to NOT_DOWNLOADED; for example, 2 gives DOWNLOADED and 7 gives
         * NOT_DOWNLOADED.
         */
        fun fromStatusValue(integer: Int?): DownloadStatus {
            for (status in DownloadStatus.values()) {
                if (integer != null && status.statusValue == integer) {
                    return status
                }
            }

            return NOT_DOWNLOADED
        }
    }
}
