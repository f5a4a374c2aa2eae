package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import app.saved.SavedArticleBinder
import app.saved2.SavedArticlesRepository
import com.sylavel.api.article.component.SectionItem
import com.sylavel.api.content.model.AbstractContent
import models.NetworkResource

/**
 * The saved-articles list, loaded a page at a time: each value put in pageRequests (the number of
 * articles already shown) loads the next page of saved ids, newest saved first. The first page is
 * requested on creation. The rows the screen shows can be replaced or updated in place through
 * articlesReplaced and articlesUpdated: when an article is saved or unsaved elsewhere (the article
 * screen, the options dialog) the shown rows are dropped and the first page is loaded again.
 */
class SavedArticlesViewModel(private val repository: SavedArticlesRepository) : ViewModel() {
    val pageRequests = MutableLiveData<Int>()

    val articlesLoaded: LiveData<List<NetworkResource<AbstractContent>>> =
        pageRequests.switchMap { offset -> repository.loadPage(offset, PAGE_SIZE) }

    val hasMore: LiveData<Boolean> get() = repository.hasMore

    val articlesReplaced = MediatorLiveData<List<SectionItem>>().apply {
        // Null until the first ids arrive. That first list is only recorded, since init already
        // asks for page 0.
        var shownIds: List<String>? = null
        addSource(SavedArticleBinder.observeSavedArticleIds()) { ids ->
            if (shownIds != null && ids != shownIds) {
                value = emptyList()
                pageRequests.value = 0
            }
            shownIds = ids
        }
    }

    val articlesUpdated = MutableLiveData<List<SectionItem>>()

    init {
        // This is setValue, so the view model must be created on the main thread.
        pageRequests.value = 0
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
