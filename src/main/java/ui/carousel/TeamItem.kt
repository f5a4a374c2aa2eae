package ui.carousel

/** One team of a section's teams carousel: its badge image, section slug and name. */
data class TeamItem(
    val imageUrl: String,
    val slug: String,
    val title: String
)
