/*
 * Sealed root type for account states; each state extends it as a singleton object.
 */
package account

sealed class AccountState
