/*
 * Shows one article's comment thread and lets a signed-in user post, reply, edit, like, unlike and
 * report comments. onCreate reads the intent extras and wires the toolbar and the post box. If
 * stored credentials have expired, it refreshes them before setupComments builds the repository
 * and adapter and fetches the first page. Repository callbacks change adapter.items, a flattened
 * list of comments and replies, and then notify the RecyclerView. pageInfo's cursor lets scrolling
 * load further pages. ReAuthInterceptor sends the current token on each request and retries once
 * with new credentials when the server answers NOT_AUTHORIZED.
 */
package com.sylavel.handset

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.auth0.android.Auth0Exception
import com.auth0.android.result.Credentials
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.sylavel.android_analytics.AdobeAnalyticsReporter
import com.sylavel.android_analytics.model.AnalyticsEvents
import com.sylavel.api.auth.AuthAPI
import com.smedia.newspaper.ncntnews.R

import tl.AnalyticsTracker.AnalyticsEvent
import app.comments4.DateFormats
import app.comments4.CommentRepliesPlaceholder
import app.comments4.CommentsAdapter
import app.article.render.DimensionUtils
import app.moderation.ReportReason as FlagReason
import app.moderation.ResourceType as FlagTarget
import app.moderation.CommentSortField as SortField
import app.moderation.SortDirection as SortOrder
import events.AnalyticsEventData
import events.ShowCommentsRequest
import com.apollographql.apollo.ApolloClient as RequestBuilder
import app.comments2.ActionSummaryType
import app.comments2.Comment
import app.comments2.CommentPage
import app.comments2.Mention
import app.comments2.Reaction
import app.comments2.TypedReference
import app.comments2.UserInfo
import app.comments.DonotAgreeMutation
import app.comments.PostFlagMutation
import app.network.ServiceClient
import app.comments3.CommentRepository
import app.article.rows.EndlessScrollListener
import app.saved.AppUtils

import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.io.IOException

class CoralCommentsActivity : BaseActivity2() {

