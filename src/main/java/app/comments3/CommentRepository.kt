/*
 * Wraps an Apollo GraphQL client to count, load, post, edit, like, flag and report comments on an
 * asset, plus one Retrofit request to a story-check service. Each operation builds a generated
 * query or mutation, enqueues it, and turns the asynchronous response into a callback argument: an
 * exception, the first server error's translation key, or a mapped result. Comment-list responses
 * go through buildCommentTree, which calls mapComment on every node and nests replies into
 * CommentPage objects. The repository keeps no mutable state of its own. The bulk count method is
 * the only suspend function, and it awaits the Deferred values made by queryCommentCount.
 */
package app.comments3

import android.util.Log
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Error
import com.apollographql.apollo.api.Response
import app.coroutines.toDeferred
import com.apollographql.apollo.exception.ApolloException
import com.sylavel.api.config.ServerHost
import com.sylavel.coraltalk.service.CoralCheckService
import app.comment.CommentConnection
import app.comment.SingleComment
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import app.comments2.AssetOutcome
import app.comments2.Comment
import app.comments2.CommentCount
import app.comments2.CommentPage
import app.comments2.ErrorOutcome
import app.comments2.ItemId
import app.comments2.Mention as LikeAction
import app.comments2.OptionalFlag
import app.comments2.Outcome
import app.comments2.Reaction
import app.comments2.TypedReference
import app.comments2.UserInfo
import okhttp3.ResponseBody
import app.comments.CommentCountQuery
import app.comments.CommentsQuery
import app.comments.CreateCommentMutation
import app.comments.CreateLikeActionMutation
import app.comments.DeleteLikeActionMutation
import app.comments.DonotAgreeMutation
import app.comments.EditCommentMutation
import app.comments.LoadMoreCommentsQuery
import app.comments.PostFlagMutation
import retrofit2.Callback
import retrofit2.Retrofit
import app.moderation.RichTextInput as CommentEditInput
import app.moderation.ReportReason as FlagReason
import app.moderation.ResourceType as ItemType
import app.moderation.ItemIdInput as LikeInput
import app.moderation.SortDirection as SortOrder
import app.moderation.CommentSortField as SortedBy

/**
 * Every method creates a fresh query or mutation from its arguments, so calls do not depend on
 * each other or on their order.
 */
class CommentRepository(private val client: ApolloClient) {

    /**
     * Builds a new Retrofit instance on each call, with the base URL from
     * ServerHost.url("comments/"), and enqueues the check request. The caller's Callback gets the
     * raw ResponseBody without any parsing here.
     */
    fun checkStory2(articleId: String, callback: Callback<ResponseBody>) {
                Retrofit.Builder()
                        .baseUrl(ServerHost.url("comments/"))
                        .build().create(CoralCheckService::class.java)
                        .checkStory(articleId)
                        .enqueue(callback)
    }

    companion object {
        /**
         * Used only as the log tag in the bulk count error path.
         */
        private val TAG: String? = CommentRepository::class.simpleName
    }

    /**
     * The callback gets an ApolloException on transport failure, a String translation key when the
     * server reports errors, or a mapped Comment on success. It is never called when the result,
     * its comment or its fragments are null.
     */
    fun createComment(assetId: String, parentId: String?, body: String, callback: (Any) -> Unit) {
        val mutation = CreateCommentMutation
                .builder()
                .assetId(assetId)
                .parentId(parentId)
                .body(body)
                .build()
        client.mutate(mutation).enqueue(object : ApolloCall.Callback<CreateCommentMutation.Data2>() {
            override fun onFailure(e: ApolloException) {
                callback(e)

            }

            override fun onResponse(response: Response<CreateCommentMutation.Data2>) {
                val data = response.data()
                val result = data?.createComment
                val errors = result?.errors
                // The `== true` test treats a null error list as no errors. Only the first error's
                // translationKey reaches the caller, and any later errors are dropped.
                if (errors?.isNotEmpty() == true) {
                    callback(errors[0].translationKey)
                } else {
                    if (result != null) {
                        result.comment?.fragments?.let {
                            // The root id is passed as null, so the returned comment's parent (if
                            // any) carries a null rootId.
                            callback(mapComment(it.singleComment, null))
                        }
                    }
                }
            }

        })
    }

