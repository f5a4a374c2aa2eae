package appconfig

import android.content.Context
import app.saved.PrefsStore
import com.sylavel.api.config.ConfigManager
import com.sylavel.api.config.model.authors.Authors
import com.sylavel.api.config.model.sitemap.SiteMap
import com.sylavel.api.config.model.teams.Teams
import com.sylavel.handset.config.AppConfig

/**
 * Reads the configuration the splash screen stored: the app config (ConfigManager) and the site
 * map, teams and authors lists (PrefsStore). Each is null until it has been loaded.
 */
object ConfigLoader {
    /**
     * The safe cast yields null both when nothing is loaded and when the stored config is not an
     * AppConfig, so callers never see a cast exception.
     */
    @JvmStatic
    fun getAppConfig(context: Context): AppConfig? =
        ConfigManager.getInstance(context).getConfig(AppConfig::class.java) as? AppConfig

    /**
     * Null until the splash screen has stored it; the same holds for teams and authors below.
     */
    @JvmStatic
    fun getSiteMap(context: Context): SiteMap? = PrefsStore.getSiteMapConfig(context)

    @JvmStatic
    fun getTeams(context: Context): Teams? = PrefsStore.getTeamsConfig(context)

    @JvmStatic
    fun getAuthors(context: Context): Authors? = PrefsStore.getAuthorsConfig(context)
}
