/*
 * Lists the user's saved articles page by page in a RecyclerView, with one column on phones and a
 * grid on tablets. Pages arrive through the view model's articlesLoaded stream, are turned into
 * thumbnail or standfirst rows and appended to the adapter, while articlesReplaced and
 * articlesUpdated hand whole lists to the adapter's replaceItems and updateItems. Scrolling near
 * the end writes the current item count into pageRequests, and isLoadingMore stops a second
 * request until the next load result clears it. Tapping a row opens it through a deep-link URI and
 * records an analytics view, and a long press opens the share dialog.
 */
package com.sylavel.handset.fragment

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.SavedArticlesAdapter
import app.saved.PrefsStore
import app.saved2.SavedArticlesRepository
import viewmodel.SavedArticlesViewModel
import app.sports.viewmodel.SavedArticlesViewModelFactory
import tl.AnalyticsTracker
import com.sylavel.android_analytics.AdobeAnalyticsReporter
import com.sylavel.android_analytics.VidoraAnalytics
import com.sylavel.api.article.component.ArticleGroupRow
import com.sylavel.api.article.component.ArticleSectionRow
import com.sylavel.api.article.component.SectionItem
import com.sylavel.api.article.component.SectionThumbnailRow
import com.sylavel.api.article.component.StandfirstCard
import com.sylavel.api.auth.AuthAPI
import com.sylavel.api.content.model.AbstractContent
import com.sylavel.api.content.model.Image
import com.sylavel.api.content.model.ImageGallery
import com.sylavel.api.content.model.NewsStory
import com.sylavel.api.content.model.PaidStatus
import com.sylavel.handset.BaseApplication
import com.sylavel.handset.DeepLinkedArticleActivity
import com.sylavel.handset.R.id
import com.sylavel.handset.setVisible
import com.smedia.newspaper.ncntnews.R
import share.ShareDialog as ArticleOptionsDialog
import models.NetworkResource

