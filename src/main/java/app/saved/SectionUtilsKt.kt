@file:JvmName("SectionUtilsKt")

package app.saved

import android.content.Context
import appconfig.ConfigLoader
import com.sylavel.api.config.model.Section

/**
 * A section of the site map (with the app's own additional sections) by its slug; null when the
 * config is not loaded or no section has that slug.
 */
fun findSection(context: Context, slug: String?): Section? =
    ConfigLoader.getAppConfig(context)?.getMyNews(context, slug)