    /**
     * The callback gets an exception, the first error's translation key, or result?.dontagree. The
     * last one is null when data or createDontAgree is missing.
     */
    fun flagComment(commentId: String, message: String, itemType: ItemType, callback: (Any?) -> Unit) {
        val mutation = DonotAgreeMutation.
                builder()
                .commentID(commentId)
                .message(message)
                .itemType(itemType)
                .build()

        client.mutate(mutation).enqueue(object : ApolloCall.Callback<DonotAgreeMutation.Data2>() {
            override fun onFailure(e: ApolloException) {
                callback.invoke(e)
            }

            override fun onResponse(response: Response<DonotAgreeMutation.Data2>) {
                val data = response.data()
                val result = data?.createDontAgree
                // The condition is a Boolean?, so both a null result and a null error list fall
                // through to else.
                when (result?.errors?.isNotEmpty()) {
                    true -> callback(result.errors[0].translationKey)
                    else -> callback(result?.dontagree)
                }
            }

        })
    }

    /**
     * The same text goes into both the plain body and the rich-text body of the edit input.
     * Response handling matches createComment.
     */
    fun editComment(commentId: String, articleId: String, editedBody: String, callback: (Any) -> Unit) {
        val editInput = CommentEditInput
                .builder()
                .setBody(editedBody)
                .setRichTextBody(editedBody)
                .build()

        val mutation = EditCommentMutation
                .builder()
                .setCommentId(commentId)
                .setAssetId(articleId)
                .setEdit(editInput)
                .build()

        client.mutate(mutation).enqueue(object : ApolloCall.Callback<EditCommentMutation.Data2>() {
            override fun onFailure(e: ApolloException) {
                callback(e)
            }

            override fun onResponse(response: Response<EditCommentMutation.Data2>) {
                val data = response.data()
                val result = data?.editComment
                val errors = result?.errors
                if (errors?.isNotEmpty() == true) {
                    callback(errors[0].translationKey)
                } else {
                    if (result != null) {
                        result.comment?.fragments?.let {
                            callback(mapComment(it.singleComment, null))
                        }
                    }
                }
            }
        })
    }

    /**
     * The callback always gets a CommentCount. On any failure that count is the sentinel
     * CommentCount(-1, false), paired with a non-null exception, so callers can test the exception
     * or the -1.
     */
    fun getCommentCount(assetId: String, callback: (CommentCount, Exception?) -> Unit) {
        val query = CommentCountQuery
                .builder()
                .assetId(assetId)
                .build()

        client.query(query).enqueue(object : ApolloCall.Callback<CommentCountQuery.CommentCountData>() {
            override fun onFailure(e: ApolloException) {
                callback(CommentCount(-1, false), e)
            }

            override fun onResponse(response: Response<CommentCountQuery.CommentCountData>) {
                val count = response.data()?.asset?.totalCommentCount
                // The asset's isClosed value becomes the second CommentCount argument on success.
                val enabled = response.data()?.asset?.isClosed
                if (count != null) {
                    callback(CommentCount(count, enabled!!), null)
                } else {
                    // A missing count, for example when the asset is absent, is reported as an
                    // ApolloException with the message "null count" rather than through onFailure.
                    callback(CommentCount(-1, false), ApolloException("null count"))
                }
            }

        })
    }

    /**
     * Returns the call converted by toDeferred instead of enqueuing it, so
     * getCommentsCountForBulkAssetIds can await many counts together.
     */
    fun queryCommentCount(assetId: String):
            Deferred<Response<CommentCountQuery.CommentCountData>> {
        val query = CommentCountQuery
                .builder()
                .assetId(assetId)
                .build()

        val call = client
                .query(query)

        return call.toDeferred()
    }

