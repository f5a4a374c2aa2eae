/*
 * Premium video blocker data; the subscribe and login callbacks may be null.
 */
package app.premium

data class PremiumVideoBlockerModel(
    val title: String,
    val videoDuration: String,
    val subscribeCtaCallback: (() -> Unit)?,
    val loginCtaCallback: (() -> Unit)?
)
