/*
 * True only for the SignedOut and Failed objects, false for every other state.
 */
package account

val AccountState.isSignedOutOrFailed: Boolean
    get() = this is SignedOut || this is Failed
