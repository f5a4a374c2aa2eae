/*
 * Singleton view state for a screen with no content to show.
 */
package models

object ViewStateEmpty : ViewState()
