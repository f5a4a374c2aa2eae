package app.podcast2

/**
 * The different states of the media player.
 */
enum class PlayerState {
    PLAYING,
    BUFFERING,
    PAUSED,
    STOPPED,
    ERROR
}
