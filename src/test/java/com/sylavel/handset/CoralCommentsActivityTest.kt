/*
 * Robolectric tests for CoralCommentsActivity against a StandInServer that serves a per-test
 * temporary folder. The screen is opened the way the app does it: the test posts an
 * OpenCommentsEvent and builds the activity from the intent the application starts. Other users'
 * comments are seeded straight through CommentRepository with their own bearer token. Sign-in is
 * simulated by saving credentials, and postAuthEvent forces a reload. Helpers poll the main looper
 * until the list, a row, a dialog or the snackbar reaches an expected state. The tests cover
 * newest-first paging, replies, likes, flags, edits, rotation, pre-moderation, refreshes racing
 * open dialogs, and server refusals.
 */
package com.sylavel.handset

import android.app.Application
import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.auth.CredentialsStorage
import app.comments2.Comment
import app.comments3.CommentRepository
import app.saved.AppUtils
import app.network.ServiceClient
import com.auth0.android.result.Credentials
import com.smedia.newspaper.ncntnews.R
import com.sylavel.api.auth.AuthAPI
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
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import java.io.File
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** An article's comments button opens the comments screen on the stand-in comments server. */
@RunWith(RobolectricTestRunner::class)
class CoralCommentsActivityTest {
    /**
     * A fresh folder per test, so comments and asset files never carry over between tests.
     */
    @get:Rule val data = TemporaryFolder()
    /**
     * Set in start and closed in stop. One test also uses it to override a handler mid-test.
     */
    private lateinit var server: StandInServer
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Asset files are written before the server starts. closed-story is marked closed and
     * premod-story pre-moderated, and later tests rely on both.
     */
    @Before fun start() {
        File(data.root, "comments/assets").mkdirs()
        File(data.root, "comments/assets/closed-story.json").writeText("{\"isClosed\": true}")
        File(data.root, "comments/assets/premod-story.json").writeText("{\"premod\": true}")
        server = StandInServer.startForApp(data.root.toPath())
    }

    @After fun stop() = server.close()

