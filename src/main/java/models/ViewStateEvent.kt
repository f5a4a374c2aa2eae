package models

/**
 * A view state carrying one scroll event; the follow button reads its event as the follow state.
 */
data class ViewStateEvent(val event: ScrollEvent) : ViewState()