    suspend fun getCommentsCountForBulkAssetIds(assetIds: List<String>, callback: ((Outcome) -> Unit)?) {
        // The Deferred list has the same order as assetIds, which lets the loop index map each
        // response back to its asset id.
        val assetList = assetIds.map { queryCommentCount(it) }
        try {
            // awaitAll fails as soon as any Deferred fails. In that case the catch block reports
            // one ErrorOutcome and no per-asset outcomes are sent from the loop.
            val assetResultsList = assetList.awaitAll()
            for ((index, response) in assetResultsList.withIndex()) {
                // Example: for ids [a, b] where b's response has errors, the callback gets
                // AssetOutcome(a, n) and then an ErrorOutcome holding all of b's errors, which
                // does not name b.
                val hasErrors = response.hasErrors()
                if (hasErrors) {
                    callback?.invoke(ErrorOutcome(response.errors().toList()))
                } else {
                    val commentsCount = response.data()?.asset?.totalCommentCount
                    // An error-free response with a null count produces no callback at all for
                    // that asset.
                    if (commentsCount != null) {
                        callback?.invoke(AssetOutcome(assetIds[index], commentsCount))
                    }
                }
            }

        } catch (e: Exception) {
            // The exception text is wrapped as a GraphQL Error that has only a message, so callers
            // handle one ErrorOutcome type for both server and transport errors. With a null
            // callback, results are computed but discarded.
            callback?.invoke(ErrorOutcome(listOf(Error(e.toString(), null, null))))
            Log.d(TAG, "Comments count fetch error. Error: " + e.message)
        }
    }


    /**
     * Loads the root comments of an asset, capped by limit. On transport failure the callback's
     * second argument is the exception's cause rather than the ApolloException itself.
     */
    fun getComments(assetId: String, limit: Int, callback: (CommentPage?, Any?) -> Unit) {
        val query = CommentsQuery
                .builder()
                .assetId(assetId)
                .limit(limit)
                .build()

        client.query(query).enqueue(object : ApolloCall.Callback<CommentsQuery.CommentsData>() {
            override fun onFailure(e: ApolloException) {
                callback(null, e.cause)
            }

            override fun onResponse(response: Response<CommentsQuery.CommentsData>) {
                if (response.hasErrors()) {
                    // Only the first GraphQL error's message is kept, re-wrapped as an
                    // ApolloException.
                    val exception = ApolloException((response.errors()[0] as Error).message())
                    callback(null, exception)
                } else {
                    val data = response.data()
                    val connection = data?.asset?.comments?.fragments?.connection
                    // The connection is read from data.asset.comments. A null at any step becomes
                    // a "null connection" error, so buildCommentTree is only reached with a
                    // non-null connection.
                    if (connection == null) callback(null, ApolloException("null connection"))
                    else callback(buildCommentTree(connection), null)

                }
            }

        })
    }

    /**
     * The comment id is wrapped in an item-id input for the like mutation. The callback gets an
     * exception, a translation key, or a LikeAction holding the like id, its item id and the
     * liking user.
     */
    fun likeComment(commentId: String, callback: (Any) -> Unit) {
        val likeInput = LikeInput
                .builder()
                .setItemId(commentId)
                .build()

        val mutation = CreateLikeActionMutation
                .builder()
                .input(likeInput)
                .build()

        client.mutate(mutation).enqueue(object : ApolloCall.Callback<CreateLikeActionMutation.Data2>() {
            override fun onFailure(e: ApolloException) {
                callback(e)
            }

            override fun onResponse(response: Response<CreateLikeActionMutation.Data2>) {
                val result = response.data()?.createLikeAction
                val errors = result?.errors
                if (errors?.isNotEmpty() == true) {
                    callback(errors[0].translationKey)
                } else if (result != null) {
                    // When the result exists but its like is null, the callback is not invoked.
                    result.like?.let {
                        callback(LikeAction(
                                it.id,
                                it.itemId,
                                UserInfo(it.user?.id!!, it.user?.username!!, it.user?.displayName)
                        ))
                    }
                }
            }

        })
    }