    /** A user's comments (another reader's unless named), posted before the screen opens; returns the last one. */
    private fun seed(asset: String, vararg texts: String, parent: String? = null, user: String = "alice"): Comment {
        // Builds its own repository on an OkHttp client that sends Bearer followed by user, apart
        // from anything the app has signed in. The seeded comments are therefore written as that
        // user.
        val author = CommentRepository(ServiceClient("comments/graphql").buildRetrofit(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().addHeader("Authorization", "Bearer $user").build())
        }.build()))
        // Needs at least one text. With none, last stays null and the cast at the end fails.
        var last: Any? = null
        texts.forEach { text ->
            val done = CountDownLatch(1)
            author.createComment(asset, parent, text) { last = it; done.countDown() }
            // Each create waits up to 10 seconds for its callback before the next one starts. The
            // server therefore receives the texts in the given order, which the newest-first
            // checks depend on.
            assertTrue(done.await(10, TimeUnit.SECONDS))
        }
        return last as Comment
    }

    /** What a finished sign-in leaves on the device (the sign-in service itself is not here). */
    private fun signIn(expiresIn: Long = 3_600_000) {
        // The access token is the author name the comments server later shows, as the reader and
        // writer rows bear out. A negative expiresIn saves credentials that have already expired.
        AuthAPI.initializeInstance(app)
        CredentialsStorage(app).saveCredentials(Credentials("id-token", "reader", "Bearer", "refresh-token",
            Date(System.currentTimeMillis() + expiresIn), "openid"))
    }

    /** Posts the event the article's comments row posts, and builds the screen the application opens for it. */
    private fun open(asset: String, closed: Boolean): CoralCommentsActivity {
        EventBus.getDefault().post(OpenCommentsEvent(asset, closed))
        // nextStartedActivity also removes the intent from the queue, so each call sees only the
        // screen its own event started.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CoralCommentsActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(CoralCommentsActivity::class.java, intent).setup().get()
    }

    private fun waitFor(check: () -> Boolean) {
        // Polls for up to 10 seconds of real time. Each pass idles the main looper so posted
        // callbacks run, then sleeps briefly so network threads can progress.
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun CoralCommentsActivity.list() = findViewById<RecyclerView>(R.id.list)

    /** The comments the list holds, top to bottom, as their texts. */
    private fun CoralCommentsActivity.texts() = (list().adapter as app.comments4.CommentsAdapter).items.filterIsInstance<Comment>().map { it.text }

    /** The row on screen showing text (scrolled to first). */
    private fun CoralCommentsActivity.row(text: String): View {
        // RecyclerView binds only rows near the visible area. The row is therefore scrolled to and
        // the looper idled before its view holder is read. An unknown text fails the assertion
        // instead of yielding null.
        val at = (list().adapter as app.comments4.CommentsAdapter).items.indexOfFirst { it is Comment && it.text == text }
        assertTrue("no comment $text", at >= 0)
        list().scrollToPosition(at)
        shadowOf(Looper.getMainLooper()).idle()
        return list().findViewHolderForAdapterPosition(at)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Null when no snackbar is on screen.
     */
    private fun CoralCommentsActivity.snackbar(): String? =
        window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    private fun <T : View> View.find(type: Class<T>): T? {
        // Depth-first search that starts with the view itself. The first match in child order
        // wins.
        if (type.isInstance(this)) return type.cast(this)
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).find(type)?.let { return it }
        return null
    }

    /** Types text into the open alert dialog (reply, edit) and presses its positive button. */
    private fun answerDialog(text: String) {
        // Assumes the latest dialog is an AlertDialog. The first EditText found in it gets the
        // text.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.window!!.decorView.find(EditText::class.java)!!.setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun post(screen: CoralCommentsActivity, text: String) {
        screen.findViewById<EditText>(R.id.editComment).setText(text)
        screen.findViewById<ImageView>(R.id.submitButton).performClick()
    }

    @Test fun listsTheArticlesCommentsAndSendsASignedOutWriterToLogin() {
        seed("story-1", "first", "second")
        // The two comments alice posted are listed before anyone signs in.
        val screen = open("story-1", false)
        waitFor { screen.texts().size >= 2 }
        assertEquals(View.VISIBLE, screen.list().visibility)

        // Posting while signed out must start LoginActivity instead of sending the comment.
        post(screen, "mine")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test fun aSignedInReaderPostsRepliesLikesAndFlagsAndTheServerKeepsIt() {
        seed("story-1", "alice says")
        signIn()
        val screen = open("story-1", false)
        waitFor { screen.texts() == listOf("alice says") }

        post(screen, "my comment")
        // Comments are listed newest first, so the reader's post goes above alice's. The input is
        // cleared afterwards.
        waitFor { screen.texts() == listOf("my comment", "alice says") }
        assertEquals("reader", screen.row("my comment").text(R.id.author))
        assertEquals("", screen.findViewById<EditText>(R.id.editComment).text.toString())

        screen.row("alice says").findViewById<View>(R.id.reply).performClick()
        answerDialog("@alice thanks")
        // A reply is listed after its parent rather than at the top, and is indented through its
        // left_margin view.
        waitFor { screen.texts() == listOf("my comment", "alice says", "@alice thanks") }
        assertEquals(View.VISIBLE, screen.row("@alice thanks").findViewById<View>(R.id.left_margin).visibility)

        screen.row("alice says").findViewById<View>(R.id.like).performClick()
        // After a like, the button's label becomes Unlike and the count reads 1.
        waitFor { screen.row("alice says").text(R.id.like) == "Unlike" }
        assertEquals("1", screen.row("alice says").text(R.id.likeCount))

        screen.row("alice says").findViewById<View>(R.id.flag).performClick()
        val sheet = ShadowDialog.getLatestDialog() as Dialog
        sheet.findViewById<View>(R.id.reportCommenttext).performClick()
        sheet.findViewById<View>(R.id.option1).performClick()
        sheet.findViewById<View>(R.id.flagCommentSubmit).performClick()
        // The flag is sent by picking the report text, then the first option, then submit in the
        // sheet. A disabled flag button marks it as done.
        waitFor { !screen.row("alice says").findViewById<View>(R.id.flag).isEnabled }

        // the server kept all of it: the screen opened again reads it back
        val again = open("story-1", false)
        // A second screen reads everything back from the server, so the post, reply, like and flag
        // were stored, not only shown.
        waitFor { again.texts() == listOf("my comment", "alice says", "@alice thanks") }
        val alice = again.row("alice says")
        assertEquals(listOf("Unlike", "1", "false"), listOf(alice.text(R.id.like), alice.text(R.id.likeCount), alice.findViewById<View>(R.id.flag).isEnabled.toString()))
    }

    @Test fun aRefreshedSignInPostsUnderTheNewToken() {
        seed("story-1", "alice says")
        signIn()
        val screen = open("story-1", false)
        waitFor { screen.texts() == listOf("alice says") }

        // the sign-in is refreshed with a new access token; the screen reloads its first page
        CredentialsStorage(app).saveCredentials(Credentials("id-token", "writer", "Bearer", "refresh-token",
            Date(System.currentTimeMillis() + 3_600_000), "openid"))
        // The current items list is kept by reference. The reload is detected when the adapter
        // holds a different list object.
        val shown = (screen.list().adapter as app.comments4.CommentsAdapter).items
        AppUtils.postAuthEvent(true)
        waitFor { (screen.list().adapter as app.comments4.CommentsAdapter).items !== shown }

        post(screen, "mine")
        waitFor { screen.texts() == listOf("mine", "alice says") }
        // The new access token is used at once: the post appears under writer.
        assertEquals("writer", screen.row("mine").text(R.id.author))
    }

    @Test fun aCommentTypedWhileExpiredCredentialsAreRenewedIsPostedOnceTheScreenIsSetUp() {
        seed("story-1", "alice says")
        // The credentials expired a minute ago, so the screen opens while a renewal is in
        // progress.
        signIn(expiresIn = -60_000)
        // the renewal is still under way (the sign-in service is not here, so it fails later)
        val screen = open("story-1", false)
        screen.findViewById<EditText>(R.id.editComment).setText("mine")
        val submit = screen.findViewById<ImageView>(R.id.submitButton)
        // Submit stays disabled until the screen is set up. checkedPerformClick then checks that
        // the button can take a click before pressing it.
        waitFor { submit.isEnabled }
        shadowOf(submit).checkedPerformClick()
        waitFor { screen.texts() == listOf("mine", "alice says") }
    }

    @Test fun aRotatedScreenKeepsTheRepliesItShowed() {
        val first = seed("story-1", "c1")
        // r1 is a reply to c1, so the list shows it under its parent.
        seed("story-1", "r1", parent = first.id)
        EventBus.getDefault().post(OpenCommentsEvent("story-1", false))
        val controller = Robolectric.buildActivity(CoralCommentsActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        waitFor { controller.get().texts() == listOf("c1", "r1") }

        val rotated = controller.recreate().get()
        // The list is read right after recreate, without waiting, so it must come from kept state
        // rather than a new load.
        assertEquals(listOf("c1", "r1"), rotated.texts())
    }

    @Test fun aRotatedScreenLoadsTheNextPageOnScroll() {
        // Eleven comments and pages of ten: c11 down to c2 fill the first page, and c1 is the only
        // item on the second.
        seed("story-1", *(1..11).map { "c$it" }.toTypedArray())
        EventBus.getDefault().post(OpenCommentsEvent("story-1", false))
        val controller = Robolectric.buildActivity(CoralCommentsActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        waitFor { controller.get().texts().size == 10 }

        val rotated = controller.recreate().get()
        // Scrolling the rotated screen to its last row must still trigger the next-page load, so
        // the paging state survives recreation.
        rotated.list().scrollToPosition(rotated.list().adapter!!.itemCount - 1)
        waitFor { rotated.texts().size == 11 }
        assertEquals((11 downTo 1).map { "c$it" }, rotated.texts())
    }

    /** A new screen on asset scrolled on to its second page, which shows text. */
    private fun secondPage(asset: String, text: String): CoralCommentsActivity {
        // Needs more than ten comments. Scrolling to row 9, the last row of the first page, loads
        // the second page, where text is expected.
        val screen = open(asset, false)
        waitFor { screen.texts().size == 10 }
        screen.list().scrollToPosition(9)
        waitFor { text in screen.texts() }
        return screen
    }

    /** Ten comments posted meanwhile push text on to the third page; the list, back at its top, is refreshed (as a renewed sign-in does). */
    private fun refreshWithout(screen: CoralCommentsActivity, asset: String, text: String, user: String = "alice") {
        // Worked through the premod case: mine comes before c1 to c10, so page one is c10 to c1
        // and page two is mine. Ten more comments, d1 to d10, make page one d10 to d1, page two
        // c10 to c1 and page three mine. A refresh from the top loads only page one.
        seed(asset, *(1..10).map { "d$it" }.toTypedArray(), user = user)
        screen.list().scrollToPosition(0)
        AppUtils.postAuthEvent(true)
        waitFor { screen.texts().firstOrNull() == "d10" }
        assertTrue(text !in screen.texts())
    }

    @Test fun aDialogAnsweredAfterTheListWasRefreshedWithoutItsCommentIsStillSent() {
        signIn()
        // the reader's own pending comment is edited
        seed("premod-story", "mine", *(1..10).map { "c$it" }.toTypedArray(), user = "reader")
        val editing = secondPage("premod-story", "mine")
        // The edit dialog opens before the refresh and is answered after it, when mine is no
        // longer in the list.
        editing.row("mine").findViewById<View>(R.id.edit).performClick()
        refreshWithout(editing, "premod-story", "mine", user = "reader")
        answerDialog("mine, edited")
        waitFor { editing.snackbar() == app.getString(R.string.coral_comment_post_success) }

        // another reader's comment is flagged
        seed("story-1", "a0", *(1..10).map { "c$it" }.toTypedArray())
        val flagging = secondPage("story-1", "a0")
        flagging.row("a0").findViewById<View>(R.id.flag).performClick()
        val sheet = ShadowDialog.getLatestDialog() as Dialog
        sheet.findViewById<View>(R.id.reportCommenttext).performClick()
        sheet.findViewById<View>(R.id.option1).performClick()
        // The sheet's choices are made before the refresh and submitted after it.
        refreshWithout(flagging, "story-1", "a0")
        sheet.findViewById<View>(R.id.flagCommentSubmit).performClick()
        waitFor { flagging.snackbar() == app.getString(R.string.comment_flag_success) }

        // and replied to: the reply, whose parent is not listed, is not put at the top
        seed("story-2", "a0", *(1..10).map { "c$it" }.toTypedArray())
        val replying = secondPage("story-2", "a0")
        replying.row("a0").findViewById<View>(R.id.reply).performClick()
        refreshWithout(replying, "story-2", "a0")
        answerDialog("@alice hi")
        waitFor { replying.snackbar() == app.getString(R.string.coral_comment_post_success) }
        // The reply's parent a0 is no longer listed, so the reply is not put at the top and d10
        // stays first.
        assertEquals("d10", replying.texts().first())
    }

    @Test fun aClosedArticleTakesNoNewComment() {
        // Opened with the closed flag set, the screen hides the whole posting area.
        val screen = open("closed-story", true)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.postCommentLayout).visibility)
    }

    @Test fun pagesNewestFirstLoadsTheNextPageOnScrollAndFurtherRepliesOldestFirst() {
        val oldest = seed("story-1", "c1")
        // r1 to r4 reply to c1, the oldest top-level comment. c2 to c11 are posted after them.
        seed("story-1", "r1", "r2", "r3", "r4", parent = oldest.id)
        seed("story-1", *(2..11).map { "c$it" }.toTypedArray())
        val screen = open("story-1", false)
        waitFor { screen.texts().isNotEmpty() }
        assertEquals((11 downTo 2).map { "c$it" }, screen.texts().take(10))

        screen.list().scrollToPosition(screen.list().adapter!!.itemCount - 1)
        waitFor { screen.texts().size > 10 }
        // The second page brings c1 with its first three replies, oldest first, plus a placeholder
        // for the rest. That gives 11 comments and 3 replies.
        assertEquals((11 downTo 1).map { "c$it" } + listOf("r1", "r2", "r3"), screen.texts())

        val adapter = screen.list().adapter as app.comments4.CommentsAdapter
        val more = adapter.items.indexOfFirst { it is app.comments4.CommentRepliesPlaceholder }
        screen.list().scrollToPosition(more)
        shadowOf(Looper.getMainLooper()).idle()
        // The placeholder's load-more text fetches the remaining reply, r4, bringing the count to
        // 15, and the placeholder is removed.
        screen.list().findViewHolderForAdapterPosition(more)!!.itemView.findViewById<View>(R.id.loadMoreText).performClick()
        waitFor { screen.texts().size == 15 }
        assertEquals(listOf("c1", "r1", "r2", "r3", "r4"), screen.texts().takeLast(5))
        assertTrue(adapter.items.none { it is app.comments4.CommentRepliesPlaceholder })
    }

    @Test fun aPreModeratedCommentShowsPendingAndItsAuthorEditsIt() {
        signIn()
        val screen = open("premod-story", false)
        post(screen, "wait for it")
        waitFor { screen.texts() == listOf("wait for it") }
        val row = screen.row("wait for it")
        // A pre-moderated comment shows its pending label and hides the like button.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.pendingText, R.id.like).map { row.findViewById<View>(it).visibility })

        row.findViewById<View>(R.id.edit).performClick()
        answerDialog("wait for it, edited")
        waitFor { screen.texts() == listOf("wait for it, edited") }
        // still pending on the server, now marked edited
        val again = open("premod-story", false)
        waitFor { again.texts() == listOf("wait for it, edited") }
        val kept = again.row("wait for it, edited")
        // Read back from the server, the comment is still pending and now shows the edited label.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(R.id.pendingText, R.id.editedLabel).map { kept.findViewById<View>(it).visibility })
    }

    @Test fun theServersRefusalIsShown() {
        signIn()
        // the article takes comments, but the comments service has closed the thread
        val screen = open("closed-story", false)
        post(screen, "too late")
        waitFor { screen.snackbar() != null }
        // The failure message is the string resource, a space, then the error code from the
        // server. Nothing is added to the list.
        assertEquals(app.getString(R.string.comment_post_failure) + " COMMENTING_CLOSED", screen.snackbar())
        assertEquals(emptyList<String>(), screen.texts())

        // a list the service refuses shows its error in place of the list
        server.handle("/comments/graphql") { _, _ -> StandInServer.Response.json("{\"errors\":[{\"message\":\"Service unavailable\"}]}") }
        // From here on, every request to the comments endpoint gets a GraphQL errors body, so this
        // screen's list load fails.
        val refused = open("story-1", false)
        waitFor { refused.findViewById<View>(R.id.error_msg).visibility == View.VISIBLE }
        // The first error message is shown after an Error: prefix, and the list is hidden.
        assertEquals("Error: Service unavailable", refused.findViewById<TextView>(R.id.error_msg).text.toString())
        assertEquals(View.GONE, refused.list().visibility)
    }
}
