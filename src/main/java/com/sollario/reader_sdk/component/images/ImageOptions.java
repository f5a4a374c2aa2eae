package com.sollario.reader_sdk.component.images;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.sollario.reader_sdk.component.content.ContentOptions;

/**
 * How an image is to be fetched and shown: what stands in while it loads, when it fails and when
 * there is none, how each is scaled, and whether it is encrypted or may come from memory.
 */
public class ImageOptions extends ContentOptions {

    public boolean checkForDownloaded;
    public boolean isEncrypted;
    public boolean useMemCache;
    public Drawable error;
    /**
     * 0, the field default, is never a valid Android resource id.
     */
    public int errorResource;
    public ImageView.ScaleType errorScaleType;
    public Drawable fallback;
    public int fallbackResource;
    public Drawable placeholder;
    public int placeholderResource;
    public ImageView.ScaleType placeholderScaleType;
    public ImageView.ScaleType loadedScaleType;
}
