/*
 * Starts the server from StandInServer over a temporary folder that holds two asset files. It then
 * builds repositories that send a bearer token per user, so "alice" and "bob" act as separate
 * readers. await turns the repository's callbacks into plain return values. Each test posts
 * comments and then reads them back, checking paging, reply nesting, pre-moderation, refusals and
 * reactions.
 */
package app.comments3

import app.comments.PostFlagMutation
import app.comments2.Comment
import app.comments2.CommentCount
import app.comments2.CommentPage
import app.comments2.Mention
import app.moderation.CommentSortField
import app.moderation.CommentStatus
import app.moderation.ReportReason
import app.moderation.ResourceType
import app.moderation.SortDirection
import app.network.ServiceClient
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The repository's paths against the stand-in comments server, as two users. */
@RunWith(RobolectricTestRunner::class)
class CommentRepositoryTest {
    /**
     * Each test gets a fresh folder, so no comments carry over from one test to the next.
     */
    @get:Rule val data = TemporaryFolder()
    private lateinit var server: StandInServer

    @Before fun start() {
        File(data.root, "comments/assets").mkdirs()
        // Marks "premod-story" as pre-moderated; the pre-moderation test relies on this file.
        File(data.root, "comments/assets/premod-story.json").writeText("{\"premod\": true}")
        // Marks "closed-story" as closed, so posting to it is refused with COMMENTING_CLOSED.
        File(data.root, "comments/assets/closed-story.json").writeText("{\"isClosed\": true}")
        server = StandInServer.startForApp(data.root.toPath())
    }

    @After fun stop() = server.close()

