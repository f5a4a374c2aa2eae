/*
 * Builds the carousel list shown from app config: each configured section's content is fetched at
 * the same time, sections with no results or a failed result are dropped, and each kept section is
 * trimmed to its articleLimit. Comment counts are then loaded for the kept articles. The list is
 * put back into config order and posted to carousalItems. Callers observe carousalItems and call
 * fetchAppConfigCarousalNews to fill it.
 */
package com.sylavel.handset.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.article.render.loadCommentCounts
import app.comments3.CommentRepository
import app.network.result.ApiResult
import app.talsaro.TcogService
import carousel.CarouselNews
import logging.Logger
import com.sylavel.api.config.ConfigManager
import com.sylavel.handset.config.AppConfig
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class AppConfigCarousalViewModel(
    val application: Application, private val commentRepository: CommentRepository
) : ViewModel() {

    /**
     * Null when the config is absent or not an AppConfig; fetchAppConfigCarousalNews then returns
     * without posting anything.
     */
    private val appConfig =
        ConfigManager.getInstance(application).getConfig(AppConfig::class.java) as? AppConfig
    private val mutableCarousalItems = MutableLiveData<List<CarouselNews>>()
    val carousalItems: LiveData<List<CarouselNews>> = mutableCarousalItems

    fun fetchAppConfigCarousalNews() {
        (appConfig?.carousalSections ?: return)
                .also { items ->
                    viewModelScope.launch {
                        // Filled by several async blocks at once; they all run on viewModelScope's
                        // main dispatcher, so each add happens on one thread.
                        val newsResult = mutableListOf<CarouselNews>()
                        // One async per configured section; awaitAll waits until every section's
                        // flow has finished collecting before comment counts and sorting run.
                        items.map { item ->
                            async {
                                TcogService.fetchContent(application, item.slug)
                                        .collect {
                                            when(it) {
                                                is ApiResult.Success ->
                                                    it.value?.results?.let { results ->
                                                        if (results.isNotEmpty()) {
                                                            // Entries are added in the order fetches complete,
                                                            // not config order, which is why the list is sorted
                                                            // below.
                                                            newsResult.add(
                                                                    CarouselNews(
                                                                            item,
                                                                            results.take(item.articleLimit)
                                                                    )
                                                            )
                                                        }
                                                    }
                                                else -> Logger.logw("Top stories carousal fetch failed for ${item.slug}")
                                            }
                                        }
                            }
                        }.awaitAll()
                        updateCommentsCount(newsResult)
                        // Maps each slug to its config position, e.g. sections [a, b, c] give a→0,
                        // b→1, c→2; if a slug repeats, its later index wins.
                        items.withIndex().associateTo(HashMap()) { it.value.slug to it.index }
                                .also { sectionMap ->
                                    if (newsResult.size > 1) {
                                        // Example: completion order [c, a] sorts to [a, c] by
                                        // comparing indexes 2 and 0; a single entry needs no sort.
                                        newsResult.sortWith(Comparator { o1, o2 ->
                                            compareValues(sectionMap[o1.section.slug], sectionMap[o2.section.slug])
                                        })
                                    }
                                }
                        // Posts an empty list when every section failed or returned no results.
                        mutableCarousalItems.postValue(newsResult)
                    }
                }
    }

    /**
     * Load the comment counts for the article list of each carousal, in parallel.
     */
    private suspend fun updateCommentsCount(items: List<CarouselNews>) = coroutineScope {
        // coroutineScope returns only after every per-carousel load ends; one failure cancels the
        // rest and is rethrown to the caller.
        items.map {
            async {
                loadCommentCounts(commentRepository, it.news)
            }
        }.awaitAll()
    }
}
