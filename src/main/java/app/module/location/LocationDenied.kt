package app.module.location

/**
 * The user's location may not be used.
 */
object LocationDenied : SectionState()
