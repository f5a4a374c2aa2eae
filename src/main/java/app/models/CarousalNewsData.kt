package app.models

// Carousals that shows news items
data class CarousalNewsData(
    val title: String,
    val items: List<CarousalNewsItemData>,
    val moreItemTitle: String,
    val moreItemMessage: String,
    val moreItemCallbackData: Any?
)
