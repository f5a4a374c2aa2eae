/*
 * Singleton account state that isSignedOutOrFailed treats the same as Failed.
 */
package account

object SignedOut : AccountState()