    /**
     * Unlike getComments, GraphQL errors in the response are not inspected here; they surface only
     * as a null connection, which is reported to the callback as an error.
     */
    fun getSortedComments(assetId: String, parentId: String? = null, limit: Int, cursor: String?, sortOrder: SortOrder = SortOrder.DESC, sortedBy: SortedBy, callback: (CommentPage?, Any?) -> Unit) {
        // The cursor, sort order, sort field and parentId are all handed to the builder as given.
        // cursor and parentId may be null.
        val query = LoadMoreCommentsQuery
                .builder()
                .assetId(assetId)
                .limit(limit)
                .cursor(cursor)
                .sortOrder(sortOrder)
                .sortedBy(sortedBy)
                .parentId(parentId)
                .build()

        client.query(query).enqueue(object : ApolloCall.Callback<LoadMoreCommentsQuery.Data2>() {
            override fun onFailure(e: ApolloException) {
                callback(null, e)
            }

            override fun onResponse(response: Response<LoadMoreCommentsQuery.Data2>) {
                val data = response.data()
                // This query returns comments directly under data rather than under an asset, so
                // the path differs from getComments.
                val connection = data?.comments?.fragments?.connection
                if (connection == null) callback(null, ApolloException("null connection"))
                else callback(buildCommentTree(connection), null)
            }

        })
    }

    /**
     * The callback gets an exception, the first error's translation key, or result?.flag. The flag
     * may be null when the data or createFlag is missing.
     */
    fun reportComment(commentId: String, message: String, reason: FlagReason, itemType: ItemType, callback: (Any?) -> Unit) {
        val mutation = PostFlagMutation.
                builder()
                .setCommentId(commentId)
                .setMessage(message)
                .setReason(reason)
                .setItemType(itemType)
                .build()

        client.mutate(mutation).enqueue(object : ApolloCall.Callback<PostFlagMutation.Data>() {
            override fun onFailure(e: ApolloException) {
                callback(e)
            }

            override fun onResponse(response: Response<PostFlagMutation.Data>) {
                val data = response.data()
                val result = data?.createFlag
                val errors = result?.errors
                if (errors?.isNotEmpty() == true) {
                    callback(errors[0].translationKey)
                } else {
                    callback(result?.flag)
                }
            }

        })
    }

    /**
     * The likeId is passed to the mutation builder's commentId setter.
     */
    fun removeLike(likeId: String, callback: (Any) -> Unit) {
        val mutation = DeleteLikeActionMutation
                .builder()
                .commentId(likeId)
                .build()

        client.mutate(mutation).enqueue(object : ApolloCall.Callback<DeleteLikeActionMutation.Data2>() {
            override fun onFailure(e: ApolloException) {
                callback(e)

            }

            override fun onResponse(response: Response<DeleteLikeActionMutation.Data2>) {
                val result = response.data()?.deleteLikeAction
                val errors = result?.errors
                if (errors?.isNotEmpty() == true) {
                    callback(errors[0].translationKey)
                } else {
                    // Success echoes the caller's likeId back instead of any server data. Only
                    // errors are checked, so a response with null data also counts as success.
                    callback(likeId)
                }
            }

        })
    }

    /**
     * Converts one SingleComment fragment into the app's Comment. parentId is the root comment's
     * id and is stored only inside the parent reference.
     */
    private fun mapComment(singleComment: SingleComment, parentId: String?): Comment {
        val userDetails = singleComment.user?.fragments?.user
        return Comment(
                text = singleComment.body,
                author = UserInfo(
                        id = userDetails?.id ?: "",
                        username = userDetails?.username ?: "",
                        displayName = userDetails?.displayName
                ),
                reactions = singleComment.actionSummaries.map { reaction ->
                    TypedReference(reaction.typename, reaction.count ?: 0, reaction.currentUser?.let {
                        Reaction(
                                user = userDetails?.let { UserInfo(id = it.id, username = it.username, displayName = it.displayName) },
                                id = it.id
                        )
                    })
                },
                id = singleComment.id,
                createdAt = singleComment.createdAt.toString(),
                parent = singleComment.parent?.let { ItemId(id = it.id, rootId = parentId) },
                status = singleComment.status,
                summary = OptionalFlag(
                        flag = singleComment.editing?.edited,
                        label = singleComment.editing?.editableUntil as String?
                ),
                replyCount = (singleComment.replyCount ?: 0).toInt()

        )

    }


