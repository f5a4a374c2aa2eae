/*
 * A layout-inflated view with share, retweet count and like count controls for a tweet. The
 * constructor inflates the layout into this view and looks up the child views. setClickListners
 * then wires share to a plain-text send intent built from the tweet's user and text, and both
 * counts to viewing tweetUri. Both actions start through ActivityLauncher.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavel.api.article.R;

import twitter.TweetData;
import util.ActivityLauncher;

public class TweetRetweetView extends RelativeLayout {
    /**
     * The data URI of the view intent that openTweet launches.
     */
    private Uri tweetUri;
    private FrameLayout tweetHolder;
    private TextView retweetCountView;
    private TextView likeCountView;
    private TextView shareView;
    private Context context;

    private void bindViews() {
        tweetHolder = findViewById(R.id.tweetHolder);
        retweetCountView = findViewById(R.id.twitter_retweet_count);
        likeCountView = findViewById(R.id.twitter_like_count);
        shareView = findViewById(R.id.twitter_share);
    }

    private Intent buildShareIntent(TweetData tweetRow){
        Resources res = context.getResources();
        // When the user is null, the name and screen name are replaced by empty strings, so both
        // formats are still filled.
        String subject = res.getString(R.string.tweet_share_subject_format,
                tweetRow.user == null ? "" : tweetRow.user.name,
                tweetRow.user == null ? "" : tweetRow.user.screenName);
        String content = res.getString(R.string.tweet_share_content_format,
                tweetRow.user == null ? "" : tweetRow.user.screenName,
                tweetRow.text);

        Intent s = new Intent();
        s.setAction(Intent.ACTION_SEND);
        s.putExtra(Intent.EXTRA_SUBJECT, subject);
        s.putExtra(Intent.EXTRA_TEXT, content);
        s.setType("text/plain");
        return s;
    }

    private void inflateLayout(Context context) {
        // Passing true adds the layout's children to this view, which lets bindViews find them
        // with findViewById on this view.
        LayoutInflater.from(context).inflate(R.layout.tweet_retweet_layout, this, true);
        bindViews();
    }

    private void onShareClick(TweetData tweetData, View v) {
        ActivityLauncher.launch(context, buildShareIntent(tweetData));
    }

    private void onCountClick(View v){
        openTweet();
    }

    /**
     * Must run after bindViews, since it calls methods on the views that bindViews looks up.
     */
    private void setClickListners(TweetData data) {
        shareView.setOnClickListener(v -> onShareClick(data, v));
        retweetCountView.setOnClickListener(this::onCountClick);
        likeCountView.setOnClickListener(this::onCountClick);
    }

    void openTweet() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, tweetUri);
        ActivityLauncher.launch(getContext(), browserIntent);
    }

    public TweetRetweetView(Context context, AttributeSet attrs){
        super(context, attrs);
        // Stored before inflateLayout; buildShareIntent and onShareClick read this field, while
        // openTweet uses getContext().
        this.context = context;
        inflateLayout(context);
    }
}
