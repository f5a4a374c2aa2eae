/*
 * Shows a video as a full-width image row with a play button, caption and duration, and starts a
 * playback activity when tapped. The preview image is taken from the video in the constructor.
 * Binding fills the views and also decides, from the caption, whether the video is a live stream.
 * A tap is reported to the analytics listener and then opens the pre-roll player, or shows a red
 * error snackbar when playback isn't possible.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.sylavel.api.article.PrerollAdsVideoActivity;
import com.sylavel.api.article.R;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.Video;

import app.article.AnalyticsListener;
import playback.PlaybackChecker;
import app.article.render.DateFormatter;
import app.article.render.FontLoader;
import app.article.render.ImageLoader;
import app.article.rows.ArticleActionListener;

public class VideoItem extends SectionItem {

    private final String adUnit;
    private final String pageName;
    private final AnalyticsListener analyticsListener;
    private Image image;
    private Video video;
    /**
     * Start offset handed to the player. It is set from outside through setPlaybackPosition and is
     * zero until then.
     */
    private int playbackPosition;
    /**
     * Becomes true once a bound caption mentions a live stream and never goes back to false;
     * onItemClick uses it to withhold the ad page name.
     */
    private boolean liveStream = false;

    public VideoItem(Context context, Video video, String pageName, ArticleActionListener listener, String adUnit, AnalyticsListener analyticsListener) {
        super(context, SectionType.VIDEO, R.layout.rowimage, listener);
        this.video = video;
        this.adUnit = adUnit;
        this.pageName = pageName;
        this.analyticsListener = analyticsListener;
        loadImage();
    }

    private Video getVideo() {
        return video;
    }

    /**
     * Shows the message on a red background with centred text. Below API 17 setTextAlignment is
     * not available, so gravity centres the text instead.
     */
    private void showErrorSnackbar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundResource(R.color.error_red);
        TextView textView = (TextView) snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
        if (textView != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                textView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
            }
            textView.setTypeface(FontLoader.getTypefaceByName(context, context.getString(R.string.font_roboto_regular)));
        }
        snackbar.show();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        ImageRow.ImageViewHolder imageHolder = (ImageRow.ImageViewHolder) holder;
        imageHolder.imageView.setAspectRatio(1.78f);
        if (image != null) {
            ImageLoader.load(imageHolder.imageView, image);
        } else {
            // Without an image the play button is forced visible; when an image is loaded, its
            // visibility is left as the holder had it.
            imageHolder.imageView.setImageURI("");
            imageHolder.playButton.setVisibility(View.VISIBLE);
        }
        String caption = video.getCaption();
        if (caption != null) {
            SpannableString imageText = new SpannableString(context.getString(R.string.video_icon_code) + "  " + caption);
            // The span covers only the first character, where the icon string starts; the caption
            // follows after two spaces.
            imageText.setSpan(imageHolder.iconSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            imageHolder.captionView.setText(imageText);
            imageHolder.captionView.setVisibility(View.VISIBLE);
            // The check runs on the rendered text, icon prefix included, and only while liveStream
            // is still false.
            if (!liveStream) {
                liveStream = imageText.toString().contains("Live Stream");
            }
        } else {
            imageHolder.captionView.setVisibility(View.GONE);
        }
        imageHolder.videoButtonLayout.setVisibility(View.VISIBLE);
        if (video != null) {
            if (video.getDuration() > 0) {
                imageHolder.videoLength.setText(DateFormatter.formatDuration(video.getDuration()));
            }
            imageHolder.itemView.setTag(video);
        }
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new ImageRow.ImageViewHolder(view, listener);
    }

    /**
     * Analytics always use this item's video, but playback uses the clicked item's video.
     * liveStream, adUnit and playbackPosition always come from this item, so liveStream is only
     * set if this item has been bound first.
     */
    @Override
    public void onItemClick(SectionItem item, View v) {
        if (analyticsListener != null) {
            analyticsListener.onVideoClick(pageName, video.getVideoTitle(), video.getOriginId(), video.getOriginalSource());
        }
        if ((item instanceof VideoItem) && (context != null)) {
            VideoItem thisItem = (VideoItem) item;
            // The page name goes to the player only when all three ad conditions hold, and null
            // otherwise; adUnit is only tested for null and is not passed on.
            if (thisItem.getVideo() != null && PlaybackChecker.canPlay(context)) {
                int duration = thisItem.getVideo().getDuration();
                // Pre-roll ads are requested only for videos of at least 2000 that are not live streams
                Intent intent = PrerollAdsVideoActivity.createIntent(
                        context,
                        thisItem.getVideo().getOriginId(),
                        (duration >= 2000 && !liveStream && adUnit != null) ? pageName : null,
                        playbackPosition,
                        thisItem.getVideo().getVideoTitle());
                context.startActivity(intent);
            } else {
                showErrorSnackbar(v, context.getString(R.string.video_playback_error));
            }
        }
    }

    /**
     * Keeps the previous image when the video has none, so calling this again never clears image.
     */
    public void loadImage() {
        if (video == null) {
            return;
        }
        if (video.getImage() != null) {
            image = video.getImage();
        }
    }

    public void setPlaybackPosition(int playbackPosition) {
        this.playbackPosition = playbackPosition;
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }
}
