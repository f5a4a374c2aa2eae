/*
 * A single shared Kicker instance that carries no text or data.
 */
package app.models

object EmptyKicker : Kicker()
