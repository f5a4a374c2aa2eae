/*
 * Holds one carousel news card; time, kicker and callback default to null.
 */
package app.models

data class CarousalNewsItemData(
    val imageUrl: String,
    val title: String,
    val commentsCount: Int,
    val time: String? = null,
    val kickerData: Kicker? = null,
    val callBackData: Any? = null
) {
}
