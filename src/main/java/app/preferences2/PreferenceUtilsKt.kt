@file:JvmName("PreferenceUtilsKt")

package app.preferences2

import app.module.location.ArticleSection
import app.module.location.SectionState
import app.preferences.UserPreferenceStore
import com.news.c3po.models.UserPreference

/**
 * Only an ArticleSection carries its own preference; any other state gives the empty preference.
 */
internal fun SectionState.toPreference(): UserPreference {
    return when (this) {
        is ArticleSection -> preference
        else -> UserPreferenceStore.defaultPreference()
    }
}

fun UserPreference.hasPreferences() = hasSuburb() || !facets.isEmpty()
/**
 * The literal string "null" counts as no suburb, as well as a real null.
 */
fun UserPreference.hasSuburb() = suburb != null && suburb != "null"