    /**
     * The token is placed into the header as text, so repo(null) sends "Bearer null", which the
     * server refuses as NOT_AUTHORIZED.
     */
    private fun repo(token: String?) = CommentRepository(ServiceClient("comments/graphql").buildRetrofit(
        OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().addHeader("Authorization", "Bearer $token").build())
        }.build()))

    /**
     * Blocks until the callback runs. If no answer comes within 10 seconds, the test fails with
     * "no answer". The result is cast to T without a check.
     */
    private fun <T> await(call: ((T) -> Unit) -> Unit): T {
        val latch = CountDownLatch(1)
        var result: Any? = null
        call { result = it; latch.countDown() }
        assertTrue("no answer", latch.await(10, TimeUnit.SECONDS))
        @Suppress("UNCHECKED_CAST") return result as T
    }

    /**
     * Returns a Comment on success, or the server's refusal key as a String.
     */
    private fun post(r: CommentRepository, asset: String, text: String, parent: String? = null): Any =
        await { done -> r.createComment(asset, parent, text) { done(it) } }

    /**
     * Pairs the page with the error and keeps only the page; a null page throws here.
     */
    private fun page(r: CommentRepository, asset: String, limit: Int): CommentPage =
        await<Pair<CommentPage?, Any?>> { done -> r.getComments(asset, limit) { p, e -> done(p to e) } }.first!!

    /**
     * With three posts and a limit of 2, the first page is "three" and "two", newest first. The
     * end cursor then yields only "one", with no further page. The count covers all 3.
     */
    @Test fun pagesNewestFirstThenLoadsMoreAfterTheCursor() {
        val alice = repo("alice")
        listOf("one", "two", "three").forEach { assertTrue(post(alice, "story", it) is Comment) }
        val first = page(alice, "story", 2)
        assertEquals(listOf("three", "two"), first.comments.map { it.text })
        assertTrue(first.hasNextPage)
        val more = await<Pair<CommentPage?, Any?>> { done ->
            alice.getSortedComments("story", limit = 2, cursor = first.endCursor, sortedBy = CommentSortField.CREATED_AT) { p, e -> done(p to e) }
        }.first!!
        assertEquals(listOf("one"), more.comments.map { it.text })
        assertFalse(more.hasNextPage)
        val count = await<CommentCount> { done -> alice.getCommentCount("story") { c, _ -> done(c) } }
        assertEquals(3, count.count)
    }

    /**
     * The four replies are not top-level, so the first page holds only the root, and its
     * replyCount is 4. Only three replies are embedded, oldest first. Loading from their end
     * cursor, with the root as parent and sorted ascending, returns "reply 4".
     */
    @Test fun repliesNestUnderTheirRootAndLoadOldestFirst() {
        val alice = repo("alice")
        val root = post(alice, "story", "root") as Comment
        (1..4).forEach { post(alice, "story", "reply $it", root.id) }
        val top = page(alice, "story", 10).comments.single()
        assertEquals(4, top.replyCount)
        val replies = top.replies!!
        assertEquals(listOf("reply 1", "reply 2", "reply 3"), replies.comments.map { it.text })
        assertEquals(root.id, replies.comments[0].parent!!.id)
        assertTrue(replies.hasNextPage)
        val rest = await<Pair<CommentPage?, Any?>> { done ->
            alice.getSortedComments("story", root.id, 999999, replies.endCursor, SortDirection.ASC, CommentSortField.CREATED_AT) { p, e -> done(p to e) }
        }.first!!
        assertEquals(listOf("reply 4"), rest.comments.map { it.text })
    }

    /**
     * A pre-moderated comment is listed for its author but not for another reader, and another
     * reader's count leaves it out.
     */
    @Test fun preModeratedCommentShowsOnlyToItsAuthorAndIsNotCounted() {
        val created = post(repo("alice"), "premod-story", "wait for it") as Comment
        assertEquals(CommentStatus.PREMOD, created.status)
        assertEquals(1, page(repo("alice"), "premod-story", 10).comments.size)
        assertEquals(0, page(repo("bob"), "premod-story", 10).comments.size)
        assertEquals(0, await<CommentCount> { done -> repo("bob").getCommentCount("premod-story") { c, _ -> done(c) } }.count)
    }

    /**
     * Refusals arrive as String keys. A post with no token is refused, and so is a post to a
     * closed story. Editing someone else's comment is refused, while the author's own edit returns
     * the Comment with its new text.
     */
    @Test fun serverRefusalsComeBackAsTheirKeys() {
        assertEquals("NOT_AUTHORIZED", post(repo(null), "story", "anonymous"))
        assertEquals("COMMENTING_CLOSED", post(repo("alice"), "closed-story", "too late"))
        val c = post(repo("alice"), "story", "mine") as Comment
        assertEquals("NOT_AUTHORIZED", await<Any> { done -> repo("bob").editComment(c.id, "story", "hijack") { done(it) } })
        val edited = await<Any> { done -> repo("alice").editComment(c.id, "story", "mine, edited") { done(it) } } as Comment
        assertEquals("mine, edited", edited.text)
        assertEquals(true, edited.summary!!.flag)
    }

    /**
     * The first like returns a Mention, and a second like from the same reader returns
     * ALREADY_EXISTS. Bob sees the like summary with count 1 and his like as owner, while Alice
     * sees no owner. Removing the like answers with its id and empties the reactions. A report
     * returns a Flag once, and ALREADY_EXISTS on a repeat.
     */
    @Test fun likeOnceUnlikeAndFlagOnce() {
        val c = post(repo("alice"), "story", "likeable") as Comment
        val bob = repo("bob")
        val like = await<Any> { done -> bob.likeComment(c.id) { done(it) } } as Mention
        assertEquals("ALREADY_EXISTS", await<Any> { done -> bob.likeComment(c.id) { done(it) } })
        val summary = page(bob, "story", 10).comments[0].reactions!!.single { it.typeName == "LikeActionSummary" }
        assertEquals(1, summary.count)
        assertEquals(like.id, summary.owner!!.id)
        assertNull(page(repo("alice"), "story", 10).comments[0].reactions!!.single().owner)
        assertEquals(like.id, await<Any> { done -> bob.removeLike(like.id) { done(it) } })
        assertTrue(page(bob, "story", 10).comments[0].reactions!!.isEmpty())
        val flag = await<Any?> { done -> bob.reportComment(c.id, "rude", ReportReason.COMMENT_OFFENSIVE, ResourceType.COMMENTS) { done(it) } }
        assertTrue(flag is PostFlagMutation.Flag)
        assertEquals("ALREADY_EXISTS", await<Any?> { done -> bob.reportComment(c.id, "rude", ReportReason.COMMENT_OFFENSIVE, ResourceType.COMMENTS) { done(it) } })
    }
}