class SavedArticlesFragment : Fragment() {
    private lateinit var viewModel: SavedArticlesViewModel
    private lateinit var savedArticleAdapter: SavedArticlesAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var scrollListener: RecyclerView.OnScrollListener
    /**
     * True from the moment a page is requested until onItemsLoaded runs; while set it blocks
     * further requests and keeps the empty message hidden.
     */
    private var isLoadingMore = false
    /**
     * How many positions short of the last item a fetch is already triggered.
     */
    private var loadThreshold = 2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_saved_articles, container, false)
        val repository = SavedArticlesRepository()
        viewModel = ViewModelProviders.of(this, SavedArticlesViewModelFactory(repository)).get(
            SavedArticlesViewModel::class.java)

        // The adapter starts empty and, in this fragment, is filled only through addItems,
        // replaceItems and updateItems.
        savedArticleAdapter = SavedArticlesAdapter(activity!!, arrayListOf(), AuthAPI.initializeInstance(requireContext()).isRememberMe)
        // Only ArticleSectionRow items open an article; taps on any other section item do nothing.
        savedArticleAdapter.onItemClickListener = { _, item, _ -> if (item is ArticleSectionRow) openArticle(item) }
        scrollListener = object:RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lm = recyclerView.layoutManager
                val totalItemCount = lm?.itemCount ?: 0
                // With no layout manager or an unrecognised one the last position counts as 0, so
                // a fetch fires whenever the list holds two items or fewer.
                val lastVisibleItem = when(lm){
                    is LinearLayoutManager -> lm.findLastCompletelyVisibleItemPosition()
                    is GridLayoutManager -> lm.findLastCompletelyVisibleItemPosition()
                    else -> 0
                }
                // Request the next page once the end of the list comes near
                if (!isLoadingMore && (totalItemCount <= (lastVisibleItem + loadThreshold))) {
                    // Example: with 20 items and position 18 the last fully visible one, 20 <= 18
                    // + 2 holds, so the adapter's current size, 20, is sent as the request value.
                    fetchPage(savedArticleAdapter.items.size)
                }
            }
        }
        recyclerView = view.findViewById(R.id.savedArticlesRecyclerView)
        recyclerView.layoutManager = getLayoutManager()
        recyclerView.adapter = savedArticleAdapter
        recyclerView.addOnScrollListener(scrollListener)

        // The handler receives any section item; showOptionsDialog does the filtering.
        savedArticleAdapter.onItemLongClickListener = { _, item, _ -> showOptionsDialog(item) }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val padding =resources.getDimensionPixelSize(R.dimen.saved_article_list_item_padding)
        recyclerView.addItemDecoration(SpacingItemDecoration(padding))
        // Observers start only after the list, adapter and decoration exist, since each callback
        // writes into them.
        observeViewModel()
    }

    private fun getLayoutManager(): RecyclerView.LayoutManager {
        if (!BaseApplication.isTablet()){
            return LinearLayoutManager(context)
        }
        else {
            val columns = resources.getInteger(R.integer.grid_num_of_columns)
            val manager = GridLayoutManager(context, columns)
            // Every grid item spans half the columns (see GridSpanSizeLookup), so a four-column
            // grid shows two items per row.
            manager.spanSizeLookup = GridSpanSizeLookup(columns)
            return manager
        }
    }

    private fun observeViewModel(){
        with(viewModel) {
            // onItemsLoaded is given the view model explicitly so it can read hasMore from it.
            articlesLoaded.observe(
                this@SavedArticlesFragment.viewLifecycleOwner
            ) { r -> onItemsLoaded(this, r) }
        }
        viewModel.articlesReplaced.observe(
            viewLifecycleOwner
        ) { l -> onItemsReplaced(l) }
        viewModel.articlesUpdated.observe(
            viewLifecycleOwner
        ) { l -> onItemsUpdated(l) }
    }

    private fun fetchPage(page: Int){
        // When hasMore is false or not yet set, nothing is requested and isLoadingMore stays
        // false.
        if (viewModel.hasMore.value == true){
            isLoadingMore = true
            // Writing pageRequests is how a page is requested; its result comes back later through
            // articlesLoaded.
            viewModel.pageRequests.value = page
        }
    }

    private fun onItemsLoaded(viewModel: SavedArticlesViewModel, result: List<NetworkResource<AbstractContent>>?){
        // Cleared first so that the progress bar and the empty state below both see loading as
        // finished.
        isLoadingMore = false
        val progressBar =
            requireView().findViewById<ProgressBar>(R.id.savedArticlesProgressBar)
        progressBar.setVisible(isLoadingMore)

        // hasMore is passed on only when it holds a value; a null leaves the adapter's previous
        // flag as it was.
        viewModel.hasMore.value?.let { savedArticleAdapter.setHasMore(it) }
        // A null result still clears the loading flag and refreshes the empty state, but adds no
        // rows.
        result?.let {
            val articleComponents =
                toArticleComponents(
                    result
                )
            savedArticleAdapter.addItems(articleComponents)
        }

        updateEmptyState(savedArticleAdapter.items.isEmpty())
    }

    private fun onItemsReplaced(result: List<SectionItem>?){
        savedArticleAdapter.replaceItems(result)
        updateEmptyState(savedArticleAdapter.items.isEmpty())
    }

    private fun onItemsUpdated(result: List<SectionItem>?){
        savedArticleAdapter.updateItems(result)
        updateEmptyState(savedArticleAdapter.items.isEmpty())
    }

    private fun updateEmptyState(isEmpty: Boolean)
    {
        // An empty list shows the message only when no page is in flight; for example, zero items
        // during a pending request keep the list visible instead.
        val showEmptyState = isEmpty && !isLoadingMore
        requireView().findViewById<TextView>(R.id.savedArticlesEmptyMessage).setVisible(showEmptyState)
        recyclerView.setVisible(!showEmptyState)
    }

    private fun hasPrimaryImage(story: NewsStory?): Boolean {
        // Falls back from the primary image to the substitute image and then to the primary
        // video's image; any one of them being present counts.
        val image = story?.let { it.primaryImage ?: it.substituteImage ?: getVideoImage(story) }
        return image != null
    }

    private fun getVideoImage(story: NewsStory?): Image? {
        return story?.primaryVideo?.image
    }

    private fun openArticle(article: ArticleSectionRow)
    {
        val intent = Intent(context, DeepLinkedArticleActivity::class.java)
        // Galleries get a gallery host and all other stories an article host, both built from the
        // app_scheme string and the story id.
        if (article.newsStory is ImageGallery) {
            val str = "${getString(R.string.app_scheme)}://gallery/${(article.newsStory?.id)}"
            intent.data = Uri.parse(str)
        } else {
            val str = "${getString(R.string.app_scheme)}://article/${(article.newsStory?.id)}"
            intent.data = Uri.parse(str)
        }
        // Every article opened from here carries the same fixed slug under this extra key.
        intent.putExtra("SLUG_FOR_READ_ARTICLES_KEY", "predefined_reading_list")
        startActivity(intent)
        // The view is recorded after startActivity returns, for the same story that was opened.
        trackArticleView(article.newsStory)
    }

    private fun trackArticleView(story: NewsStory) {
        val articleType = if(story is ImageGallery) "gallery" else "story"
        val sectionName = AnalyticsTracker.AnalyticsEvent.SAVED_ARTICLES_SECTION_NAME.value
        val reporter = AdobeAnalyticsReporter.getInstance()
        context?.let {
            // A premium story opened by a user without remember-me set is reported as a breach
            // view instead of an article view, and no Vidora event is sent for it.
            if (!AuthAPI.initializeInstance(it).isRememberMe && story.paidStatus == PaidStatus.PREMIUM) {
                reporter.trackBreachView(
                    it,
                    it.getString(R.string.analytics_brand_name),
                    it.getString(R.string.analytics_site_name),
                    it.getString(R.string.analytics_page_name_prefix),
                    AnalyticsTracker.sectionFromSlug(sectionName),
                    null,
                    AnalyticsTracker.breachMessage(it),
                    null)
            } else {
                reporter.trackArticleView(
                    it,
                    it.getString(R.string.analytics_brand_name),
                    it.getString(R.string.analytics_site_name),
                    it.getString(R.string.analytics_page_name_prefix),
                    AnalyticsTracker.sectionFromSlug(sectionName),
                    AnalyticsTracker.buildArticle(story),
                    articleType,
                    null
                )
                // The Vidora event goes out only when the stored user profile has a thinkId.
                AuthAPI.initializeInstance(it).userProfile?.thinkId?.let {
                        think_id ->
                    VidoraAnalytics
                        .sendVidoraEvent(
                            think_id,
                            story.id,
                            BaseApplication.isTablet(),
                            getString(R.string.vidora_api_key)
                        )
                }
            }
        }
    }

    private fun showOptionsDialog(item: SectionItem?) {
        // Only article rows that hold a story open the dialog; other items and rows without a
        // story are ignored.
        if (item is ArticleSectionRow){
            item.newsStory?.let {
                ArticleOptionsDialog(requireActivity(),
                    it, AnalyticsTracker.AnalyticsEvent.SAVED_ARTICLES_SECTION_NAME.value).show()
            }
        }
    }

    private fun applyCommentEndpoint(item: SectionItem?) {
        // The env mode from PrefsStore is used as an index into comment_endpoints, so it must lie
        // within that array's bounds.
        val endpoint = resources.getStringArray(R.array.comment_endpoints)[PrefsStore.getEnvMode(context)]
        when (item) {
            is ArticleGroupRow -> item.rows.forEach { a -> a.commentEndpoint = endpoint }
            is ArticleSectionRow -> item.commentEndpoint = endpoint
        }
    }

    private fun toArticleComponents(stories: List<NetworkResource<AbstractContent>>): List<ArticleSectionRow>
    {
        val result = mutableListOf<ArticleSectionRow>()
        for ((i, networkResource) in stories.withIndex()) {
            // Failed entries are dropped, though their index still counts toward later positions.
            if (networkResource.status == NetworkResource.Status.ERROR)
                continue
            var row: ArticleSectionRow
            // Null data skips the entry, and content of any type other than NewsStory makes the
            // cast throw.
            val story = networkResource.data as NewsStory? ?: continue
            // Stories with any usable image become thumbnail rows; the rest become standfirst
            // cards.
            if (hasPrimaryImage(story))
                row = SectionThumbnailRow(context, story, null)
            else
                row = StandfirstCard(context, story, null)
            // Position is the index in the incoming list, not in the result, so skipped entries
            // leave gaps: with an error at index 0, the first row gets position 1.
            row.position = i
            applyCommentEndpoint(row)
            // Comments are enabled on phones and disabled on tablets.
            row.isCommentsEnabled = !BaseApplication.isTablet()
            result.add(row)
        }
        return result
    }

    /**
     * Pads every side of every item by spacing pixels, so two neighbouring items end up twice that
     * distance apart.
     */
    class SpacingItemDecoration(private val spacing : Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = spacing
            outRect.right = spacing
            outRect.top = spacing
            outRect.bottom = spacing
        }
    }

    /**
     * Gives each item columns / 2 spans; with integer division, 4 columns give span 2 (two per
     * row) and 3 columns give span 1 (three per row).
     */
    class GridSpanSizeLookup(private val columns: Int): GridLayoutManager.SpanSizeLookup(){
        override fun getSpanSize(position: Int): Int {
            return columns / 2
        }
    }

    companion object {
        const val TAG = "SavedArticles"

        /**
         * The "TAG" argument holds the same string as the TAG constant.
         */
        fun newInstance(): SavedArticlesFragment {
            val fragment = SavedArticlesFragment()
            val args = Bundle()
            args.putString("TAG", "SavedArticles")
            fragment.arguments = args
            return fragment
        }
    }
}
