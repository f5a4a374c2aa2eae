/*
 * Loads one page of the user's saved articles and delivers them as a single list. loadPage takes a
 * slice of the saved ids from SavedArticleBinder and starts one content request per id through
 * fetchArticle. It hands the resulting per-id LiveData objects to combineResults, which waits
 * until each has produced a value and then emits the list in saved-id order. Each request first
 * expects a NewsStory, and a transport failure retries with the fallback flag and then expects an
 * ImageGallery. hasMore is updated by pageOf as a side effect of every loadPage call.
 */
package app.saved2

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.saved.SavedArticleBinder
import app.talsaro.TcogService
import com.sylavel.api.content.model.AbstractContent
import com.sylavel.api.content.model.Content
import com.sylavel.api.content.model.ImageGallery
import com.sylavel.api.content.model.NewsStory
import com.sylavel.handset.BaseApplication
import models.NetworkResource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SavedArticlesRepository {

    /**
     * Set on every pageOf call to say whether saved ids remain beyond the requested page; it uses
     * setValue, so loadPage must run on the main thread.
     */
    var hasMore = MutableLiveData<Boolean>().apply { value = false }
        private set

    fun loadPage(offset: Int, limit: Int): LiveData<List<NetworkResource<AbstractContent>>> {
        val retrievedArticles = ArrayList<LiveData<NetworkResource<AbstractContent>>>()
        val ids = pageOf(offset, limit)
        // Fetched once and shared by all callbacks of this page, so an article marked read after
        // this call keeps its old status until the next load.
        val readIds = SavedArticleBinder.getReadArticleIds()

        ids.forEach { id ->
            retrievedArticles.add(fetchArticle(id, readIds))
        }

        return combineResults(ids, retrievedArticles)
    }

    // Emits the articles once every source has delivered, ordered like the saved ids
    private fun combineResults(ids: List<String>, retrievedArticles: List<LiveData<NetworkResource<AbstractContent>>>): LiveData<List<NetworkResource<AbstractContent>>> {
        val result = MediatorLiveData<List<NetworkResource<AbstractContent>>>()
        val combinedList = ArrayList<NetworkResource<AbstractContent>>()
        // Maps each id to its position, e.g. [a, b, c] gives a→0, b→1, c→2, used to restore the
        // saved order since responses can arrive in any order.
        val orderById: Map<String, Int> = ids.withIndex().associate { it.value to it.index }

        // With no ids no source would ever fire, so the empty list is emitted here at once.
        if (retrievedArticles.isEmpty()) {
            result.value = combinedList
        }

        retrievedArticles.forEach { liveDataToMerge ->
            result.addSource(liveDataToMerge) { abstractContent ->
                abstractContent?.let { combinedList.add(it) }

                // The list is emitted only once it holds one entry per source; e.g. with 3 ids the
                // first two arrivals are just added and the third triggers the sort and the emit.
                if (combinedList.size == retrievedArticles.size) {
                    if (combinedList.size > 1) {
                        // Error resources carry no data, so their id lookup gives null, and
                        // compareValues orders null first, placing them ahead of loaded articles.
                        combinedList.sortWith(Comparator<NetworkResource<AbstractContent>> { content, otherContent ->
                            compareValues(orderById[content.data?.id], orderById[otherContent.data?.id])
                        })
                    }

                    result.value = combinedList
                }
            }
        }

        return result
    }

    private fun fetchArticle(id: String, readIds: List<String>): LiveData<NetworkResource<AbstractContent>> {
        val liveData = MutableLiveData<NetworkResource<AbstractContent>>()

        //load article
        val context = BaseApplication.getAppContext()
        // The false flag marks the first attempt; ArticleFetchCallback fills the returned LiveData
        // later, possibly after a second request.
        TcogService.loadContent(context, id, false, cb = ArticleFetchCallback(id, liveData, readIds))

        return liveData
    }


    private fun pageOf(offset: Int, size: Int): List<String> {
        val list = SavedArticleBinder.getSavedArticleIds()

        return when {
            list.size <= size -> {
                hasMore.value = false
                list
            }
            // Example: 15 ids, offset 10, size 10 gives 15 <= 20, so ids 10 to 14 are returned and
            // nothing more remains.
            list.size <= size + offset -> {
                hasMore.value = false
                list.subList(offset, list.size)
            }
            else -> {
                // Example: 25 ids, offset 10, size 10 returns ids 10 to 19 and flags that more
                // remain.
                hasMore.value = true
                list.subList(offset, size + offset)
            }
        }
    }

    /**
     * Handles the first request for one id and passes the same LiveData on to the fallback, so the
     * waiting combineResults still gets one value for this id.
     */
    class ArticleFetchCallback(private val id: String,
                               private val liveData: MutableLiveData<NetworkResource<AbstractContent>>,
                               private val readIds: List<String>) : Callback<Content> {

        override fun onFailure(call: Call<Content>, t: Throwable) {
            //failed, retry with the fallback flag set
            val context: Context = BaseApplication.getAppContext()
            // Only a transport failure leads to the fallback; an HTTP error or a body that is not
            // a NewsStory ends as ERROR without a second request.
            TcogService.loadContent(context, id, true, cb = ArticleFallbackCallback(readIds, liveData))
        }

        override fun onResponse(call: Call<Content>, response: Response<Content>) {
            if (response.isSuccessful && response.body() != null && response.body() is NewsStory) {
                //successful
                val newsStory = response.body() as NewsStory
                newsStory.setReadStatus(readIds.contains(newsStory.id))
                liveData.value = NetworkResource(NetworkResource.Status.SUCCESS, newsStory)
            } else {

                // 403 and 404 drop the id from the saved list so later pages no longer request it;
                // the current page still gets an ERROR entry.
                if (response.code() == 403 || response.code() == 404) {
                    //remove id from list
                    SavedArticleBinder.removeSavedArticle(id)
                }
                //API error
                liveData.value = NetworkResource(NetworkResource.Status.ERROR)
            }
        }

        class ArticleFallbackCallback(private val readIds: List<String>, private val liveData: MutableLiveData<NetworkResource<AbstractContent>>) : Callback<Content> {

            override fun onFailure(call: Call<Content>, t: Throwable) {
                liveData.value = NetworkResource(NetworkResource.Status.ERROR)
            }

            override fun onResponse(call: Call<Content>, response: Response<Content>) {
                // The fallback accepts only an ImageGallery; any other body or a failed response
                // ends as ERROR.
                if (response.isSuccessful && response.body() != null && response.body() is ImageGallery) {
                    val imageGallery = response.body() as ImageGallery
                    imageGallery.setReadStatus(readIds.contains(imageGallery.id))
                    liveData.value = NetworkResource(NetworkResource.Status.SUCCESS, imageGallery)
                } else {
                    liveData.value = NetworkResource(NetworkResource.Status.ERROR)
                }
            }
        }
    }
}
