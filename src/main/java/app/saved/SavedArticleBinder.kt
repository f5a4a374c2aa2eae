/*
 * Keeps the list of saved article ids in PrefsStore and binds a save toggle button to that list.
 * bindSaveButton sets the button's selected state from the stored ids and installs a click handler
 * that goes through toggleSaved, which reports an analytics event and then adds or removes the id.
 * Every read and write uses the application context, so callers never pass a context.
 */
package app.saved

import tl.AnalyticsTracker
import tl.AnalyticsTracker.AnalyticsEvent
import tl.AnalyticsTracker.AnalyticsEvent.SAVED_ARTICLES_SECTION_NAME
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LiveData
import com.sylavel.android_analytics.AdobeAnalyticsReporter
import com.sylavel.api.content.model.NewsStory
import com.sylavel.handset.BaseApplication
import com.smedia.newspaper.ncntnews.R

class SavedArticleBinder {

    companion object {

        /**
         * Removing a saved id also drops it from the read ids, so an article saved again later
         * starts unread. An id that is not in the saved list leaves both lists untouched.
         */
        fun removeSavedArticle(articleId: String) {
            val articleIds = PrefsStore.getSavedArticleIds(BaseApplication.getAppContext())
            if (articleIds.contains(articleId)) {
                articleIds.remove(articleId)
                PrefsStore.setSavedArticleIds(BaseApplication.getAppContext(), articleIds)
                PrefsStore.removeReadArticleIds(BaseApplication.getAppContext(),
                        listOf(articleId))
            }
        }

        /**
         * JvmOverloads lets Java callers leave out slug, which then defaults to the saved-articles
         * section name.
         */
        @JvmStatic
        @JvmOverloads
        fun bindSaveButton(
            story: NewsStory?,
            view: ImageView?, slug: String = SAVED_ARTICLES_SECTION_NAME.value) {
            if (view != null && story != null) {
                // Selected means saved. toggleSaved later reads this flag to choose between
                // removing and adding, so it must match the stored ids when the button is bound.
                view.isSelected = isStorySaved(story)
                view.setOnClickListener { toggleSaved(story, view, slug) }
                view.visibility = View.VISIBLE
            }
        }

        /**
         * A null story counts as not saved.
         */
        fun isStorySaved(story: NewsStory?): Boolean {
            story?.let {
                return isArticleSaved(story.id)
            }?: return false
        }

        fun isArticleSaved(articleId: String): Boolean {
            return PrefsStore.getSavedArticleIds(BaseApplication.getAppContext()).contains(articleId)
        }

        fun observeReadArticleIds(): LiveData<List<String>> =
            PrefsStore.observeReadArticleIds(BaseApplication.getAppContext())

        fun observeSavedArticleIds(): LiveData<List<String>> =
            PrefsStore.observeSavedArticleIds(BaseApplication.getAppContext())

        fun getReadArticleIds(): List<String> = PrefsStore.getReadArticleIds(BaseApplication.getAppContext())

        fun getSavedArticleIds(): List<String> = PrefsStore.getSavedArticleIds(BaseApplication.getAppContext())

        /**
         * AnalyticsTracker turns the slug into a section and the story into article data before
         * both are reported through Adobe Analytics.
         */
        fun trackSavedEvent(story: NewsStory, eventKey: AnalyticsEvent, slug: String?) {
            val context = BaseApplication.getAppContext()
            AdobeAnalyticsReporter.getInstance().trackPage(
                context,
                context.getString(R.string.analytics_brand_name),
                context.getString(R.string.analytics_site_name),
                eventKey.value,
                AnalyticsTracker.sectionFromSlug(slug),
                AnalyticsTracker.buildArticle(story),
                null
            )
        }

        fun saveArticle(story: NewsStory?) {
            story?.let {
                    addSavedArticle(it.id)
            }
        }

        fun addSavedArticle(articleId: String) {
            val articleIds = PrefsStore.getSavedArticleIds(BaseApplication.getAppContext())
            if (!articleIds.contains(articleId)) {
                // Index 0 puts the newest save first: saving C into [A, B] stores [C, A, B]. An id
                // that is already saved is skipped, so the existing order is kept.
                articleIds.add(0, articleId)
                PrefsStore.setSavedArticleIds(BaseApplication.getAppContext(), articleIds)
            }
        }

        private fun toggleSaved(story: NewsStory?, view: ImageView, slug: String) {
            story?.let {
                val articleId = story.id
                // The direction comes from the button's selected flag, not from PrefsStore. The
                // event is tracked before the stored list changes.
                if (view.isSelected) {
                    trackSavedEvent(story, AnalyticsEvent.SAVED_ARTICLE_DELETED, slug)
                    removeSavedArticle(articleId)
                } else {
                    trackSavedEvent(story, AnalyticsEvent.SAVED_ARTICLE_ADDED, slug)
                    addSavedArticle(articleId)
                }
                // Flipping the flag after the write keeps the button in step with the stored list
                // for the next click.
                view.isSelected = !view.isSelected
            }
        }
    }
}
