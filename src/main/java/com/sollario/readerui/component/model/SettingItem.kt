/*
 * Mutable holder for one settings row: integer fields for title, description and icon, plus
 * optional custom-text and toggle-switch callbacks.
 */
package com.sollario.readerui.component.model

open class SettingItem {
    var mId: Int = 0
    var mTitle: Int = 0
    var mDescription: Int = 0
    var mIcon: Int = 0
    var showNextArrow: Boolean = true
    var customTextGetter: (() -> String)? = null
    var isCustomText = false

    var toggleSwitchAction: ((Boolean) -> Unit)? = null
    var isToggleSwitch = false
    var isToggled = false
}
