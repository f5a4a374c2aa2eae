/*
 * Sealed base type for kicker values such as EmptyKicker and KickerText.
 */
package app.models

sealed class Kicker
