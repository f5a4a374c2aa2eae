/*
 * Shows a gallery's title over a cover picture and opens the full gallery when the cover is
 * tapped. The cover is the first gallery image, or the primary image when the gallery list is null
 * or empty. The gallery screen instead uses the list given through setImages, starting at index 0,
 * so nothing opens until that list is set and non-empty. The row is built with a null listener, so
 * no listener style reaches its holder.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.article.GalleryActivity;
import com.sylavel.api.article.R;
import com.sylavel.api.article.views.ScaledTextSizeTextView;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;

import java.util.List;

import app.article.render.ImageLoader;
import app.article.rows.ArticleActionListener;

public class ImageGalleryRow extends SectionItem {

    private ImageGallery gallery;
    private List<Image> images;
    private String title;
    private ImageGalleryViewHolder holder;


    public ImageGalleryRow(Context context, ImageGallery gallery, String title) {
        // Shares the HERO section type with HeroRow but uses its own layout and no listener.
        super(context, SectionType.HERO, R.layout.row_hero_image_gallery, null);
        this.gallery = gallery;
        this.title = title;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        final ImageGalleryViewHolder vH = (ImageGalleryViewHolder) holder;
        vH.titleView.setText(title);
        // With a null gallery only the title is set: no image is loaded and no click listener is
        // attached.
        if(gallery != null) {

            Image image = null;
            if (gallery.getGalleryImages() != null && !gallery.getGalleryImages().isEmpty()) {
                image = gallery.getGalleryImages().get(0);
            } else {
                image = gallery.getPrimaryImage();
            }
            // When neither source has an image, nothing is loaded, but the cover still gets its
            // click listener below.
            if (image != null) {
                ImageLoader.loadImage(vH.coverImage, image, true);
            }

            vH.coverLayout.setOnClickListener(view -> {
                onCoverClick(view);
            });
        }
    }


    private void onCoverClick(View view) {
        onItemClick(this, view);
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(final View v) {
        holder = new ImageGalleryViewHolder(v, listener);
        return holder;
    }


    @Override
    public void onItemClick(SectionItem item, View view) {
        // Only the cover opens the gallery. It starts at the first image and needs a non-empty
        // images list and a non-null intent from createIntent.
        if (view.getId() == R.id.cover) {

            if (images != null && !images.isEmpty()) {
                if (GalleryActivity.createIntent(context, images, 0) != null) {
                    context.startActivity(GalleryActivity.createIntent(context, images, 0));
                }
            }
        }
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    /**
     * Holds the cover image, its clickable container and the title view; the listener argument is
     * not used here.
     */
    public static class ImageGalleryViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView coverImage;
        public FrameLayout coverLayout;
        public ScaledTextSizeTextView titleView;

        public ImageGalleryViewHolder(View view, ArticleActionListener articleActionListener) {
            super(view);
            coverImage = (SimpleDraweeView) view.findViewById(R.id.cover_image);
            coverLayout = (FrameLayout) view.findViewById(R.id.cover);
            titleView = (ScaledTextSizeTextView) view.findViewById(R.id.title);
        }
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }
}
