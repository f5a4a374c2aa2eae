/*
 * Helpers for building article screens: finding the first row of a given kind in a section list,
 * cleaning HTML strings, dropping repeated content by id, turning carousel feeds into display
 * data, and filling in comment counts. Carousel data is built by buildCarouselSections, which
 * keeps only news stories through filterNewsStories and maps them with toCarouselItems, where each
 * item keeps its section and index for click handling. loadCommentCounts writes each returned
 * count into the story objects it was given, so the caller's own list shows the new counts.
 */
@file:JvmName("ArticleUtilsKt")

package app.article.render

import android.content.Context
import androidx.core.text.HtmlCompat
import app.article.rows.CarouselRow
import app.article.rows.TrendingTopicsRow
import app.comments2.AssetOutcome
import app.comments2.ErrorOutcome
import app.comments3.CommentRepository
import app.models.CarousalNewsData
import app.models.CarousalNewsItemData
import carousel.CarousalClickCallbackData as CarouselClickData
import carousel.CarouselNews
import com.sylavel.api.article.R
import com.sylavel.api.article.component.ArticleSectionRow
import com.sylavel.api.article.component.DefconHeroCard
import com.sylavel.api.article.component.DefconRow
import com.sylavel.api.article.component.SectionItem
import com.sylavel.api.article.component.WeatherStripItem
import com.sylavel.api.config.model.Section
import com.sylavel.api.content.model.Content
import com.sylavel.api.content.model.ContentCollection
import com.sylavel.api.content.model.NewsStory
import logging.Logger

/**
 * Returns -1 when the list holds no DefconHeroCard; the indexOfFirst helpers below also return -1
 * when no row of their type is present.
 */
internal fun List<SectionItem>.indexOfHeroComponent(): Int = this.indexOfFirst { it is DefconHeroCard }
internal fun List<Content>.indexOfStory(story: NewsStory): Int = this.indexOf(story)

internal fun List<SectionItem>.indexOfFirstPollComponent(): Int = this.indexOfFirst { it is CarouselRow }
internal fun List<SectionItem>.indexOfFirstAdComponent(): Int = this.indexOfFirst { it is TrendingTopicsRow }
internal fun List<SectionItem>.indexOfFirstPromoComponent(): Int = this.indexOfFirst { it is DefconRow }
internal fun List<SectionItem>.indexOfFirstTeaserComponent(): Int = this.indexOfFirst { it is WeatherStripItem }

/**
 * Replaces quoted width values first and then unquoted numeric ones, setting each to width=100%.
 */
internal fun String.stripImageWidths(): String {
    return this.replace(Regex("width=\"[0-9]*\""), "width=100%")
        .replace(Regex("width=[0-9]*"), "width=100%")
}

/**
 * Legacy mode drops the markup and decodes entities, so only the visible text is returned.
 */
internal fun String.toPlainText() = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

/**
 * Keeps the first item seen for each id and preserves order; each item is checked against every
 * kept item, so the cost grows with the square of the list size.
 */
internal fun List<Content>.distinctById(): List<Content> {
    val newList = mutableListOf<Content>()
    // map is used only to run the loop; its result list is discarded.
    this.map { content -> if (newList.none { it.id == content.id }) newList.add(content) }
    return newList
}

/**
 * Builds one CarousalNewsData per feed; a null section title becomes an empty string in both title
 * slots.
 */
fun List<CarouselNews>.buildCarouselSections(context: Context) = this.map {
    CarousalNewsData (
        it.section.title ?: "",
        it.news.filterNewsStories().toCarouselItems(it.section),
        it.section.title ?: "",
        context.getString(R.string.carousal_more_item_message),
        it.section
    )
}

/**
 * The index counts only stories left after filtering, so click data points into that filtered
 * list. The image falls back from the primary image to the mid-size image to an empty string, and
 * a missing update date is formatted as an empty string.
 */
internal fun List<NewsStory>.toCarouselItems(section: Section) = mapIndexed { index, story ->
    CarousalNewsItemData (
        imageUrl = story.primaryImage?.link ?: story.images?.mid?.link ?: "",
        title = story.title.toPlainText(),
        commentsCount = story.commentsCount,
        time = DateFormatter.format(story.dateUpdated ?: "", ArticleSectionRow.DATE_FORMAT, true),
        callBackData = CarouselClickData(section, index, story)
    )
}

internal fun List<Content>.filterNewsStories() = this.filterIsInstance<NewsStory>()

/**
 * Asks for counts only for news stories that allow comments; the callback runs with either an
 * AssetOutcome or an ErrorOutcome, and errors are only logged, leaving counts unchanged.
 */
internal suspend fun loadCommentCounts(commentRepository: CommentRepository, moreStories: List<Content>)
{
    commentRepository.getCommentsCountForBulkAssetIds(moreStories.filter { it is NewsStory && it.isCommentsAllowed }.map { it.id })
    { bulkAssetsCallback ->
        when (bulkAssetsCallback)
        {
            is AssetOutcome  ->
            {
                // Searches the whole list by id and updates only the first match; the outcome's
                // position value is stored as the comment count.
                val story = moreStories.firstOrNull { it.id == bulkAssetsCallback.assetId }
                (story as? NewsStory)?.commentsCount = bulkAssetsCallback.position
            }
            is ErrorOutcome -> Logger.error("Failed to fetch comments count ${bulkAssetsCallback.errors}")
        }
    }
}

/**
 * A route's results with each collection replaced by the content it holds, in order.
 */
internal fun List<Content>.flattenContent(): List<Content> =
    flatMap { if (it is ContentCollection) it.relatedContent.orEmpty() else listOf(it) }
