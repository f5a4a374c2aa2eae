/*
 * Declares image loading for the reader: fetching bytes by url, loading into an ImageView with
 * optional ImageOptions and a listener, turning bytes into Glide drawables, and tinting.
 * Placeholder, error and fallback images each come as a settable url, a drawable getter and a
 * loader that reports ByteContent.
 */
package com.sollario.reader_sdk.component.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.sollario.reader_sdk.component.content.IContentManager.IContentListener;
import com.sollario.reader_sdk.component.object.content.ByteContent;

public interface IImageManager {

    void downloadImage(Context context, String imgUrl, IContentListener<ByteContent> imageContentListener);
    Drawable getDrawable(Context context, String filename);
    Drawable getErrorDrawable();
    String getErrorUrl();
    Drawable getFallbackDrawable();
    String getFallbackUrl();
    Drawable getPlaceHolderDrawable();
    String getPlaceHolderUrl();
    void loadBytesAsDrawable(byte[] bytes, RequestOptions requestOptions, RequestListener<Drawable> listener);
    void loadErrorDrawable(IContentListener<ByteContent> listener);
    void loadFallbackDrawable(IContentListener<ByteContent> listener);
    /**
     * The loadImage overloads differ only in whether ImageOptions and a listener are passed.
     */
    void loadImage(ImageView imageView, String imgUrl);
    void loadPlaceHolder(IContentListener<ByteContent> listener);
    void setErrorUrl(String errorUrl);
    void setFallbackUrl(String fallbackUrl);
    void setPlaceHolderUrl(String placeholderUrl);
    Drawable getDrawable(Context context, String filename, IContentListener<ByteContent> listener);
    void loadImage(ImageView imageView, String imgUrl, ImageOptions imgOpts);
    void loadImage(ImageView imageView, String imgUrl, IContentListener<ByteContent> listener);
    void loadImage(ImageView imageView, String imgUrl, ImageOptions imgOpts, IContentListener<ByteContent> imageContentListener);
    void tint(ImageView imageView, int tintColor);
}
