/*
 * Singleton account state that isSignedOutOrFailed treats the same as SignedOut.
 */
package account

object Failed : AccountState()
