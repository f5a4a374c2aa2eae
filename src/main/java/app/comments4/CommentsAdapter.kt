/*
 * Drives a RecyclerView of comment rows, reply-loading placeholder rows and one trailing progress
 * row. The list `items` holds Comment and CommentRepliesPlaceholder objects. getItemViewType maps
 * each entry to a view type, and the extra position at items.size is the progress row. Binding a
 * comment row sets its indentation, text and the like, flag, reply and edit controls, and routes
 * clicks to the constructor callbacks, which do the actual work. The setter, insertComments and
 * appendComments rewrite each placeholder's stored index after changing the list.
 */
package app.comments4

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.article.render.DimensionUtils
import app.moderation.CommentStatus
import app.comments2.ActionSummaryType
import app.comments2.Comment
import com.sylavel.handset.R
import com.sylavel.handset.setVisible

/**
 * The callbacks only fire on clicks, and the adapter never changes items in response to them.
 * repliesDisabled is fixed for the adapter's lifetime and applies to every comment row.
 */
class CommentsAdapter(
    private val toLike: (Comment) -> Unit,
    private val toUnlike: (commentId: String, ownerId: String) -> Unit,
    private val toPostFlag: (commentId: String, authorId: String) -> Unit,
    private val toReply: (commentId: String, replyUsername: String) -> Unit,
    private val loadMoreReplies: (placeholder: CommentRepliesPlaceholder) -> Unit,
    private val toEdit: (comment: Comment) -> Unit,
    private val repliesDisabled: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type 0 is also the fallback in onCreateViewHolder for any unknown type.
     */
    private val progressViewType = 1
    private val loadMoreViewType = 2
    private val commentViewType = 0

    /**
     * Position items.size is always the progress row, so only that row is rebound to show or hide
     * the spinner.
     */
    var loading: Boolean = false
        set(value) {
            field = value
            notifyItemChanged(items.size)
        }

    /**
     * The adapter keeps the list it is given and later mutates it in place through removeItem,
     * insertComments and appendComments. Placeholders are renumbered before the full refresh so
     * their stored positions match the new list.
     */
    var items: MutableList<Any> = mutableListOf()
        set(newValue) {
            field = newValue
            updateItemPositions()
            notifyDataSetChanged()
        }

    /**
     * Writes each placeholder's index into its position. For example, for [comment, comment,
     * placeholder] the placeholder's position becomes 2.
     */
    private fun updateItemPositions() {
        items.forEachIndexed { i, item ->
            if (item is CommentRepliesPlaceholder) item.position = i
        }
    }

    /**
     * Sends no change notification and leaves placeholder positions as they are, so the caller
     * handles both.
     */
    fun removeItem(position: Int) {
        items.removeAt(position)
    }

    /**
     * Shifts later items right and renumbers placeholders, but sends no notification, so the
     * caller must report the inserted range.
     */
    fun insertComments(position: Int, comments: List<Any>) {
        items.addAll(position, comments)
        updateItemPositions()
    }

    /**
     * Unlike insertComments, this reports the insertion to RecyclerView itself.
     */
    fun appendComments(comments: List<Any>) {
        val prevSize = items.size
        items.addAll(comments)
        updateItemPositions()
        // The inserted items start at prevSize, and the range is reported from there. For
        // example, with 3 items plus 2 appended, the new items are at 3 and 4.
        notifyItemRangeInserted(prevSize, comments.size)
    }

    /**
     * The +1 is the progress row, which exists even when items is empty: an empty list gives a
     * count of 1.
     */
    override fun getItemCount() = items.size + 1

    /**
     * The bounds check comes before the index so the progress position is never read from items.
     * With 3 items, position 3 is the progress row, and positions 0 to 2 are placeholder or
     * comment rows depending on the entry.
     */
    override fun getItemViewType(position: Int) =
        if (items.size > position && items[position] is CommentRepliesPlaceholder) loadMoreViewType else if (position == items.size) progressViewType else commentViewType

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is CommentViewHolder -> {
                val view = viewHolder.itemView
                val comment = items[position]
                // A non-Comment entry at a comment-typed position is left unbound.
                if (comment !is Comment) return
                val parent = comment.parent
                // Replies get a visible 45dp left margin. Top-level comments get width 0 and GONE,
                // so they sit flush.
                view.findViewById<TextView>(R.id.left_margin).visibility =
                    if (parent == null) View.GONE else View.VISIBLE
                view.findViewById<TextView>(R.id.left_margin).layoutParams.width =
                    DimensionUtils.dpToPx(
                        viewHolder.itemView.context,
                        45
                    ) * if (parent != null) 1 else 0
                // The delimiter separates top-level threads, so it is hidden on the first row and
                // on every reply.
                view.findViewById<View>(R.id.delimiter)
                    .setVisible(parent == null && position != 0)
                view.findViewById<TextView>(R.id.author).text = comment.author.username
                // Parses createdAt with the shared DateFormats pattern and shows the elapsed time,
                // such as "3h ago". A string that does not parse throws out of this bind.
                comment.createdAt?.let {
                    view.findViewById<TextView>(R.id.created_at)
                        .text = RelativeTimeFormatter.formatRelativeDate(
                        comment.createdAt!!,
                        DateFormats.create()
                    )
                }
                comment.text?.let {
                    view.findViewById<TextView>(R.id.body).text = comment.text
                }
                view.findViewById<TextView>(R.id.comment_id).apply { text = comment.id }
                // Top-level comments have no parent, so this text is set to null.
                view.findViewById<TextView>(R.id.parent_id).apply { text = parent?.id }
                // INVISIBLE rather than GONE keeps the reply button's space, so the row layout
                // matches rows where replying is allowed.
                if (repliesDisabled) {
                    val replyView = view.findViewById<TextView>(R.id.reply)
                    replyView.visibility = View.INVISIBLE
                } else {
                    view.findViewById<TextView>(R.id.reply).apply {
                        setOnClickListener {
                            toReply(comment.id, comment.author.username)
                        }
                    }
                }
                val flagView = view.findViewById<TextView>(R.id.flag).apply {
                    this.setOnClickListener {
                        toPostFlag(
                            comment.id,
                            comment.author.id
                        )
                    }
                }
                // A flag summary whose owner has a user counts as already flagged. That disables
                // the button and greys it. Otherwise the button is re-enabled, because rows are
                // recycled.
                val flagActionSummary = comment.reactions?.firstOrNull {
                    it.typeName == ActionSummaryType.FlagActionSummary.name
                }
                val alreadyFlagged = flagActionSummary?.owner?.user != null
                if (alreadyFlagged) {
                    flagView.isEnabled = false
                    flagView.setTextColor(
                        flagView.resources.getColor(
                            com.smedia.newspaper.ncntnews.R.color.light_grey
                        )
                    )
                } else {
                    flagView.isEnabled = true
                    flagView.setTextColor(
                        flagView.resources.getColor(
                            com.smedia.newspaper.ncntnews.R.color.warm_grey
                        )
                    )
                }
                val likeCountView = view.findViewById<TextView>(R.id.likeCount)
                val likeBtn = view.findViewById<TextView>(R.id.like)
                // Defaults to "Like" wired to toLike. The branch below switches it to Unlike only
                // when a like summary has a positive count and an owner with a user.
                likeBtn.text = "Like"
                likeBtn.apply {
                    setOnClickListener {
                        toLike(comment)
                    }
                }
                val likeActionSummary = comment.reactions?.firstOrNull {
                    it.typeName == ActionSummaryType.LikeActionSummary.name
                }

                // A missing summary or a count of 0 or less hides the count. The button then keeps
                // the default Like state.
                if (likeActionSummary == null || likeActionSummary.count <= 0) {
                    likeCountView.setVisible(false)
                } else {
                    likeCountView.apply {
                        text = likeActionSummary.count.toString()
                        setVisible(true)
                    }
                    // Unlike passes the owner's id, not the comment author's. If owner is null at
                    // click time, the click does nothing.
                    val alreadyLiked = likeActionSummary.owner?.user != null
                    if (alreadyLiked) {
                        likeBtn.text = "Unlike"
                        likeBtn.apply {
                            setOnClickListener {
                                likeActionSummary.owner?.let { owner ->
                                    toUnlike(comment.id, owner.id)
                                }
                            }
                        }
                    } else {
                        likeBtn.text = "Like"
                        likeBtn.apply {
                            setOnClickListener {
                                toLike(comment)
                            }
                        }
                    }
                }

                // Pending-moderation comments hide like, reply and flag. Edit shows only while the
                // time in summary.label is still in the future. Edit stays hidden if the label is
                // missing or malformed.
                if (comment.status == CommentStatus.PREMOD) {
                    view.findViewById<TextView>(R.id.pendingText).setVisible(true)
                    view.findViewById<TextView>(R.id.edit).apply {
                        // Compares the parsed instant with the device clock. For example, a label
                        // one minute ahead shows Edit until that minute passes and the row is
                        // rebound.
                        val isWithinEditWindow = runCatching {
                            DateFormats.create()
                                .parse(comment.summary?.label)
                                .time > System.currentTimeMillis()
                        }.getOrDefault(false)
                        setVisible(isWithinEditWindow)
                        setOnClickListener {
                            toEdit(comment)
                        }
                    }
                    view.findViewById<TextView>(R.id.like).setVisible(false)
                    view.findViewById<TextView>(R.id.reply).setVisible(false)
                    view.findViewById<TextView>(R.id.flag).setVisible(false)
                } else {
                    view.findViewById<TextView>(R.id.pendingText).setVisible(false)
                    view.findViewById<TextView>(R.id.edit).setVisible(false)
                    view.findViewById<TextView>(R.id.like).setVisible(true)
                    // A closed thread keeps its reply button hidden.
                    if (!repliesDisabled) view.findViewById<TextView>(R.id.reply).setVisible(true)
                    view.findViewById<TextView>(R.id.flag).setVisible(true)
                }
                // When summary or its flag is null, editedLabel keeps whatever visibility it
                // already had.
                comment.summary?.flag?.let {
                    view.findViewById<TextView>(R.id.editedLabel).setVisible(it)
                }
            }
            is ProgressViewHolder -> {
                // Rebinding is triggered by the loading setter's notifyItemChanged.
                viewHolder.progressBar.setVisible(loading)
            }
            is LoadMoreViewHolder -> {
                // The position is read from the holder at click time, so a list that shifts
                // without a rebind still resolves the current row.
                viewHolder.itemView.findViewById<TextView>(R.id.loadMoreText).setOnClickListener {
                    // adapterPosition is -1 when the holder is detached. getOrNull then yields
                    // null, and the click does nothing.
                    items.getOrNull(viewHolder.adapterPosition).let {
                        if (it is CommentRepliesPlaceholder) loadMoreReplies(it)
                    }
                }
            }
        }
    }

    /**
     * Any view type other than progress or load-more produces a comment row.
     */
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            commentViewType -> {
                CommentViewHolder.create(viewGroup)
            }
            progressViewType -> {
                // The progress row is built in code around an empty FrameLayout rather than
                // inflated from a layout.
                ProgressViewHolder(FrameLayout(viewGroup.context))
            }
            loadMoreViewType -> LoadMoreViewHolder.create(viewGroup)
            else -> CommentViewHolder.create(viewGroup)
        }
    }

    class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        companion object {
            fun create(parent: ViewGroup): CommentViewHolder =
                CommentViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        com.smedia.newspaper.ncntnews.R.layout.row_comment_graphql,
                        parent,
                        false
                    )
                )
        }
    }

    /**
     * The spinner starts hidden and is centred in a full-width row whose height wraps the spinner.
     * The same LayoutParams object is set on both the spinner and the item view.
     */
    class ProgressViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val progressBar = ProgressBar(itemView.context).apply {
            setVisible(false)
        }
        init {
            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply { gravity = Gravity.CENTER }
            (itemView as FrameLayout).addView(progressBar, lp)
            itemView.layoutParams = lp
        }
    }

    /**
     * Only inflates the button layout. Its click listener is attached on every bind in
     * onBindViewHolder.
     */
    class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            fun create(parent: ViewGroup): LoadMoreViewHolder =
                LoadMoreViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        com.smedia.newspaper.ncntnews.R.layout.load_more_button,
                        parent,
                        false
                    )
                )
        }
    }
}
