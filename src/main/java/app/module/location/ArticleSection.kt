package app.module.location

import com.news.c3po.models.UserPreference

/**
 * The user's preference (followed sections and My Local suburb) as last loaded or saved.
 */
class ArticleSection(val preference: UserPreference) : SectionState()
