package app.module.location

/**
 * What the preference holder last heard about the user's followed sections and location.
 */
sealed class SectionState
