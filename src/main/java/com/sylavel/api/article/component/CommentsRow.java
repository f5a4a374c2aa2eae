/*
 * Shows a full-width comments button for one article and keeps its comment count current. Loading
 * runs in two asynchronous steps: a story check, then a count request. The count result updates
 * the count fields, rebinds the stored holder, and notifies the listener and the adapter through
 * the shared main-looper handler. The flags loading, loaded, fetched and visible decide whether a
 * click listener is attached, which step onAppear starts, whether becoming visible starts another
 * load, and whether the row is shown. Clicks post an event on the default EventBus rather than
 * calling the listener.
 */
package com.sylavel.api.article.component;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.android_analytics.model.AnalyticsArticle;
import com.sylavel.api.article.R;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.comments2.CommentCount;
import app.comments3.CommentRepository;
import events.AnalyticsEventData;
import events.OpenCommentsEvent;
import events.ShowCommentsRequest;
import kotlin.Unit;
import app.network.ServiceClient;
import app.article.rows.ArticleActionListener;
import app.article.rows.VisibilityAware;

public class CommentsRow extends SectionItem implements VisibilityAware {

    private AnalyticsArticle article;
    /**
     * Shared by every instance, so listener calls and view updates run on the UI thread whatever
     * thread the callbacks use.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private CommentsListener commentsListener;
    /**
     * Set only by a non-negative count result; while it is false, becoming visible starts the
     * whole load again.
     */
    private boolean fetched;
    /**
     * Starts false, so the row stays GONE until setVisibleToUser(true) and a later bind.
     */
    private boolean visible;
    private String apiToken;

    private CommentRepository api;
    private int commentCount;
    private boolean hasMoreComments;

    public interface CommentsListener {

        /**
         * On comments fetched.
         */
        void onCommentsUpdated(AnalyticsArticle article, int commentCount, boolean hasMoreComments);

        void onShowComments(AnalyticsArticle article, int commentCount);
    }

    public CommentsRow(Activity activity, AnalyticsArticle article, ArticleActionListener listener,
            String fmt, String apiToken, CommentsListener commentsListener) {
        super(activity, SectionType.COMMENTS_BUTTON, R.layout.row_comments, listener);

        new StringBuilder().append(activity.getString(R.string.comments)).append(" ");
        this.article = article;
        this.commentsListener = commentsListener;
        this.fetched = false;
        this.apiToken = apiToken;
        loading = true;
        loadComments();
    }

    /**
     * Step one checks the story. Only a successful response goes on to request the count, while
     * both outcomes set loaded.
     */
    private void fetchComments() {
        if (api == null) {
            api = new CommentRepository(new ServiceClient(apiToken).buildRetrofit(new OkHttpClient()));
        }
        api.checkStory2(article.mId, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                requestCommentCount();
                loaded = true;
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.v("RowComments", "story check failed in coral");
                loaded = true;
            }
        });
    }

    /**
     * True once the story check has finished, whether or not it succeeded; onAppear then skips the
     * check and only re-requests the count.
     */
    private boolean loaded;

    private void onButtonClick(View view) {
        CommentsRow.this.onItemClick(this, view);
    }

    private void rebindHolder() {
        bindViewHolder(holder);
    }

    private void notifyCountChanged() {
        this.commentsListener.onCommentsUpdated(CommentsRow.this.article, commentCount, hasMoreComments);
    }

    /**
     * Tells the list adapter that this row changed, on the main looper since results arrive on the
     * callback's thread.
     */
    private void notifyItemChanged() {
        mainHandler.post(() -> {
            // The row may have been recycled or removed before this runs, so the adapter is
            // notified only while the holder is still attached at a valid position.
            if (holder != null && holder.getBindingAdapter() != null
                    && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                holder.getBindingAdapter().notifyItemChanged(holder.getBindingAdapterPosition());
            }
        });
    }

    private void notifyLoadFailed() {
        this.commentsListener.onShowComments(CommentsRow.this.article, commentCount);
    }

    /**
     * Handles the count result and expects a non-null counts value. A negative count keeps the
     * earlier count fields and leaves fetched unchanged. A non-null exception makes the listener's
     * onShowComments fire with whatever count is stored. The adapter is notified in every case.
     */
    private Unit onCommentsLoaded(CommentCount counts, Exception e) {
        this.loading = false;
        if ((holder) != null) {
            mainHandler.post(this::rebindHolder);
        }
        if (counts.getCount() >= 0) {
            this.fetched = true;
            this.commentCount = counts.getCount();
            this.hasMoreComments = counts.getEnabled();
            if (commentsListener != null) {
                mainHandler.post(this::notifyCountChanged);
            }
        }
        if (e != null) {
            mainHandler.post(this::notifyLoadFailed);
        }

        notifyItemChanged();
        return null;
    }

    private void requestCommentCount() {
        if (api == null) {
            api = new CommentRepository(new ServiceClient(apiToken).buildRetrofit(new OkHttpClient()));
        }
        api.getCommentCount(article.mId, this::onCommentsLoaded);
    }

    public void loadComments() {
        fetchComments();
    }

    /**
     * Records visibility for the next bind. If no count has been fetched yet, becoming visible
     * restarts loading, so repeated visibility changes can start repeated requests until one
     * succeeds.
     */
    @Override
    public void setVisibleToUser(boolean visible) {
        this.visible = visible;
        if (!fetched && visible) {
            loadComments();
        }
    }

    public void setDisplayed(boolean visible) {
    }

    /**
     * Each appearance refreshes: once the story check has completed it only re-requests the count,
     * otherwise it runs the check first.
     */
    @Override
    public void onAppear() {
        super.onAppear();
        if (loaded) {
            requestCommentCount();
        } else {
            fetchComments();
        }
    }

    /**
     * True from construction until the first count result; while it is true, bindViewHolder
     * attaches no click listener.
     */
    private boolean loading;

    /**
     * The most recently bound holder, or null before the first bind; used for rebinding and
     * adapter notifications.
     */
    private CommentsViewHolder holder;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        this.holder = (CommentsViewHolder) holder;
        if ((this.holder) == null) {
            return;
        }
        if (!loading) {
            ((CommentsViewHolder) holder).commentsButton.setOnClickListener(this::onButtonClick);
        }
        if (visible) {
            ((CommentsViewHolder) holder).itemView.setVisibility(View.VISIBLE);
        } else {
            ((CommentsViewHolder) holder).itemView.setVisibility(View.GONE);
        }

    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new CommentsViewHolder(view, listener);
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    /**
     * With zero comments and a sticky analytics event that is present but not active, this posts a
     * show-comments request. Otherwise, including when no sticky event exists, it posts an event
     * that opens this article's comments.
     */
    @Override
    public void onItemClick(SectionItem item, View view) {
        if (view.getId() == R.id.show_comments_button) {
            if (commentCount == 0 && EventBus.getDefault().getStickyEvent(AnalyticsEventData.class) != null
                    && !EventBus.getDefault().getStickyEvent(AnalyticsEventData.class).isActive()) {
                EventBus.getDefault().post(new ShowCommentsRequest());
            } else {
                EventBus.getDefault()
                        .post(new OpenCommentsEvent(article.mId, hasMoreComments));
            }
        }
    }

    public static class CommentsViewHolder extends RecyclerView.ViewHolder {
        public CommentsViewHolder(View root, ArticleActionListener listener) {
            super(root);
            commentsButton = (AppCompatButton) root.findViewById(R.id.show_comments_button);
        }

        public AppCompatButton commentsButton;
    }

}