    // Replies are nested up to three levels below a root comment; every reply refers to the root comment's id.
    private fun buildCommentTree(connection: CommentConnection?): CommentPage {

        // The index field records depth. Example: root R, reply A to R, B to A and C to B get
        // indexes 0, 1, 2 and 3.
        val rootComments = arrayListOf<Comment>()
        connection?.nodes?.forEach { node ->

            val rootSingleComment = node.fragments.singleComment
            val comment = mapComment(rootSingleComment, null)
            comment.index = 0
            rootComments.add(comment)

            // A CommentPage of replies is assigned only when a node has at least one reply, so
            // comments without replies keep whatever replies value Comment starts with.
            if (node.replies.nodes.size > 0) {
                val replies = arrayListOf<Comment>()
                node.replies.nodes.forEach { replyNode ->

                    val replySingleComment = replyNode.fragments.singleComment
                    // Replies at every depth receive the root comment's id (comment.id), not their
                    // direct parent's id, as rootId.
                    val reply = mapComment(replySingleComment, comment.id)

                    reply.index = 1
                    replies.add(reply)
                    if (replyNode.replies.nodes.size > 0) {
                        val nestedReplies = arrayListOf<Comment>()
                        replyNode.replies.nodes.forEach { nestedNode ->
                            val nestedSingleComment = nestedNode.fragments.singleComment
                            val nested = mapComment(nestedSingleComment, comment.id)
                            nested.index = 2
                            nestedReplies.add(nested)
                            // Replies of depth-3 comments are never read, so anything deeper than
                            // index 3 is absent from the built page.
                            if (nestedNode.replies.nodes.size > 0) {

                                val competeNestedReplies = arrayListOf<Comment>()

                                nestedNode.replies.nodes.forEach { competeNestedNode ->
                                    val competeNestedSingleComment = competeNestedNode.fragments.singleComment
                                    val competeNestedComment = mapComment(competeNestedSingleComment, comment.id)
                                    competeNestedComment.index = 3
                                    competeNestedReplies.add(competeNestedComment)

                                }

                                // Each level's page copies hasNextPage and the cursors from that
                                // level's own reply connection, so each level can be paged on its
                                // own.
                                nested.replies = CommentPage(
                                        comments = competeNestedReplies,
                                        hasNextPage = nestedNode.replies.hasNextPage,
                                        startCursor = nestedNode.replies.startCursor.toString(), endCursor = nestedNode.replies.endCursor.toString()
                                )
                            }
                        }

                        // The reply's page is built after all of its nested replies and their
                        // depth-3 pages have been filled in.
                        reply.replies = CommentPage(comments = nestedReplies,
                                hasNextPage = replyNode.replies.hasNextPage, startCursor = replyNode.replies.startCursor.toString(), endCursor = replyNode.replies.endCursor.toString())

                    }
                }
                // The root's page is assigned after its whole reply subtree is built, so it holds
                // fully nested replies.
                comment.replies = CommentPage(
                        comments = replies,
                        hasNextPage = node.replies.hasNextPage,
                        startCursor = node.replies.startCursor.toString(),
                        endCursor = node.replies.endCursor.toString()
                )

            }
        }
        // Throws NullPointerException when connection is null, even though the loop above
        // tolerates a null connection; callers check for a null connection before calling
        // here. A null startCursor or endCursor becomes the text "null"
        // through toString(), not an empty value.
        return CommentPage(
                comments = rootComments,
                hasNextPage = connection?.hasNextPage!!,
                startCursor = connection.startCursor.toString(),
                endCursor = connection.endCursor.toString()
        )

    }
}
