package state

/**
 * The Edit My News screen: the groups of sections to choose from, how many are followed, the
 * search query, whether the follow limit is reached and where a save stands.
 */
data class ScreenState(
    val sections: List<SectionGroup>,
    val selectedCount: Int,
    val query: String = "",
    val isLimitReached: Boolean = false,
    val saveStatus: SaveStatus = SaveStatus.Idle,
)
