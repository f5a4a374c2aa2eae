/*
 * Posts comments through CommentRepository to a StandInServer, builds a CommentsRow for the same
 * asset and waits for its listener to report the count. It then clicks the row's button and reads
 * what was posted on the EventBus. Between start and stop the test is registered on the default
 * EventBus, which collects OpenCommentsEvent and ShowCommentsRequest into events, so each test can
 * check that exactly one of them followed the click.
 */
package com.sylavel.api.article.component

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.comments3.CommentRepository
import app.network.ServiceClient
import com.smedia.newspaper.ncntnews.R
import com.sylavel.android_analytics.model.AnalyticsArticle
import events.AnalyticsEventData
import events.OpenCommentsEvent
import events.ShowCommentsRequest
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The article's comments row: the count from the comments server, and where its button leads. */
@RunWith(RobolectricTestRunner::class)
class CommentsRowTest {
    @get:Rule val data = TemporaryFolder()
    private lateinit var server: StandInServer
    private val events = mutableListOf<Any>()
    /**
     * Stays -1 until onCommentsUpdated reports, and row polls on it. JUnit makes a new instance
     * for each test, so every test starts from -1.
     */
    private var counted = -1

    @Subscribe fun on(e: OpenCommentsEvent) { events.add(e) }
    @Subscribe fun on(e: ShowCommentsRequest) { events.add(e) }

    @Before fun start() {
        server = StandInServer.startForApp(data.root.toPath())
        EventBus.getDefault().register(this)
    }

    @After fun stop() {
        EventBus.getDefault().unregister(this)
        // The default EventBus is shared by the whole process, so the sticky LOG_OUT state that
        // one test posts is removed here before it can reach another test.
        EventBus.getDefault().removeAllStickyEvents()
        server.close()
    }

    private fun postComments(asset: String, n: Int) {
        // The interceptor adds the same Authorization header to every request the repository
        // makes.
        val repo = CommentRepository(ServiceClient("comments/graphql").buildRetrofit(
            OkHttpClient.Builder().addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().addHeader("Authorization", "Bearer alice").build())
            }.build()))
        repeat(n) {
            val latch = CountDownLatch(1)
            // Waits for each comment's callback, up to 10 seconds, before sending the next, so n=2
            // leaves two comments on the asset before the row asks for its count.
            repo.createComment(asset, null, "comment $it") { latch.countDown() }
            assertTrue(latch.await(10, TimeUnit.SECONDS))
        }
    }

    /** Builds the row as ArticleFragment does and waits until it reports its count. */
    private fun row(asset: String): CommentsRow {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val article = AnalyticsArticle("Title", asset, "", "source", "2024-01-01T00:00:00Z", false)
        val row = CommentsRow(activity, article, null, "token", "comments/graphql",
            object : CommentsRow.CommentsListener {
                override fun onCommentsUpdated(article: AnalyticsArticle, commentCount: Int, hasMoreComments: Boolean) {
                    counted = commentCount
                }
                override fun onShowComments(article: AnalyticsArticle, commentCount: Int) {}
            })
        val deadline = System.currentTimeMillis() + 10_000
        // The count comes from a background request delivered through the main looper, so the loop
        // idles the looper every 20 ms. After 10 seconds it gives up, and the caller's count
        // assertion then fails on -1.
        while (counted < 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return row
    }

    private fun clickButton(row: CommentsRow) {
        val parent = FrameLayout(row.context)
        val holder = row.createViewHolder(parent)
        // The row is marked visible before binding, and the bound view is checked to be shown
        // before its button is clicked.
        row.setVisibleToUser(true)
        row.bindViewHolder(holder)
        assertEquals(View.VISIBLE, holder.itemView.visibility)
        holder.itemView.findViewById<View>(R.id.show_comments_button).performClick()
    }

    @Test fun showsTheArticlesCommentCountAndOpensItsComments() {
        postComments("story", 2)
        val row = row("story")
        assertEquals(2, counted)
        clickButton(row)
        val opened = events.single() as OpenCommentsEvent
        assertEquals("story", opened.articleId)
    }

    @Test fun anUncommentedArticleAsksANonSubscriberToSignIn() {
        // The sticky LOG_OUT state is posted before the row is built; with no comments on this
        // asset, the click yields ShowCommentsRequest instead of OpenCommentsEvent.
        EventBus.getDefault().postSticky(AnalyticsEventData(AnalyticsEventData.UserType.LOG_OUT))
        val row = row("quiet-story")
        assertEquals(0, counted)
        clickButton(row)
        assertTrue(events.single() is ShowCommentsRequest)
    }
}
