package com.sylavel.api.article.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.article.GalleryActivity;
import com.sylavel.api.article.R;
import com.sylavel.api.content.model.Image;

import java.util.List;

import app.article.AnalyticsListener;
import app.article.render.FontLoader;
import app.article.render.ImageLoader;
import app.article.render.ConnectivityChecker;
import app.article.rows.ArticleActionListener;
import app.article.rows.DualTextStyleProvider;
import app.premium.CustomTypefaceSpan;

public class ImageRow extends SectionItem {

    private String galleryId;
    private String scheme;
    /**
     * This image's index in the gallery list, read back through getPosition2 when the gallery
     * opens.
     */
    private int position3;
    private List<Image> images;
    private Image image;
    /**
     * One-shot switch to the pending-caption path; setCaptionPending can arm it again.
     */
    private boolean captionPending;
    private String pendingCaption;
    private final AnalyticsListener analytics;

    public ImageRow(Context context, int position, Image image, ArticleActionListener listener, final AnalyticsListener analytics) {
        super(context, SectionType.IMAGE, R.layout.rowimage, listener);
        this.image = image;
        this.position3 = position;
        this.analytics = analytics;
        init();
    }

    public ImageRow(Context context, int position, Image image, int layoutId, final AnalyticsListener analytics) {
        super(context, SectionType.IMAGE, layoutId, null);
        this.image = image;
        this.position3 = position;
        this.analytics = analytics;
        init();
    }

    public ImageRow(Context context, int position, Image image, ArticleActionListener listener, final AnalyticsListener analytics,
                    String pendingCaption, boolean captionPending, String scheme, String galleryId) {
        super(context, SectionType.IMAGE, R.layout.rowimage, listener);
        this.image = image;
        this.position3 = position;
        this.analytics = analytics;
        this.captionPending = captionPending;
        this.pendingCaption = pendingCaption;
        this.scheme = scheme;
        this.galleryId = galleryId;
        init();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vH) {
        ImageViewHolder vholder = (ImageViewHolder) vH;

        ImageLoader.loadImage(vholder.imageView, image, true);
        // The pending path needs a layout with the gallery block; otherwise the image caption is
        // used and the flag stays set.
        if (captionPending && vholder.galleryLayout != null) {
            vholder.galleryLayout.setVisibility(View.VISIBLE);
            if (pendingCaption != null) {
                vholder.captionView.setText(pendingCaption);
            } else {
                vholder.captionView.setVisibility(View.GONE);
            }
            // Cleared so the next bind shows the image's own caption.
            this.captionPending = false;
        } else {
            String text = image.getCaption();
            if (text != null) {
                // The caption HTML is parsed and then joined after the icon code and two spaces;
                // the icon span covers only the first character.
                String caption = context.getString(R.string.camera_icon_code) + "  " + Html.fromHtml(text);
                SpannableString spannable = new SpannableString(caption);
                spannable.setSpan(vholder.iconSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                vholder.captionView.setText(spannable);
                vholder.captionView.setVisibility(View.VISIBLE);
            }else{
                vholder.captionView.setVisibility(View.GONE);
            }
        }
        // Play and video views exist only in some layouts and are always hidden, since this row
        // shows no video.
        if (vholder.playButton != null) {
            vholder.playButton.setVisibility(View.GONE);
        }
        if (vholder.videoButtonLayout != null) {
            vholder.videoButtonLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(final View vH) {
        return new ImageViewHolder(vH, listener);
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    public void init() {

    }

    /**
     * This will create a deep linking to this gallery.
     * scheme://gallery/ID
     */
    @Override
    public void onItemClick(
            SectionItem item, View view) {
        // Without connectivity the tap does nothing at all, not even analytics.
        if (ConnectivityChecker.isConnected(context)) {
            if (scheme != null) {
                if (galleryId != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s://gallery/%s", scheme, galleryId)));
                    context.startActivity(intent);
                }
            }

            if (analytics != null) {
                analytics.onContentClick(String.valueOf(image.getId()), "image");
            }

            // The gallery intent is started in addition to any deep link, at this row's stored
            // position, and only when createIntent returns non-null.
            if (item instanceof ImageRow) {
                if (GalleryActivity.createIntent(context, images, getPosition2()) != null) {
                    context.startActivity(GalleryActivity.createIntent(context, images, getPosition2()));
                }
            }
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public TextView captionView;
        public SimpleDraweeView imageView;
        public ImageView playButton;
        public TextView videoLength;
        public View divider;
        public TypefaceSpan iconSpan;
        public View videoButtonLayout;
        public View galleryLayout;

        /**
         * Looks up views that may be missing in custom layouts and removes any caption
         * transformation method. It gives a DualTextStyleProvider's prefix style to the caption
         * and its suffix style to the video length, offset by a dimension resource; any other
         * non-null listener styles the caption with offset 0.
         */
        public ImageViewHolder(View view, ArticleActionListener listener) {
            super(view);
            captionView = (TextView) view.findViewById(R.id.caption);
            imageView = (SimpleDraweeView) view.findViewById(R.id.imageview);
            playButton = (ImageView) view.findViewById(R.id.video_play_button_no_image);
            videoButtonLayout = (View) view.findViewById(R.id.video_button_layout);
            videoLength = (TextView) view.findViewById(R.id.videoLength);
            galleryLayout = view.findViewById(R.id.viewGalleryLayout);
            divider = view.findViewById(R.id.divider);
            if (videoLength != null) {
                videoLength.setTypeface(FontLoader.getTypeface(view.getContext(), "GuardianSansMedium.ttf"));
            }
            captionView.setTransformationMethod(null);
            iconSpan = new CustomTypefaceSpan("", FontLoader.getTypeface(view.getContext(), "icomoon.ttf"));
            if (listener instanceof DualTextStyleProvider) {
                DualTextStyleProvider dual = (DualTextStyleProvider) listener;
                dual.getPrefixStyle().applyTo(captionView, 0);
                dual.getSuffixStyle().applyTo(videoLength,
                        (int) view.getResources().getDimension(R.dimen.video_duration_textsize_offset));
            } else if (listener != null) {
                listener.applyTo(captionView, 0);
            }
        }
    }

    /**
     * Set before a bind to make that bind take the pending-caption path once.
     */
    public void setCaptionPending(boolean captionPending) {
        this.captionPending = captionPending;
    }

    public int getPosition2() {
        return position3;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }
}
