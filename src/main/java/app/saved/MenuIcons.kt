package app.saved

import com.smedia.newspaper.ncntnews.R

/** Drawable of each menu icon key that a section of the config's menus may name. */
val icons: Map<String?, Int> = mapOf(
    "saved" to R.drawable.ic_menu_saved,
    "games" to R.drawable.ic_menu_games,
    "settings" to R.drawable.ic_menu_settings,
    "scores" to R.drawable.ic_menu_scores,
    "web" to R.drawable.ic_menu_web
)
