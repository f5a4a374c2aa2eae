/*
 * Enumerates four fixed action summary kinds: like, don't agree, flag and default.
 */
package app.comments2

enum class ActionSummaryType {   LikeActionSummary,
    DontAgreeActionSummary,
    FlagActionSummary,
    DefaultActionSummary
}
