/*
 * Turns content lists into article rows. Defcon stories become one hero card followed by thumbnail
 * rows; other stories become hero cards or thumbnails based on their featured flags and position.
 * splitByCollection takes out the story tied to a collection id and returns the rest.
 */
@file:JvmName("ComponentFactoryKt")

package app.article.render

import android.content.Context
import app.article.DefconCardListener
import com.news.weather.model.WeatherToday
import com.sylavel.api.article.component.ArticleSectionRow
import com.sylavel.api.article.component.BreakingNewsCard
import com.sylavel.api.article.component.DefconHeroCard
import com.sylavel.api.article.component.HeroCard
import com.sylavel.api.article.component.SectionThumbnailRow
import com.sylavel.api.content.model.Content
import com.sylavel.api.content.model.NewsStory

/**
 * The receiver must be a NewsStory, or the cast throws.
 */
internal fun Content.toStoryComponent(context: Context) = BreakingNewsCard(context, this as NewsStory, null)

/**
 * Only news stories flagged defcon are used, and the index counts only those, so only the first
 * one becomes a DefconHeroCard.
 */
internal fun List<Content>.buildDefConComponents(context: Context, weatherToday: WeatherToday?, defconListener: DefconCardListener?): List<ArticleSectionRow> = this.filterIsInstance<NewsStory>().filter { it.isDefCon }.mapIndexed { index, newsStory ->
    when (index)
    {
        0    -> DefconHeroCard(context, newsStory, weatherToday, defconListener, null, -1)
        else -> SectionThumbnailRow(context, newsStory, null)
    }
}

/**
 * The index counts every non-defcon story, featured ones included. A featured story is a hero only
 * when featuredArticleHero is set. Any other story is a hero at indexes 0, 5, 10 and so on, and a
 * thumbnail everywhere else.
 */
internal fun List<Content>.buildNonDefConComponents(context: Context): List<ArticleSectionRow> = this.filterIsInstance<NewsStory>().filter { !it.isDefCon }.mapIndexed { index, newsStory ->
    when
    {
        newsStory.isFeaturedArticle -> {
            when
            {
                newsStory.featuredArticleHero -> HeroCard(context, newsStory, null, "")
                else                          -> SectionThumbnailRow(context, newsStory, null)
            }
        }
        (index%5 == 0)              -> HeroCard(context, newsStory, null, "")
        else                        -> SectionThumbnailRow(context, newsStory, null)
    }
}

/**
 * An empty collectionId never matches, so the result is null plus the whole list. Only the first
 * match is returned, and any later matches appear in neither part.
 */
internal fun List<Content>.splitByCollection(collectionId: String): Pair<Content?, List<Content>> {
    val split = this.partition { it is NewsStory && collectionId.isNotEmpty() && it.collectionId == collectionId }
    return Pair(split.first.firstOrNull(), split.second)
}
