/*
 * Binds one comment into a real row through CommentsAdapter and then reads which views are visible
 * and what they say. Callbacks are passed as lambdas, so the unlike callback can record its
 * arguments in unliked.
 */
package app.comments4

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.comments2.Comment
import app.comments2.OptionalFlag
import app.comments2.Reaction
import app.comments2.TypedReference
import app.comments2.UserInfo
import app.moderation.CommentStatus
import com.sylavel.handset.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

/** What a comment row shows for its status, the thread's state and the reader's own reactions. */
@RunWith(RobolectricTestRunner::class)
class CommentsAdapterTest {
    private val author = UserInfo("u1", "alice", null)
    /**
     * Collects "id/owner" strings from the unlike callback, so the like test can check what a
     * click sent.
     */
    private val unliked = mutableListOf<String>()

    /**
     * The summary's second value is the formatted editableUntil time, which the tests set in the
     * future or the past to open or close the edit window.
     */
    private fun comment(status: CommentStatus, editableUntil: Long, reactions: List<TypedReference> = emptyList()) =
        Comment(author = author, createdAt = DateFormats.create().format(Date()), text = "hi", id = "c1", parent = null,
            reactions = reactions.toMutableList(), status = status, summary = OptionalFlag(false, DateFormats.create().format(Date(editableUntil))))

    private fun bind(c: Comment, closed: Boolean = false): View {
        // The second lambda is the unlike callback, and the last argument tells the adapter
        // whether the thread is closed.
        val adapter = CommentsAdapter({}, { id, owner -> unliked += "$id/$owner" }, { _, _ -> }, { _, _ -> }, {}, {}, closed)
        adapter.items = mutableListOf(c)
        // Creates the holder for the view type of position 0 and gives it a FrameLayout parent, so
        // the row layout can inflate.
        val holder: RecyclerView.ViewHolder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        return holder.itemView
    }

    /**
     * True only for VISIBLE, so both INVISIBLE and GONE count as hidden.
     */
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * A pre-moderated comment shows its pending text and the edit button while the window is open,
     * and hides like, reply and flag. Once the window has passed, edit is hidden as well.
     */
    @Test fun preModeratedCommentShowsPendingAndEditWhileTheWindowIsOpen() {
        val row = bind(comment(CommentStatus.PREMOD, System.currentTimeMillis() + 60_000))
        assertEquals(listOf(true, true, false, false, false),
            listOf(R.id.pendingText, R.id.edit, R.id.like, R.id.reply, R.id.flag).map { row.shown(it) })
        assertEquals(false, bind(comment(CommentStatus.PREMOD, System.currentTimeMillis() - 1_000)).shown(R.id.edit))
    }

    /**
     * A closed thread hides reply but keeps like, while the same comment in an open thread shows
     * reply.
     */
    @Test fun closedThreadHidesReply() {
        val row = bind(comment(CommentStatus.NONE, 0), closed = true)
        assertEquals(false, row.shown(R.id.reply))
        assertEquals(true, row.shown(R.id.like))
        assertEquals(true, bind(comment(CommentStatus.NONE, 0)).shown(R.id.reply))
    }

    /**
     * Appending 2 comments to 3 comments sends one insert notice that starts at position 3 and
     * covers 2 rows.
     */
    @Test fun aLoadedPageIsReportedFromItsFirstNewRow() {
        val adapter = CommentsAdapter({}, { _, _ -> }, { _, _ -> }, { _, _ -> }, {}, {}, false)
        adapter.items = mutableListOf(comment(CommentStatus.NONE, 0), comment(CommentStatus.NONE, 0), comment(CommentStatus.NONE, 0))
        val inserted = mutableListOf<Pair<Int, Int>>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += positionStart to itemCount }
        })
        adapter.appendComments(listOf(comment(CommentStatus.NONE, 0), comment(CommentStatus.NONE, 0)))
        assertEquals(listOf(3 to 2), inserted)
    }

    /**
     * The reader's own like, with a count of 2 and id "like-9", shows "2" and the label "Unlike".
     * A click sends the comment id and that like id, "c1/like-9".
     */
    @Test fun ownLikeShowsCountAndUnlikesByTheLikeId() {
        val like = TypedReference("LikeActionSummary", 2, Reaction(author, "like-9"))
        val row = bind(comment(CommentStatus.NONE, 0, listOf(like)))
        assertEquals("2", row.findViewById<TextView>(R.id.likeCount).text.toString())
        assertEquals("Unlike", row.findViewById<TextView>(R.id.like).text.toString())
        row.findViewById<TextView>(R.id.like).performClick()
        assertEquals(listOf("c1/like-9"), unliked)
    }
}
