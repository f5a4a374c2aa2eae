package com.sylavel.handset

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.comments2.Comment
import app.comments3.CommentRepository
import app.network.ServiceClient
import com.smedia.newspaper.ncntnews.R
import events.OpenCommentsEvent
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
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
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** J12: an article's comments button opens the comments screen on the stand-in comments server. */
@RunWith(RobolectricTestRunner::class)
class CoralCommentsActivityTest {
    @get:Rule val data = TemporaryFolder()
    private lateinit var server: StandInServer
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before fun start() {
        File(data.root, "comments/assets").mkdirs()
        File(data.root, "comments/assets/closed-story.json").writeText("{\"isClosed\": true}")
        server = StandInServer.startForApp(data.root.toPath())
    }

    @After fun stop() = server.close()

    private fun seed(asset: String, vararg texts: String) {
        val alice = CommentRepository(ServiceClient("comments/graphql").buildRetrofit(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().addHeader("Authorization", "Bearer alice").build())
        }.build()))
        texts.forEach { text ->
            val done = CountDownLatch(1)
            alice.createComment(asset, null, text) { assertTrue(it is Comment); done.countDown() }
            assertTrue(done.await(10, TimeUnit.SECONDS))
        }
    }

    /** Posts the event the article's comments row posts, and builds the screen the application opens for it. */
    private fun open(asset: String, closed: Boolean): CoralCommentsActivity {
        EventBus.getDefault().post(OpenCommentsEvent(asset, closed))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CoralCommentsActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(CoralCommentsActivity::class.java, intent).setup().get()
    }

    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test fun listsTheArticlesCommentsAndSendsASignedOutWriterToLogin() {
        seed("story-1", "first", "second")
        val screen = open("story-1", false)
        val list = screen.findViewById<RecyclerView>(R.id.list)
        waitFor { (list.adapter?.itemCount ?: 0) >= 2 }
        assertEquals(View.VISIBLE, list.visibility)

        screen.findViewById<EditText>(R.id.editComment).setText("mine")
        screen.findViewById<ImageView>(R.id.submitButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test fun aClosedArticleTakesNoNewComment() {
        val screen = open("closed-story", true)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.postCommentLayout).visibility)
    }
}
