/*
 * An Outcome that names an asset by its id and an integer position.
 */
package app.comments2

class AssetOutcome(
    val assetId: String,
    val position: Int
) : Outcome()
