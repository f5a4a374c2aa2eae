/*
 * Sealed base that ErrorOutcome and AssetOutcome extend; it declares no members.
 */
package app.comments2

sealed class Outcome {

}