    /**
     * Built on each access, so the token is read into ReAuthInterceptor at that moment.
     * setupComments and a refresh event assign token before they create the repository so that
     * its client sends the current one.
     */
    private val apiLazy: RequestBuilder get() = run {
        // At Level.NONE the logging interceptor passes every request through without logging it.
        val logging = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }
        val client = OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(ReAuthInterceptor(this, token))
                .build()
        // endpoint must be set before the first access, which is why onCreate reads it from the
        // intent before setupComments runs.
        ServiceClient(endpoint).buildRetrofit(client)
    }

    /**
     * Posts adapter notifications from repository callbacks onto the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Created in setupComments. Reading this lateinit before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: CommentsAdapter
    /**
     * After a non-empty fetch this is the same list object as adapter.items, so later inserts show
     * up here too. It stays null until that fetch or a retained restore, and
     * onRetainCustomNonConfigurationInstance then retains nothing.
     */
    private var items: List<Any>? = null
    /**
     * Read into each new client through apiLazy. It is set from authApi in setupComments, or from
     * a refresh event in onEvent.
     */
    private var token: String? = null
    /**
     * Taken from the asset_id extra, or an empty string when the extra is absent.
     */
    private lateinit var articleId: String
    private lateinit var endpoint: String
    /**
     * When true, onCreate hides the post box and the adapter receives the flag.
     */
    private var commentClosed: Boolean = false
    /**
     * Holds the timer of the most recent edit dialog, which onDestroy cancels.
     */
    private var editTimer: CountDownTimer? = null
    /**
     * Replaced on a refresh event so that later requests go through a client carrying the new
     * token.
     */
    private lateinit var repository: CommentRepository
    /**
     * The last page received. Its hasNextPage and endCursor decide whether, and from where,
     * scrolling loads more.
     */
    private var pageInfo: CommentPage? = null
    private lateinit var scrollListener: EndlessScrollListener
    /**
     * Page size for the first fetch and for each load-more. Reply loading uses its own limit.
     */
    private val pageSize = 10
    private lateinit var authApi: AuthAPI

    companion object {

        /**
         * Packs the three extras under the keys that onCreate reads back.
         */
        @JvmStatic
        fun newIntent(context: Context, articleId: String, endpoint: String, commentClosed: Boolean): Intent {
            return Intent(context, CoralCommentsActivity::class.java).apply {
                putExtra("asset_id", articleId)
                putExtra("comments_endpoint", endpoint)
                putExtra("comment_closed", commentClosed)
            }
        }
    }

    /**
     * A marker event with no fields. When one arrives on the bus, onError shows a generic error
     * toast.
     */
    class ErrorEvent

    /**
     * Must run after onCreate has set authApi, articleId and endpoint. It is called directly from
     * onCreate, or later from refreshAuth.
     */
    private fun setupComments() {
        token = authApi.accessToken
        repository = CommentRepository(apiLazy)
        // Routes the adapter's row actions to this activity. The reply callback closes over
        // articleId so that replies attach to the current article.
        adapter = CommentsAdapter(::likeComment, ::unlikeComment, ::showFlagDialog,
                { parentId, author -> showReplyDialog(articleId, parentId, author) },
                ::loadReplies, ::startEdit, commentClosed)
        findViewById<RecyclerView>(R.id.list).adapter = adapter
        // Matches the submit button to any text typed before setup, because the text watcher keeps
        // it disabled until the repository exists.
        findViewById<ImageView>(R.id.submitButton).isEnabled = findViewById<EditText>(R.id.editComment).length() > 0
        val lm = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).layoutManager = lm
        // Passes 5 to EndlessScrollListener along with the layout manager.
        scrollListener = InfiniteScrollListener(lm, this)
        findViewById<RecyclerView>(R.id.list).addOnScrollListener(scrollListener)
        // Pull-to-refresh fetches the first page again, which replaces the list rather than
        // appending to it.
        findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener {
            findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = true
            fetchComments(articleId)
        }
        // The list and its last page returned by onRetainCustomNonConfigurationInstance survive a
        // configuration change. Handing them back avoids a second network fetch after rotation,
        // and the page lets scrolling load the next one.
        val retained = lastCustomNonConfigurationInstance
        if (retained is Pair<*, *>) {
            // items and adapter.items share one list object, as they do after a normal fetch.
            items = retained.first as MutableList<Any>
            adapter.items = retained.first as MutableList<Any>
            pageInfo = retained.second as CommentPage?
            findViewById<ProgressBar>(R.id.progressBar).setVisible(false)
        } else {
            // With nothing retained (first launch, or retained items were null), the first page
            // comes from the network.
            fetchComments(articleId)
        }
    }

    /**
     * Fetches the first pageSize comments. The callback may arrive off the main thread, so every
     * view change is wrapped in runOnUiThread.
     */
    private fun fetchComments(articleId: String) {
        repository.getComments(articleId, pageSize) { c, e ->
            runOnUiThread {
                // Resetting lets the scroll listener trigger a load-more again after this page has
                // replaced the list.
                scrollListener.reset()
                findViewById<ProgressBar>(R.id.progressBar).setVisible(false)
                // An Exception takes precedence: the error text replaces the list even if a page
                // object came back with it.
                when (e) {
                    is Exception -> {
                        findViewById<TextView>(R.id.error_msg).text = "Error: ${e.message}"
                        findViewById<TextView>(R.id.error_msg).setVisible(true)
                        findViewById<RecyclerView>(R.id.list).setVisible(false)
                        findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                    }
                    else -> {
                        // pageInfo is set even for a null or empty page, so a null page stops
                        // further load-mores.
                        pageInfo = c
                        // An empty page leaves the adapter untouched. For example, a refresh that
                        // returns zero comments keeps the previously shown rows.
                        if (c?.comments?.isNotEmpty() == true) {
                            val comments = c.comments
                            // The adapter shows a flattened list of comments and their nested
                            // replies. items is that same list, so rows added to it later are
                            // retained too.
                            adapter.items = NestedListFlattener.flatten(comments as MutableList<Any>)
                            items = adapter.items
                            findViewById<RecyclerView>(R.id.list).setVisible(true)
                        }
                        findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                        findViewById<TextView>(R.id.error_msg).setVisible(false)
                    }
                }
            }
        }
    }

    /**
     * Extends EndlessScrollListener with the manager and 5, and reads and writes the activity's
     * paging state through activity.
     */
    private inner class InfiniteScrollListener(manager: LinearLayoutManager, val activity: CoralCommentsActivity) : EndlessScrollListener(manager, 5) {
        /**
         * Loads more only when the last page reports a next page, and starts from that page's
         * endCursor.
         */
        override fun onLoadMore() {
            val pageInfo = activity.pageInfo
            if (pageInfo != null && pageInfo.hasNextPage) {
                AdobeAnalyticsReporter.getInstance().trackPage(activity.applicationContext, activity.applicationContext.getString(R.string.analytics_brand_name), activity.applicationContext.getString(R.string.analytics_site_name), AnalyticsEvent.COMMENT_LOAD_MORE_COMMENTS.getValue(), null, null, null)
                // The adapter's loading flag stays true until the callback clears it on the main
                // thread.
                activity.adapter.loading = true
                // Requests the next pageSize comments ordered by creation time, continuing after
                // the cursor of the page last received.
                activity.repository.getSortedComments(activity.articleId, limit = activity.pageSize, cursor = pageInfo.endCursor, sortedBy = SortField.CREATED_AT,
                    callback = { c, e ->
                        activity.scrollListener.reset()
                        activity.runOnUiThread {
                            activity.adapter.loading = false
                            // On an error pageInfo is kept, so the next onLoadMore asks for the
                            // same cursor again.
                            if (e !is Exception) {
                                activity.pageInfo = c
                                // New rows are flattened the same way as the first page and
                                // appended after the existing ones.
                                activity.adapter.appendComments(NestedListFlattener.flatten(c?.comments!!))
                            }
                        }
                    })
            }
        }
    }

    /**
     * Replaces a "more replies" placeholder row with the parent's remaining replies. It asks for
     * up to 999999 of them, ascending by creation time, starting from the placeholder's cursor.
     */
    private fun loadReplies(placeholder: CommentRepliesPlaceholder) {
        AdobeAnalyticsReporter.getInstance().trackPage(
            applicationContext,
            applicationContext.getString(R.string.analytics_brand_name),
            applicationContext.getString(R.string.analytics_site_name),
            AnalyticsEvent.COMMENT_SHOW_MORE_REPLY.getValue(), null, null, null
        )
        repository.getSortedComments(articleId, placeholder.parentId, 999999, placeholder.cursor, SortOrder.ASC, SortField.CREATED_AT) { comments, error ->
            runOnUiThread {
                // On an error the placeholder row stays where it is.
                if (error !is Exception) {
                    // Nuke the placeholder from the tree
                    adapter.removeItem(placeholder.position)
                    // Removal and insertion use the same position, so the replies take the
                    // placeholder's slot. For example, a placeholder at 7 with 3 flattened replies
                    // yields rows 7, 8 and 9.
                    adapter.notifyItemRemoved(placeholder.position)
                    // Add the newly loaded comments
                    val flattened = NestedListFlattener.flatten(comments?.comments!!)
                    adapter.insertComments(placeholder.position, flattened)
                    adapter.notifyItemRangeInserted(placeholder.position, flattened.size)
                }
            }
        }
    }

    /**
     * The callback gets a PostFlagMutation.Flag on success, a String error code on a server error,
     * or some other value. Each case becomes a snackbar message.
     */
    private fun submitFlag(originalCommentId: String, userId: String, reason: String, flagReason: FlagReason, flagTarget: FlagTarget) {
        // User flags are sent against the user id, comment flags against the comment id
        repository.reportComment(when(flagTarget) {
            FlagTarget.USERS -> userId
            else -> originalCommentId
        }, reason, flagReason, flagTarget) { postFlag ->
            val message = when {
                // On success, the comment's reaction summaries are updated in place so that the
                // row shows the flag without a refetch.
                postFlag is PostFlagMutation.Flag -> {
                    fun applyFlag(): Int {
                        val index = adapter.items.indexOfFirst { it is Comment && it.id == originalCommentId }
                        // A comment no longer listed (the list was refreshed meanwhile) has no row.
                        if (index < 0) return index
                        val comment = adapter.items[index] as Comment
                        // The flag summary is found by its type name among the comment's
                        // reactions.
                        val flag = comment.reactions?.find { it.typeName == ActionSummaryType.FlagActionSummary.name }
                        when(flag) {
                            // With no flag summary yet, a new one with count 1 is added. reactions
                            // must be a mutable list here for the cast to succeed.
                            null -> {
                                postFlag.user?.let {
                                    val _postFlag = UserInfo(username = it.username, id = "", displayName = it.displayName)
                                    val _reference = Reaction(_postFlag, postFlag.id)
                                    (comment.reactions as MutableList<TypedReference>)
                                        .add(TypedReference(ActionSummaryType.FlagActionSummary.name, 1, _reference))
                                }
                            }
                            else -> {
                                postFlag.user?.let {
                                    val _postFlag = UserInfo(username = it.username, id = "", displayName = it.displayName)
                                    flag.owner = Reaction(_postFlag, postFlag.id)
                                }
                            }
                        }
                        return index
                    }
                    val index = applyFlag()
                    // The row refresh is posted to the main handler because the thread this
                    // callback runs on is not fixed.
                    if (index >= 0) mainHandler.post { adapter.notifyItemChanged(index) }
                    getString(R.string.comment_flag_success)
                }
                // ALREADY_EXISTS gets a separate message for user reports and comment reports. Any
                // other code is inserted into the failure message.
                postFlag is String -> {
                    when (postFlag) {
                        "ALREADY_EXISTS" -> {
                            if (flagTarget == FlagTarget.USERS) {
                                getString(R.string.comment_flag_username_already_flagged)
                            } else {
                                getString(R.string.comment_flag_already_exist)
                            }
                        }
                        else -> {
                            getString(R.string.comment_flag_failure, postFlag)
                        }
                    }
                }
                else -> {
                    // A result that is neither a Flag nor a String gets the failure message with
                    // an empty detail.
                    getString(R.string.comment_flag_failure, "")
                }
            }
            Snackbar.make(findViewById<RecyclerView>(R.id.list), message, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * The analytics event is posted before the sign-in check, so taps from signed-out users are
     * counted too.
     */
    private fun likeComment(c: Comment) {
        EventBus.getDefault().post(AnalyticsEvents("commenting.likes"))
        if (!authApi.hasAccessToken) {
            EventBus.getDefault().post(ShowCommentsRequest())
            return
        }

        // The callback gets a Mention on success. Anything else is treated as a failure.
        repository.likeComment(c.id) { postLike ->
            if (postLike is Mention) {
                fun applyLike(): Int {
                    val index = adapter.items.indexOfFirst { it is Comment && it.id == c.id }
                    if (index < 0) return index
                    val comment = adapter.items[index] as Comment
                    val like = comment.reactions?.find { it.typeName == ActionSummaryType.LikeActionSummary.name }
                    when(like) {
                        null -> {
                            // The first like creates a summary with count 1, owned by the new
                            // reaction.
                            val _reference = Reaction(postLike.user, postLike.id)
                            (comment.reactions as MutableList<TypedReference>)
                                .add(TypedReference(ActionSummaryType.LikeActionSummary.name, 1, _reference))
                        }
                        else -> {
                            // An existing summary is incremented and owned by this user's
                            // reaction. For example, a count of 4 becomes 5.
                            like.count += 1
                            like.owner = Reaction(postLike.user, postLike.id)
                        }
                    }
                    return index
                }
                val index = applyLike()
                if (index >= 0) mainHandler.post { adapter.notifyItemChanged(index) }
            } else {
                Snackbar.make(findViewById<RecyclerView>(R.id.list), getString(R.string.comment_like_failure), Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Sends a disagreement with a fixed reason text through flagComment. A Dontagree result counts
     * as success, and a String is shown as the failure detail.
     */
    private fun reportDisagree(originalCommentId: String, flagTarget: FlagTarget) {
        repository.flagComment(originalCommentId, "Disagree message", flagTarget) { disagree ->
            val message = when {
                disagree is DonotAgreeMutation.Dontagree -> {
                    getString(R.string.comment_flag_success)
                }
                disagree is String -> {
                    getString(R.string.comment_flag_failure, disagree)
                }
                else -> {
                    getString(R.string.comment_flag_failure, "")
                }
            }
            Snackbar.make(findViewById<RecyclerView>(R.id.list), message, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * mentionId identifies the like to remove, and commentId identifies the row to update.
     */
    private fun unlikeComment(commentId: String, mentionId: String) {
        if (!authApi.hasAccessToken) {
            EventBus.getDefault().post(ShowCommentsRequest())
            return
        }

        // Any result that is not an Exception counts as success, including null.
        repository.removeLike(mentionId) { unLike ->
            if (unLike !is Exception) {
                fun applyLike(): Int {
                    val index = adapter.items.indexOfFirst { it is Comment && it.id == commentId }
                    if (index < 0) return index
                    val comment = adapter.items[index] as Comment
                    val like = comment.reactions?.find { it.typeName == ActionSummaryType.LikeActionSummary.name }
                    if (like != null) {
                        // Decrements the count and clears the owner. For example, 5 becomes 4.
                        // Without a summary, the row is still refreshed unchanged.
                        like.count -= 1
                        like.owner = null
                    }
                    return index
                }
                val index = applyLike()
                if (index >= 0) mainHandler.post { adapter.notifyItemChanged(index) }
            } else {
                Snackbar.make(findViewById<RecyclerView>(R.id.list), getString(R.string.comment_unlike_failure), Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Adapter callback for the edit action, which opens the edit dialog.
     */
    private fun startEdit(c: Comment) {
        showEditDialog(c)
    }

    /**
     * Shows an edit dialog with a countdown to the end of the comment's edit window. Posting sends
     * the new text, and the edited comment replaces the old row.
     */
    private fun showEditDialog(c: Comment) {
        if (!authApi.hasAccessToken) {
            EventBus.getDefault().post(ShowCommentsRequest())
            return
        }

        val builder = AlertDialog.Builder(this)
        var editWindowEnded = false
        val editText = EditText(this)
        val padding = editText.resources.getDimensionPixelSize(R.dimen.reply_text_padding)
        editText.setPadding(padding, padding, padding, padding)
        editText.setText(c.text)
        editText.setSelection(editText.text.length)
        // The dialog is not cancelable, so only its two buttons close it.
        builder.setCancelable(false)
        val df = DateFormats.create()
        // The end of the edit window is parsed from the comment summary's label using DateFormats.
        val endDate = df.parse(c.summary?.label)
        // Negative once the window has passed. CountDownTimer then calls onFinish as soon as it
        // starts, which marks the window ended.
        val msInFuture = endDate.time - System.currentTimeMillis()

        val textView = TextView(this)
        val textViewPadding = textView.resources.getDimensionPixelSize(R.dimen.reply_text_padding)
        textView.setPadding(textViewPadding, textViewPadding, textViewPadding, textViewPadding)
        textView.setTextColor(textView.resources.getColor(R.color.h20_black))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_timer, 0, 0, 0)
        textView.setCompoundDrawablePadding(DimensionUtils.dpToPx(this, 4));

        // Ticks once a second and shows the remaining time.
        editTimer = object : CountDownTimer(msInFuture, DateUtils.SECOND_IN_MILLIS) {
            override fun onTick(millisUntilFinished: Long) {
                var timeInMillis = millisUntilFinished
                // For example, 125000 ms gives 2 minutes. The remainder of 5000 ms then gives 5
                // seconds.
                val minutes = (timeInMillis / (DateUtils.MINUTE_IN_MILLIS)).toInt()
                timeInMillis %= DateUtils.MINUTE_IN_MILLIS
                val seconds = (timeInMillis / DateUtils.SECOND_IN_MILLIS).toInt()

                textView.text = "Edit Window: $minutes minutes $seconds seconds"
            }

            override fun onFinish() {
                textView.text = getString(R.string.edit_window_close_msg)
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                // A local flag captured by the post button, which checks it before sending.
                editWindowEnded = true
            }
        }
        editTimer!!.start()

        val linearLayout = LinearLayout(this)
        linearLayout.orientation = LinearLayout.VERTICAL
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        linearLayout.addView(editText, lp)
        linearLayout.addView(textView, lp)
        builder.setView(linearLayout)
        builder.setTitle(getString(R.string.edit_comment_message))
        builder.setPositiveButton(R.string.post_comment) { _, _ ->
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.hideSoftInputFromWindow(editText.windowToken, 0)
            // The local check skips the request once the countdown has ended. The server can still
            // refuse with EDIT_WINDOW_ENDED, handled below.
            if (!editWindowEnded) {
                EventBus.getDefault().post(AnalyticsEvents("commenting.edit.post"))
                repository.editComment(c.id, articleId, editText.text.toString()) { createComment ->
                    if (createComment is Comment) {
                        // The edited comment takes the old one's index, so the row stays where it
                        // was. A comment no longer listed (the list was refreshed meanwhile) has
                        // no row to replace. The list is changed on the main thread, where the
                        // RecyclerView reads it.
                        runOnUiThread {
                            val index = adapter.items.indexOfFirst { it is Comment && it.id == c.id }
                            if (index >= 0) {
                                adapter.items.removeAt(index)
                                adapter.items.add(index, createComment)
                                adapter.notifyItemChanged(index)
                            }
                        }
                        Snackbar.make(findViewById<RecyclerView>(R.id.list), R.string.coral_comment_post_success, Snackbar.LENGTH_SHORT).show()
                    } else {
                        when {
                            // A non-Comment result is compared with the EDIT_WINDOW_ENDED code.
                            // Any other value is appended to the failure message.
                            createComment?.equals("EDIT_WINDOW_ENDED")!! -> {
                                Snackbar.make(findViewById<RecyclerView>(R.id.list), getString(R.string.edit_window_close_msg), Snackbar.LENGTH_SHORT).show()
                            }
                            else -> {
                                Snackbar.make(findViewById<RecyclerView>(R.id.list), getString(R.string.comment_post_failure) + " " + createComment, Snackbar.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            } else {
                Snackbar.make(findViewById<RecyclerView>(R.id.list), getString(R.string.edit_window_close_msg), Snackbar.LENGTH_SHORT).show()
            }
        }
        builder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
            dialog.dismiss()
        }
        builder.create().show()
    }

    /**
     * A two-stage bottom sheet. The first view chooses between reporting the comment and reporting
     * the user, and the click swaps in the reason form. Both targets share one listener that
     * branches on the clicked view's id.
     */
    private fun showFlagDialog(commentId: String, userId: String) {
        if (!authApi.hasAccessToken) {
            EventBus.getDefault().post(ShowCommentsRequest())
            return
        }

        val bottomSheetDialog = BottomSheetDialog(this)

        val bottomSheetView = layoutInflater.inflate(R.layout.comments_flag_dialog, null)
        bottomSheetDialog.setContentView(bottomSheetView)
        // Holds the checked radio button's id, or -1 until one is chosen. Submit stays disabled
        // until then.
        var selectedOption = -1
        val listener = View.OnClickListener { click ->
            val flagDialog = layoutInflater.inflate(R.layout.flag_comment_dialog, null)
            bottomSheetView.visibility = View.GONE
            bottomSheetDialog.setContentView(flagDialog)
            flagDialog.findViewById<Button>(R.id.flagCommentSubmit).isEnabled = false
            flagDialog.findViewById<RadioGroup>(R.id.flagCommentOptions)
                    .setOnCheckedChangeListener { group, checkedId ->
                        selectedOption = checkedId;
                        flagDialog.findViewById<Button>(R.id.flagCommentSubmit).isEnabled = true
                    }

            // A user report relabels the options and shows option5. A comment report keeps the
            // labels from the layout.
            if (R.id.reportUsertext == click.getId()) {
                flagDialog.findViewById<RadioButton>(R.id.option1).setText(getString(R.string.report_username_offensive))
                flagDialog.findViewById<RadioButton>(R.id.option2).setText(getString(R.string.report_username_disagree))
                flagDialog.findViewById<RadioButton>(R.id.option3).setText(getString(R.string.report_username_impersonating))
                flagDialog.findViewById<RadioButton>(R.id.option4).setText(getString(R.string.report_spam))
                flagDialog.findViewById<RadioButton>(R.id.option5).setText(getString(R.string.report_other))
                flagDialog.findViewById<RadioButton>(R.id.option5).visibility = View.VISIBLE
            }

            flagDialog.findViewById<Button>(R.id.flagCommentSubmit).setOnClickListener {
                bottomSheetDialog.dismiss()
                // The free-text reason is sent along with every flag.
                var reason = flagDialog.findViewById<EditText>(R.id.reasonForReporting).text.toString()

                // Nothing is sent without a selected option.
                if(selectedOption != -1) {
                    when (click.getId()) {
                        R.id.reportCommenttext -> {
                            // Option 1 maps to offensive and option 2 to spam. Options 3, 4 and
                            // any other id map to COMMENT_OTHER.
                            val flagReason = when (selectedOption) {
                                R.id.option1 -> FlagReason.COMMENT_OFFENSIVE
                                R.id.option2 -> FlagReason.COMMENT_SPAM
                                R.id.option3 -> FlagReason.COMMENT_OTHER
                                R.id.option4 -> FlagReason.COMMENT_OTHER
                                else -> FlagReason.COMMENT_OTHER
                            }
                            if(selectedOption == R.id.option3) {
                                // Option 3 is sent as a disagreement instead of a flag
                                reportDisagree(
                                    commentId,
                                    FlagTarget.COMMENTS
                                )
                            } else {
                                submitFlag(
                                    commentId,
                                    userId,
                                    reason,
                                    flagReason,
                                    FlagTarget.COMMENTS
                                )
                            }
                        }
                        R.id.reportUsertext -> {
                            // Each of the five options maps to its own user reason, with
                            // USERNAME_OTHER as the fallback.
                            val flagReason = when (selectedOption) {
                                R.id.option1 -> FlagReason.USERNAME_OFFENSIVE
                                R.id.option2 -> FlagReason.USERNAME_NOLIKE
                                R.id.option3 -> FlagReason.USERNAME_IMPERSONATING
                                R.id.option4 -> FlagReason.USERNAME_SPAM
                                R.id.option5 -> FlagReason.USERNAME_OTHER
                                else -> FlagReason.USERNAME_OTHER
                            }
                            submitFlag(commentId,
                                userId,
                                reason,
                                flagReason,
                                FlagTarget.USERS
                            )
                        }
                    }
                }
            }
        }
        bottomSheetView.findViewById<TextView>(R.id.reportCommenttext).setOnClickListener(listener)
        bottomSheetView.findViewById<TextView>(R.id.reportUsertext).setOnClickListener(listener)

        bottomSheetDialog.show()

    }

    /**
     * The analytics event is posted before the sign-in check. The reply is created under parentId
     * in this article.
     */
    private fun showReplyDialog(articleId: String, parentId: String, author: String) {
        EventBus.getDefault().post(AnalyticsEvents("commenting.reply"))
        if (!authApi.hasAccessToken) {
            EventBus.getDefault().post(ShowCommentsRequest())
            return
        }

        val builder = AlertDialog.Builder(this)
        val editText = EditText(this)
        editText.setHint(R.string.type_reply_here)
        val padding = editText.resources.getDimensionPixelSize(R.dimen.reply_text_padding)
        editText.setPadding(padding, padding, padding, padding)
        // The box is prefilled with a text built from the author, and the cursor is placed at its
        // end.
        editText.setText(getString(R.string.initial_reply_text, author))
        editText.setSelection(editText.text.length)
        builder.setView(editText)
        builder.setTitle(getString(R.string.replyto, author))
        builder.setPositiveButton(R.string.post_comment) { _, _ ->
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.hideSoftInputFromWindow(editText.windowToken, 0)
            repository.createComment(articleId, parentId, editText.text.toString()) { createComment: Any? ->
                if (createComment is Comment) {
                    // The list is changed on the main thread, where the RecyclerView reads it.
                    runOnUiThread {
                        val index = adapter.items.indexOfFirst { it is Comment && it.id == parentId }
                        // index + 1 puts the reply directly after the parent row. A parent no longer
                        // listed (the list was refreshed meanwhile) gets no reply row.
                        if (index >= 0) adapter.items.add(index + 1, createComment)
                        // Rebuilds every row, including when no reply row was inserted.
                        adapter.notifyDataSetChanged()
                    }
                    Snackbar.make(findViewById<RecyclerView>(R.id.list), R.string.coral_comment_post_success, Snackbar.LENGTH_SHORT).show()
                } else {
                    Snackbar.make(findViewById<RecyclerView>(R.id.list), getString(R.string.comment_post_failure) + " " + createComment, Snackbar.LENGTH_SHORT).show()
                }
            }
        }
        builder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
            dialog.dismiss()
        }
        builder.create().show()
    }

    /**
     * Wires the views and the post box, then either sets up the comments at once or refreshes
     * expired credentials first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comments_graphql)

        findViewById<TextView>(R.id.commentsGuidelinesTxt).movementMethod = LinkMovementMethod.getInstance()

        // The spinner shows until a fetch completes or retained items are restored.
        findViewById<ProgressBar>(R.id.progressBar).setVisible(true)
        EventBus.getDefault().post(AnalyticsEvents("commenting.show"))
        // Registers for onError and onEvent. onDestroy unregisters.
        EventBus.getDefault().register(this)
        authApi = AuthAPI.initializeInstance(this)
        articleId = intent.getStringExtra("asset_id") ?: ""
        endpoint = intent.getStringExtra("comments_endpoint") ?: ""
        commentClosed = intent.getBooleanExtra("comment_closed", false)


        setSupportActionBar(findViewById<Toolbar>(R.id.comments_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false);
        findViewById<Toolbar>(R.id.comments_toolbar).setNavigationOnClickListener { onBackPressed() }

        // Submit starts disabled. The text watcher enables it once text is typed and the
        // repository exists.
        findViewById<ImageView>(R.id.submitButton).isEnabled = false

        if (commentClosed) {
            findViewById<LinearLayout>(R.id.postCommentLayout).setVisible(false)
        }

        findViewById<EditText>(R.id.editComment).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Submit is enabled only when the box holds at least one character and the
                // comments are set up (a credentials refresh sets them up later).
                findViewById<ImageView>(R.id.submitButton).isEnabled = s?.length ?: 0 > 0 && ::repository.isInitialized
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })


        // Posts the box's text as a new top-level comment, and sends signed-out users to the
        // sign-in request instead.
        findViewById<ImageView>(R.id.submitButton).setOnClickListener { view ->
            if (!authApi.hasAccessToken) {
                EventBus.getDefault().post(ShowCommentsRequest())
                return@setOnClickListener
            }
            val editText = findViewById<EditText>(R.id.editComment)

            // Disabled until the text changes again. Clearing the box below leaves it empty, so
            // the watcher keeps it disabled.
            findViewById<ImageView>(R.id.submitButton).isEnabled = false
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.hideSoftInputFromWindow(editText.windowToken, 0)
            // A null parent makes this a top-level comment.
            repository.createComment(articleId, null, editText.text.toString()) { createComment: Any? ->
                if (createComment is Comment) {
                    // New top-level comments go first in the list. The list is changed on the main
                    // thread, where the RecyclerView reads it.
                    mainHandler.post {
                        adapter.items.add(0, createComment)
                        adapter.notifyItemInserted(0)
                        // Also refreshes the row that was first before the insert, now at position
                        // 1.
                        adapter.notifyItemChanged(1)
                    }
                    Snackbar.make(findViewById<RecyclerView>(R.id.list), R.string.coral_comment_post_success, Snackbar.LENGTH_SHORT).show()
                } else {
                    Snackbar.make(findViewById<RecyclerView>(R.id.list), getString(R.string.comment_post_failure) + " " + createComment, Snackbar.LENGTH_SHORT).show()
                }
            }
            editText.setText("")
        }

        // Only a signed-in user with expired credentials waits for a refresh. Signed-out users get
        // the comments straight away.
        if(authApi.hasAccessToken) {
            if(authApi.isCredentialsExpired) {
                refreshAuth()
                // setupComments is skipped here because refreshAuth calls it once the refresh
                // answers.
                return
            }
        }

        setupComments()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Cancels the most recent edit countdown so that it stops updating a dialog that is gone.
        editTimer?.cancel()
    }

    override fun onRetainCustomNonConfigurationInstance(): Any? {
        // Returns null when no list has loaded, so the next instance fetches again. Otherwise it
        // returns the list paired with its last page.
        return items?.let { it to pageInfo }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onError(errorEvent: ErrorEvent) {
        Toast.makeText(this@CoralCommentsActivity, R.string.error_msg_unexpected, Toast.LENGTH_LONG).show()
    }
    /**
     * With no threadMode, EventBus delivers on the posting thread. fetchComments moves its view
     * work to the UI thread itself.
     */
    @Subscribe
    fun onEvent(event: AnalyticsEventData) {
        if (event.isRefresh) {
            // A refresh event carries the new token. A new repository is built so that its client
            // sends that token, and then the first page is fetched again.
            token = event.token
            repository = CommentRepository(apiLazy)
            fetchComments(articleId)
        }
    }

    // Adds the bearer token and retries once with refreshed credentials when the server answers NOT_AUTHORIZED
    class ReAuthInterceptor(val context: Context, private val token: String?) : Interceptor {

        /**
         * Adds the held token as a bearer header and reads the whole response body. On
         * NOT_AUTHORIZED it re-authenticates and retries once.
         */
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            var creds: Credentials? = null
            val request = chain.request()
            // The copy keeps the original method and body so the request is otherwise unchanged.
            val builder = request.newBuilder().method(request.method, request.body)

            builder.addHeader("Authorization", "Bearer $token")

            val response = chain.proceed(builder.build())
            // Reading the body as a string consumes it, so the response returned below is rebuilt
            // from this string.
            val body = response.body?.string()
            // check body
            if (body?.contains("NOT_AUTHORIZED")!!) {
                // do a manual refresh
                runBlocking {
                    // runBlocking holds this OkHttp thread until re-authentication returns.
                    try {
                        val authApi = AuthAPI.initializeInstance(this@ReAuthInterceptor.context)
                        creds = authApi.reAuthenticate(context)
                    } catch (exc: Exception) {
                        // A failure is logged and creds stays null, so the original response is
                        // returned.
                        if (exc is Auth0Exception) {
                            AppUtils.logAuth0Failure(exc)
                        }
                        exc.printStackTrace()
                    }
                }

                if (null != creds) {
                    // Built from the original request, so it carries only the new Authorization
                    // header.
                    val refreshedRequest = request.newBuilder().method(request.method, request.body).addHeader(
                        "Authorization",
                        "Bearer " + creds!!.accessToken
                    ).build()
                    // The retry's response is returned without checking its body, so each request
                    // is retried at most once.
                    return chain.proceed(refreshedRequest)
                }

            }

            // Wraps the buffered text in a new body with the original content type, or an empty
            // one if no body came back.
            return response.newBuilder()
                .body(ResponseBody.create(response.body?.contentType(), (body ?: "")))
                .build()
        }
    }

    /**
     * Refreshes credentials in the background, then sets up the comments on the UI thread whether
     * or not the refresh succeeded. setupComments reads whatever token authApi then holds.
     */
    private fun refreshAuth() {
        authApi.reAuthenticateAsync(applicationContext) { _, exception ->
            runOnUiThread { setupComments() }
            exception?.let {
                // Only failures are logged. The setup above runs in both cases.
                AppUtils.logAuth0Failure(it)
            }
        }
    }
}
