/*
 * Lists navigation entries, each paired with a fixed string id; every id begins with the nav_item_
 * prefix.
 */
package com.sylavel.handset.utils

enum class NavItem(val id: String) {
    SECTION_MENU_ITEM("nav_item_section_menu"),
    SAVED_ARTICLES("nav_item_saved_articles"),
    GAMES("nav_item_games"),
    SETTINGS("nav_item_settings"),
    SUPER_COACH("nav_item_super_coach"),
    WEB_VIEW("nav_item_webview"),
    NAV_BROWSER("nav_item_browser"),
    SPORTS_SCORES("nav_item_scores"),
    COMICS("nav_item_comics")
}
