/*
 * Shows the article's lead media: a cover image taken from an Image or from a Video's still, an
 * icon-prefixed caption, and for videos either a duration badge or a premium blocker.
 * bindViewHolder sets visibility and the clickable flag. A tap on the cover goes through
 * onCoverClick to onItemClick, which does one of three things: it plays the video through
 * PrerollAdsVideoActivity when playback is allowed, shows an error snackbar when it is not, or
 * opens the images given by setImages in the gallery at index 0. The isLive flag found while
 * binding and the index from setPosition2 both feed the video intent.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;
import com.sylavel.api.article.GalleryActivity;
import com.sylavel.api.article.PrerollAdsVideoActivity;
import com.sylavel.api.article.R;
import com.sylavel.api.article.views.PremiumVideoBlockerView;
import com.sylavel.api.article.views.ScaledTextSizeTextView;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.Video;

import java.util.List;

import app.article.AnalyticsListener;
import app.article.render.DateFormatter;
import app.article.render.FontLoader;
import app.article.render.ImageLoader;
import app.article.rows.ArticleActionListener;
import app.article.rows.TextStyleProvider;
import app.premium.CustomTypefaceSpan;
import app.premium.PremiumVideoBlockerModel;
import playback.PlaybackChecker;

public class HeroRow extends SectionItem {

    private List<Image> images;
    private Image image;
    private String url;
    /**
     * Holds the view holder from the most recent newViewHolder call.
     */
    private HeroViewHolder holder;
    /**
     * Fixed in the constructor from the content type.
     */
    private boolean isVideo;
    private Content content;
    private final AnalyticsListener analytics;
    /**
     * Becomes true during a bind when the caption contains "Live Stream" and is never reset; a
     * live video is then opened without the url.
     */
    private boolean isLive = false;

    /**
     * False while a premium blocker is bound, so cover taps are ignored.
     */
    private Boolean clickable = true;
    private int position2;
    private PremiumVideoBlockerModel blocker;

    public HeroRow(Context context, String timePosted, String byLine, String url, Content content,
                   ArticleActionListener listener, String channelSlug, final AnalyticsListener analyticsListener, PremiumVideoBlockerModel blocker) {
        super(context, SectionType.HERO, R.layout.row_hero, listener);
        isVideo = content instanceof Video;

        this.content = content;

        // A Video supplies its still image; any other content is cast to Image and used directly.
        if (isVideo) {
            image = ((Video) content).getImage();
        } else {
            image = (Image) content;
        }

        this.analytics = analyticsListener;
        this.url = url;
        this.blocker = blocker;
        init();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        final HeroViewHolder vH = (HeroViewHolder) holder;

        // With no image and no video, the cover, divider and caption are all hidden and no click
        // listener is attached.
        if (image == null && !isVideo) {
            vH.coverLayout.setVisibility(View.GONE);
            vH.topDivider.setVisibility(View.GONE);
            vH.captionView.setVisibility(View.GONE);
        } else {
            vH.coverLayout.setVisibility(View.VISIBLE);
            vH.topDivider.setVisibility(View.VISIBLE);
            vH.captionView.setVisibility(View.VISIBLE);
            String text;
            if (isVideo) {
                text = ((Video) content).getCaption();
            } else {
                text = image.getCaption();
            }
            if (text != null) {
                // The icon glyph comes from a string resource and sits before two spaces and the
                // caption text.
                int resID = isVideo ? R.string.video_icon_code : R.string.camera_icon_code;
                String caption = context.getString(resID) + "  " + text;

                SpannableString spannable = new SpannableString(caption);
                // The span covers index 0 only, so the icon font applies to the first character of
                // the icon code and not to the caption that follows.
                spannable.setSpan(vH.iconSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                vH.captionView.setText(spannable);

                // Live detection runs on the full caption text, including the icon prefix.
                if(!isLive && spannable.toString().contains("Live Stream")){
                    isLive = true;
                }

            } else {
                vH.captionView.setVisibility(View.GONE);
            }

            ImageLoader.loadImage(vH.coverImage, image, true);

            if (isVideo) {
                // A blocker replaces the play badge and the caption and makes the cover ignore
                // taps; without one, all three are restored, so a recycled holder does not keep
                // the blocker.
                if (blocker != null) {

                    clickable = false;

                    vH.premiumBlocker.bind(blocker);
                    vH.premiumBlocker.setVisibility(View.VISIBLE);
                    vH.videoButtonLayout.setVisibility(View.GONE);
                    vH.captionView.setVisibility(View.GONE);
                } else {
                    clickable = true;
                    vH.premiumBlocker.setVisibility(View.GONE);
                    // A duration of 0 shows the live-stream label instead of a formatted time.
                    vH.videoLength.setText(formatDuration(((Video) content).getDuration(), context));
                    vH.videoButtonLayout.setVisibility(View.VISIBLE);
                    vH.captionView.setVisibility(View.VISIBLE);

                }

            } else {
                vH.videoButtonLayout.setVisibility(View.GONE);
            }

            // The listener is set on every bind, and clickable is read at tap time, so a bind that
            // adds a blocker still stops playback.
            vH.coverLayout.setOnClickListener(self -> {
                onCoverClick(self);
            });
        }
    }


    private void onCoverClick(View view) {
        if(clickable) {
            onItemClick(this, view);
        }
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View v) {
        holder = new HeroViewHolder(v, listener);
        return holder;
    }

    public void init() {

    }

    @Override
    public void onItemClick(SectionItem item, View view) {

        // Image analytics are sent before the view id is checked, and only for non-video content
        // that has an image.
        if (analytics != null) {
            if (!isVideo && image != null) {
                analytics.onContentClick(String.valueOf(image.getId()), "image");
            }
        }

        // Only the cover container opens media; other views reaching this method do nothing more.
        if (view.getId() == R.id.cover) {

            if (isVideo) {

                // When PlaybackChecker refuses playback, the error snackbar is shown instead of
                // starting the player.
                if (PlaybackChecker.canPlayVideo(context)) {
                    if (analytics != null) {
                        analytics.onVideoPlay(url, ((Video) content).getVideoTitle(), ((Video) content).getOriginId(), ((Video) content).getOriginalSource());
                    }

                    int duration = ((Video) content).getDuration();

                    // The url is passed only when the duration is at least 2000 and the video is
                    // not live: a duration of 1500, or a live stream, passes null, while 2000 on a
                    // non-live video passes url.
                    Intent intent = PrerollAdsVideoActivity.createIntent(context, ((Video) content).getOriginId(), duration >= 2000 && !isLive ? url : null, position2, ((Video) content).getVideoTitle());
                    context.startActivity(intent);

                } else {
                    showError(view, context.getString(R.string.video_playback_error));
                }
            } else {
                // The gallery opens only when setImages gave a non-empty list, always at the first
                // image, and only when createIntent returns an intent.
                if (images != null && !images.isEmpty()) {
                    if (GalleryActivity.createIntent(context, images, 0) != null) {
                        context.startActivity(GalleryActivity.createIntent(context, images, 0));
                    }
                }
            }
        }
    }

    /**
     * Builds a long snackbar at full width on the error_red background, with its text centred and
     * set in the font named by R.string.font_roboto_regular.
     */
    private void showError(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        View v = snackbar.getView();
        v.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        v.setBackgroundResource(R.color.error_red);
        TextView tv = v.findViewById(com.google.android.material.R.id.snackbar_text);
        if (tv != null) {
            // setTextAlignment needs API 17, so older versions centre the text with gravity
            // instead.
            if (Build.VERSION.SDK_INT < 17) {
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            tv.setTypeface(FontLoader.getTypeface(context, context.getString(R.string.font_roboto_regular)));
        }
        snackbar.show();
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    /**
     * Caches the hero views, creates the icon-font span once per holder for reuse on every bind,
     * and applies the listener's inner text style to the caption when the listener is a
     * TextStyleProvider.
     */
    public static class HeroViewHolder extends RecyclerView.ViewHolder {
        public TextView captionView;
        public SimpleDraweeView coverImage;
        public FrameLayout coverLayout;
        public ScaledTextSizeTextView videoLength;
        public PremiumVideoBlockerView premiumBlocker;
        private View videoButtonLayout;

        private View topDivider;
        private View bottomDivider;
        private final CustomTypefaceSpan iconSpan;

        public HeroViewHolder(View view, ArticleActionListener listener) {
            super(view);
            captionView = (TextView) view.findViewById(R.id.captionText);
            coverImage = (SimpleDraweeView) view.findViewById(R.id.cover_image);
            coverLayout = (FrameLayout) view.findViewById(R.id.cover);
            videoButtonLayout = (View)view.findViewById(R.id.video_button_layout);
            videoLength = (ScaledTextSizeTextView) view.findViewById(R.id.videoLength);
            videoLength.setTypeface(FontLoader.getTypeface(view.getContext(),view.getContext().getString(R.string.font_roboto_condensed_bold)));
            premiumBlocker = (PremiumVideoBlockerView) view.findViewById(R.id.premium_video_blocker);
            iconSpan = new CustomTypefaceSpan("",FontLoader.getTypeface(view.getContext(),"icomoon.ttf"));

            topDivider = view.findViewById(R.id.top_divider);
            bottomDivider = view.findViewById(R.id.bottom_divider);

            if (listener instanceof TextStyleProvider) {
                TextStyleProvider provider = (TextStyleProvider) listener;
                provider.getInnerStyle().applyTo(captionView, 0);
            }
        }
    }

    /**
     * Maps 0 to the live-stream label and any other value to DateFormatter's duration text.
     */
    public static String formatDuration(int duration, Context context){
        String durationText = "";
        if(duration == 0) {
            durationText = context.getString(R.string.live_video_stream);
        } else {
            durationText = DateFormatter.formatDuration(duration);
        }
        return durationText;
    }

    /**
     * Stores the index passed to the video activity when the cover is tapped.
     */
    public void setPosition2(int position2) {
        this.position2 = position2;
    }
}
