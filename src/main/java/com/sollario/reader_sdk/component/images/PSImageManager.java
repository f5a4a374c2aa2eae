/*
 * Finds images and shows them in ImageViews through Glide, or hands the raw bytes to a listener.
 * Every public loadImage overload ends in the four-argument one, which works on a background
 * thread: it checks the view's URL tag, shows any placeholder, then tries mMemCache, the cache
 * manager's stored object (in memory, then on disk) and finally a fetch from the content manager.
 * The private loadImage then sizes and decrypts the data if needed and passes it to Glide on the
 * UI thread. downloadImage runs the same lookup chain but returns ByteContent and never touches a
 * view. Placeholder, error and fallback drawables are downloaded from URLs set through setters and
 * kept in fields that the getters return.
 */
package com.sollario.reader_sdk.component.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.LruCache;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.content.IContentManager.IContentListener;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.encryption.IEncryptionManager;
import com.sollario.reader_sdk.component.encryption.PSEncryptionManager;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.SimpleContent;
import com.sollario.reader_sdk.component.styling.PSStylingManager;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.DeviceUtils;
import com.sollario.utilities.NetworkUtils;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import com.bumptech.glide.request.transition.Transition;

public class PSImageManager extends BaseManager implements IImageManager {
    /**
     * Serves as the log tag and as the source name of the ContentExceptions built by the
     * view-loading and download paths. The resource-drawable paths name PSStylingManager instead.
     */
    private static final String TAG = "PS_" + PSImageManager.class.getSimpleName();

    /**
     * These are set only through the setters here. loadErrorDrawable, loadFallbackDrawable and
     * loadPlaceHolder read them through their getters and pass them to downloadImageResource.
     */
    protected String mErrorUrl;
    protected String mFallbackUrl;
    protected String mPlaceHolderUrl;

    /**
     * Each field stays null until downloadImageResource has decoded the matching URL for its
     * RESOURCE_TYPE. A later successful load replaces the earlier drawable.
     */
    protected Drawable mError;
    protected Drawable mFallback;
    protected Drawable mPlaceHolder;

    /**
     * These are taken from the reader manager once, in the constructor. If that constructor hits
     * an exception partway through, the managers after that point stay null.
     */
    private ICacheManager mCacheManager;
    private IContentManager mContentManager;
    private IEncryptionManager mEncryptionManager;

    /**
     * This is applied as the default to every Glide RequestManager built here, before any per-call
     * options are merged in.
     */
    private RequestOptions mDefaultRequestOptions;

    /**
     * The code compares index 0 with image widths and index 1 with image heights when it caps
     * decode sizes. It is filled only in the constructor.
     */
    private int[] mScreenSize;

    /**
     * The budget is measured in kilobytes: one eighth of the maximum heap. For a 256 MB heap that
     * is 268435456 / 1024 / 8 = 32768 KB. Entries beyond it are evicted least recently used first.
     */
    private final LruCache<String, Bitmap> mMemCache = new LruCache<String, Bitmap>((int)(Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Returns each bitmap's size in kilobytes so that it matches the kilobyte budget
            // above. A 100x100 ARGB_8888 bitmap is 40000 bytes, which gives 39 KB.
            try {
                int sizeInKb = bitmap.getByteCount() / 1024;
                // Integer division turns a tiny bitmap into 0, for example a 10x10 bitmap of 400
                // bytes. Such an entry is counted as 1 KB so that it still uses up part of the
                // budget.
                return (sizeInKb == 0 ? 1 : sizeInKb);
            } catch (Throwable t) {
                ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                e.setInternalException(t);
                ReaderManager.reportError(e);
            }
            return 0;
        }
    };

    /**
     * The constructor fetches the screen size and the sibling managers, then builds the default
     * Glide options. Any failure is reported through ReaderManager.reportError and is not
     * rethrown, so the object is always created.
     */
    public PSImageManager(IReaderManager readerManager) {
        super(readerManager);
        try {
            mScreenSize = DeviceUtils.getScreenSize(mApplication);
            mCacheManager = readerManager.getCacheManager();
            mContentManager = readerManager.getContentManager();
            mEncryptionManager = readerManager.getEncryptionManager();
            // Glide's disk and memory caches are turned off for every request built here. Caching
            // is left to the cache manager and mMemCache. IMMEDIATE priority moves these requests
            // ahead of other queued Glide work.
            mDefaultRequestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority (Priority.IMMEDIATE)
                    .skipMemoryCache(true);
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    /**
     * Keeps the first bitmap stored under a key. A second add for the same key is ignored, not
     * replaced.
     */
    public void addToMemCache(String key, Bitmap bitmap) {
        try {
            // Locking mMemCache makes the check and the put one step for all callers of this
            // method. Two threads adding the same URL therefore cannot both insert.
            synchronized (mMemCache) {
                if (getBitmapFromMemCache(key) == null) {
                    mMemCache.put(key, bitmap);
                }
            }
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    /**
     * Returns true only when the view's tag under R.id.tag_imageUrl equals fileUrl. A missing tag,
     * a different tag or an exception logs or reports the problem and returns false. The loading
     * paths call this before each step that touches the view, so a view whose tag has been changed
     * to another URL never receives this image.
     */
    public boolean checkTag(View view, String fileUrl) {
        try {
            Object imageTag = view.getTag(R.id.tag_imageUrl);
            if (imageTag != null) {
                // The stored tag's equals does the comparison. A null fileUrl never matches a
                // non-null tag.
                if (imageTag.equals(fileUrl)) {
                    return true;
                } else {
                    Log.e(TAG, "Tag does not match: " + fileUrl);
                }
            } else {
                Log.e(TAG, "Missing tag on image, expected: " + fileUrl);
            }
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
        return false;
    }

    /**
     * Gets an image's bytes without any view. It uses a default ImageOptions, and on a background
     * thread it tries mMemCache, then the cache manager's stored object, then the content manager.
     * The result arrives through imageContentListener, which may be null; the method returns
     * before the work is done.
     */
    @Override
    public void downloadImage(Context context, String imgUrl, IContentListener<ByteContent> imageContentListener) {
        try {
            // The option flags come from a freshly built ImageOptions. Its defaults therefore
            // decide whether the memory cache and the download cache are consulted.
            ImageOptions imgOpts = new ImageOptions();
            ContextCompat.getDrawable(mApplication, imgOpts.fallbackResource);

            //Setup the listener to use for return results
            IContentListener<ByteContent> contentListener = new IContentListener<ByteContent>() {
                @Override
                public void failed(ContentException failure) {
                    try {
                        if (imageContentListener != null)
                            imageContentListener.failed(failure);
                    } catch (Throwable t) {
                        ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        e.setInternalException(t);
                        ReaderManager.reportError(e);
                    }
                }

                @Override
                public void deliverContent(ByteContent data) {
                    try {
                        //Image was successfully loaded
                        if (imageContentListener != null)
                            imageContentListener.deliverContent(data);
                    } catch (Throwable t) {
                        ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        e.setInternalException(t);
                        ReaderManager.reportError(e);
                    }
                }
            };

            //Use background thread
            PSThreadManager.getInstance().submit(() -> {
                // Everything below runs on the PSThreadManager worker. This covers cache lookups,
                // disk reads and PNG encoding, so none of them block the caller's thread.
                try {
                    //Do we have a memCache option?
                    Bitmap fromMemCache = null;

                    // A memory-cache hit skips every network and disk step. The bitmap is
                    // re-encoded further down.
                    if (imgOpts.useMemCache) {
                        fromMemCache = getBitmapFromMemCache(imgUrl);
                    }
                    if (fromMemCache == null) {

                        //Setup the listener to use for content requests
                        IContentListener<ByteContent> daoContentListener = new IContentListener<ByteContent>() {
                            @Override
                            public void failed(ContentException failure) {
                                try {
                                    // A failure reported by the content manager reaches the caller
                                    // unchanged, apart from this log line.
                                    Log.e(TAG, "Failed to load image2: " + imgUrl);
                                    //loading failed
                                    if (imageContentListener != null)
                                        imageContentListener.failed(failure);
                                } catch (Throwable t) {
                                    ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    e.setInternalException(t);
                                    ReaderManager.reportError(e);
                                }
                            }

                            @Override
                            public void deliverContent(ByteContent data) {
                                try {
                                    // A delivery counts as a success only when both the
                                    // ByteContent and its byte array are non-null. Either missing
                                    // gives the caller an INVALID_IMAGE failure.
                                    if (data != null) {
                                        byte[] contentBytes = data.getContent();

                                        if (contentBytes != null) {
                                            if (imageContentListener != null) {
                                                imageContentListener.deliverContent(data);
                                            }
                                        } else {
                                            //Content bytes are required
                                            if (imageContentListener != null)
                                                imageContentListener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG));
                                        }
                                    } else {
                                        //Failed due to invalid data
                                        if (imageContentListener != null)
                                            imageContentListener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG));
                                    }
                                } catch (Throwable t) {
                                    // If forwarding the content throws, the exception is reported
                                    // and the caller receives an UNKNOWN failure.
                                    ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    e.setInternalException(t);
                                    ReaderManager.reportError(e);
                                    if (imageContentListener != null)
                                        imageContentListener.failed(new ContentException(ContentException.Reason.UNKNOWN, TAG));
                                }
                            }
                        };

                        //Check the URL is valid before getting image
                        if (PSUtils.isValidUrl(imgUrl)) {
                            // When checkForDownloaded is set, the cache manager is asked for an
                            // already stored object for this URL before any fetch. Otherwise the
                            // content manager is called directly, further down.
                            if (imgOpts.checkForDownloaded) {
                                //Setup the listener to use for cache requests
                                ICacheManager.CacheDaoListener daoListener = new ICacheManager.CacheDaoListener() {
                                    @Override
                                    public void failure(String queryAsString, ContentException failure) {
                                        try {
                                            // A failed cache lookup is treated as a cache miss and
                                            // becomes a normal fetch.
                                            mContentManager.getImage(imgUrl, new ContentOptions(imgOpts), daoContentListener);
                                        } catch (Throwable t) {
                                            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                            e.setInternalException(t);
                                            ReaderManager.reportError(e);
                                        }
                                    }

                                    @Override
                                    public void success(CachedObject data) {
                                        //Check for cached content
                                        if (data != null) {
                                            try {
                                                // An expired cached object is refetched only when
                                                // the device is online and the object did not come
                                                // from a zip. Offline, expired data is still used.
                                                // Zip-sourced objects are never refetched here.
                                                boolean isConnected = NetworkUtils.isConnected(mApplication);

                                                //Soft cache validation
                                                if (isConnected && data.isExpired() && !data.isFromZip()) {
                                                    mContentManager.getImage(imgUrl, new ContentOptions(imgOpts), daoContentListener);
                                                    return;
                                                }
                                                ByteContent psContent;
                                                // The from-cache flag is set before the ByteContent
                                                // is built from this object, so the content handed
                                                // on is marked as coming from the cache.
                                                data.setIsFromCache(true);

                                                //Check in memory first
                                                if (data.data != null) {
                                                    // Bytes already held on the CachedObject are
                                                    // delivered at once, without reading the disk.
                                                    psContent = new ByteContent(data);
                                                    daoContentListener.deliverContent(psContent);
                                                    return;
                                                }
                                                if (!TextUtils.isEmpty(data.getDirPath())) {
                                                    //Check on disk next
                                                    data.data = mCacheManager.getCachedBytesFromDisk(data);
                                                    if (data.data != null) {
                                                        psContent = new ByteContent(data);
                                                        daoContentListener.deliverContent(psContent);
                                                        return;
                                                    }
                                                }
                                            } catch (Throwable t) {

                                                // An exception while using the cached object is
                                                // reported and sent to the caller as a failure. The
                                                // code then still continues to the fetch below.
                                                ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                e.setInternalException(t);
                                                ReaderManager.reportError(e);
                                                try {
                                                    if (imageContentListener != null)
                                                        imageContentListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                                                } catch (Throwable t2) {
                                                    ContentException internalException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                    internalException.setInternalException(t2);
                                                    ReaderManager.reportError(internalException);
                                                }
                                            }
                                        }
                                        //Fall back to fetching the image
                                        try {
                                            // This is reached when no cached object came back,
                                            // when it had neither memory nor disk bytes, or when
                                            // its directory path was empty.
                                            mContentManager.getImage(imgUrl, new ContentOptions(imgOpts), daoContentListener);
                                        } catch (Throwable t) {
                                            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                            e.setInternalException(t);
                                            ReaderManager.reportError(e);
                                        }
                                    }
                                };

                                //Look up the cached object for this URL
                                mCacheManager.getCachedObjectByUrl(imgUrl, daoListener);
                            } else {
                                //Skip cache check
                                mContentManager.getImage(imgUrl, new ContentOptions(imgOpts), daoContentListener);
                            }
                        } else {
                            // A URL rejected by PSUtils.isValidUrl fails at once, without any
                            // cache or network call.
                            if (imageContentListener != null)
                                imageContentListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, new Exception("Empty Image URL")));
                        }
                    } else {
                        //Load directly from memCache
                        try {
                            // A memory-cache hit is re-encoded as PNG so that callers always
                            // receive bytes. PNG is lossless and ignores the quality argument. The
                            // ByteContent carries only these bytes and none of the cache metadata.
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            fromMemCache.compress(Bitmap.CompressFormat.PNG, 100, bos);
                            byte[] imgBytes = bos.toByteArray();
                            ByteContent content = new ByteContent();
                            content.setContent(imgBytes);
                            if (imageContentListener != null) {
                                imageContentListener.deliverContent(content);
                            }
                        } catch (Throwable t) {
                            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            e.setInternalException(t);
                            ReaderManager.reportError(e);
                            if (imageContentListener != null)
                                imageContentListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                        }
                    }
                } catch (Throwable t) {
                    // Any exception in the worker body is reported and turned into a failure for
                    // the caller.
                    ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    e.setInternalException(t);
                    ReaderManager.reportError(e);
                    if (imageContentListener != null)
                        imageContentListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                }
            });
        } catch (Throwable t) {
            // An exception here, for example from task submission, is only reported. The caller's
            // listener is not told.
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    /**
     * Downloads one placeholder, error or fallback image and stores the decoded drawable in the
     * field chosen by resourceType. On success the listener receives deliverContent(null), so
     * callers read the result through the matching getter, not from the callback.
     */
    protected void downloadImageResource(String imgUrl, IContentManager.IContentListener<ByteContent> listener, RESOURCE_TYPE resourceType) {
        try {
            if (PSUtils.isValidUrl(imgUrl)) {
                IContentListener<ByteContent> imageContentListener = new IContentListener<ByteContent>() {
                    @Override
                    public void failed(ContentException failure) {
                        // Failures are wrapped in a new ContentException named after
                        // PSStylingManager, with the original as its cause.
                        failure.printStackTrace();
                        if (listener != null) {
                            listener.failed(new ContentException(ContentException.Reason.EXCEPTION, PSStylingManager.class.getSimpleName(), failure));
                        }
                    }

                    @Override
                    public void deliverContent(ByteContent data) {
                        if (data != null) {
                            try {
                                byte[] bytes = data.getContent();
                                if (bytes != null) {
                                    // Empty RequestOptions means only mDefaultRequestOptions
                                    // apply. Glide's disk and memory caching therefore stay off
                                    // for these resources too.
                                    loadBytesAsDrawable(bytes, new RequestOptions(), new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            try {
                                                if (e != null) {
                                                    e.printStackTrace();
                                                } else {
                                                    Log.e(TAG, "Error loading placeholder");
                                                }
                                                if (listener != null)
                                                    listener.failed(new ContentException(ContentException.Reason.EXCEPTION, PSStylingManager.class.getSimpleName(), e));
                                            } catch (Throwable t) {
                                                t.printStackTrace();
                                            }
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            try {
                                                // PLACEHOLDER and ERROR pick their own fields. Every
                                                // other value, which today is only FALLBACK, goes to
                                                // mFallback.
                                                if (resourceType == RESOURCE_TYPE.PLACEHOLDER) {
                                                    mPlaceHolder = resource;
                                                } else if (resourceType == RESOURCE_TYPE.ERROR) {
                                                    mError = resource;
                                                } else {
                                                    mFallback = resource;
                                                }

                                                // Success carries no data. The drawable has already
                                                // been stored in its field by the time the listener
                                                // hears about it.
                                                if (listener != null)
                                                    listener.deliverContent(null);
                                            } catch (Throwable t) {
                                                t.printStackTrace();
                                            }
                                            return false;
                                        }
                                    });
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                                if (listener != null)
                                    listener.failed(new ContentException(ContentException.Reason.EXCEPTION, PSStylingManager.class.getSimpleName(), t));
                            }
                        }
                    }
                };
                // This uses the two-argument getImage, so there is no cache-manager lookup and no
                // ImageOptions are passed.
                mContentManager.getImage(imgUrl, imageContentListener);
            } else {
                // An invalid or unset URL fails immediately. The message points to the setter that
                // was probably never called.
                listener.failed(new ContentException(ContentException.Reason.EXCEPTION, PSStylingManager.class.getSimpleName(), new Exception("No url specified; did you forget to set it?")));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns null on a miss. A hit also marks the entry as most recently used in the LRU order.
     */
    public Bitmap getBitmapFromMemCache(String filename) {
        return mMemCache.get(filename);
    }

    /**
     * This is the same as the three-argument form without a listener: the caller learns of a
     * failure only from a null return.
     */
    @Override
    public Drawable getDrawable(Context context, String filename) {
        return getDrawable(context, filename, null);
    }

    @Override
    public Drawable getErrorDrawable() {
        return mError;
    }

    @Override
    public String getErrorUrl() {
        return mErrorUrl;
    }

    @Override
    public Drawable getFallbackDrawable() {
        return mFallback;
    }

    @Override
    public String getFallbackUrl() {
        return mFallbackUrl;
    }

    @Override
    public Drawable getPlaceHolderDrawable() {
        return mPlaceHolder;
    }

    @Override
    public String getPlaceHolderUrl() {
        return mPlaceHolderUrl;
    }

    /**
     * Decodes image bytes into a Drawable through Glide, using the application context, with the
     * decode size capped to the screen. The drawable reaches the caller only through the
     * listener's onResourceReady; null bytes make no request and call no listener.
     */
    @Override
    public void loadBytesAsDrawable(byte[] bytes, RequestOptions requestOptions, RequestListener<Drawable> listener) {
        try {
            // The call-specific requestOptions are merged over mDefaultRequestOptions, so the
            // caching settings stay unless requestOptions overrides them.
            RequestManager glideRequests = Glide.with(mApplication)
                    .setDefaultRequestOptions(mDefaultRequestOptions)
                    .applyDefaultRequestOptions(requestOptions);

            if (bytes != null) {
                //Get image properties
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds reads only the header dimensions and allocates no pixels.
                // Bytes that cannot be decoded leave outWidth and outHeight at -1.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                int width = options.outWidth;
                int height = options.outHeight;

                //Ensure bounds
                if (width >= mScreenSize[0]
                        || height >= mScreenSize[1]) {
                    //Width
                    if (((float) mScreenSize[0] / (float) width) <= ((float) mScreenSize[1] / (float) height)) {
                        // The axis with the smaller screen-to-image ratio is pinned to the screen,
                        // and the other axis keeps the aspect ratio. On a 1080x1920 screen a
                        // 2160x2000 image gives ratios 0.5 and 0.96, so width becomes 1080 and
                        // height becomes round(1080 * 2000 / 2160) = 1000. The chosen ratio is
                        // never above 1, so images are never enlarged.
                        double ratio = (double) height / (double) width;
                        width = mScreenSize[0];
                        height = (int) Math.round(width * ratio);
                    } else {
                        //Height
                        double ratio = (double) width / (double) height;
                        // For the same screen a 1000x3840 image gives ratios 1.08 and 0.5. Height
                        // becomes 1920 and width becomes round(1920 * 1000 / 3840) = 500.
                        height = mScreenSize[1];
                        width = (int) Math.round(height * ratio);
                    }
                }

                // This rejects undecodable bytes, whose dimensions are -1, and zero sizes. They
                // are only logged, and the listener is never called.
                if (width > 0 && height > 0) {
                    // override fixes the decode size to the capped dimensions worked out above.
                    glideRequests.asDrawable()
                            .addListener(listener)
                            .load(bytes)
                            .override(width, height)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {

                                }
                            });
                } else {
                    Log.e(TAG, "loadImage - bitmap width: " + width + " height: " + height);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void loadErrorDrawable(final IContentListener<ByteContent> listener) {
        try {
            // The error URL may still be unset; downloadImageResource reports that case as a
            // failure to the listener.
            downloadImageResource(getErrorUrl(), listener, RESOURCE_TYPE.ERROR);
        } catch (Throwable t) {
            t.printStackTrace();
            if (listener != null)
                listener.failed(new ContentException(ContentException.Reason.EXCEPTION, PSStylingManager.class.getSimpleName(), t));
        }
    }

    @Override
    public void loadFallbackDrawable(final IContentListener<ByteContent> listener) {
        try {
            // Same as loadErrorDrawable, but the result is stored in mFallback.
            downloadImageResource(getFallbackUrl(), listener, RESOURCE_TYPE.FALLBACK);
        } catch (Throwable t) {
            t.printStackTrace();
            if (listener != null)
                listener.failed(new ContentException(ContentException.Reason.EXCEPTION, PSStylingManager.class.getSimpleName(), t));
        }
    }

    @Override
    public void loadImage(ImageView imageView, String imgUrl) {
        try {
            // A default ImageOptions applies, and no listener is attached, so the result is
            // visible only in the view.
            ImageOptions emptyOpts = new ImageOptions();
            loadImage(imageView, imgUrl, emptyOpts);
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    @Override
    public void loadPlaceHolder(final IContentListener<ByteContent> listener) {
        try {
            // The result is stored in mPlaceHolder once the download and decode succeed.
            downloadImageResource(getPlaceHolderUrl(), listener, RESOURCE_TYPE.PLACEHOLDER);
        } catch (Throwable t) {
            t.printStackTrace();
            if (listener != null)
                listener.failed(new ContentException(ContentException.Reason.EXCEPTION, PSStylingManager.class.getSimpleName(), t));
        }
    }

    @Override
    public void setErrorUrl(String errorUrl) {
        mErrorUrl = errorUrl;
    }

    @Override
    public void setFallbackUrl(String fallbackUrl) {
        mFallbackUrl = fallbackUrl;
    }

    @Override
    public void setPlaceHolderUrl(String placeholderUrl) {
        mPlaceHolderUrl = placeholderUrl;
    }

    /**
     * Treats filename as the name of a drawable resource in the context's package. It returns the
     * drawable, or null if there is no such resource or loading fails. A listener, if given, is
     * told only of failures and never of success.
     */
    @Override
    public Drawable getDrawable(Context context, String filename, IContentListener<ByteContent> listener) {
        Drawable drawable = null;
        try {
            // getIdentifier returns 0 when no drawable has that name; for example "ic_logo" maps
            // to an id only if that resource exists. A file extension or path in the name will not
            // match.
            int resID = context.getResources().getIdentifier(filename, "drawable", context.getPackageName());
            if (resID > 0) {
                drawable = ContextCompat.getDrawable(context, resID);
                if (drawable == null) {
                    if (listener != null)
                        listener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG));
                }
            } else {
                if (listener != null)
                    listener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG));
            }
        } catch (Throwable t) {
            // Exceptions are reported but not forwarded to the listener, and the method returns
            // null.
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
        return drawable;
    }

    @Override
    public void loadImage(final ImageView imageView, String imgUrl, ImageOptions imgOpts) {
        try {
            // No listener is attached, so failures show only as the fallback drawable in the view.
            loadImage(imageView, imgUrl, imgOpts, null);
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    @Override
    public void loadImage(final ImageView imageView, String imgUrl, IContentListener<ByteContent> listener) {
        try {
            // The listener is kept, and a default ImageOptions fills in the options.
            ImageOptions emptyOpts = new ImageOptions();
            loadImage(imageView, imgUrl, emptyOpts, listener);
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    /**
     * Loads an image into imageView on a background thread. Precondition: the view's
     * R.id.tag_imageUrl tag must already equal imgUrl, or nothing happens and the listener is
     * never called. A URL goes through the memory-cache, download-cache and fetch chain; any other
     * string is tried as a drawable resource name. A memory-cache hit or a drawable resource
     * delivers null content on success.
     */
    @Override
    public void loadImage(final ImageView imageView, final String imgUrl, final ImageOptions imgOpts, final IContentListener<ByteContent> imageContentListener) {
        //Use background thread
        PSThreadManager.getInstance().submit(() -> {
            // Option drawables override resource ids. A resource id of 0 leaves that drawable
            // null.
            Drawable placeHolder = imgOpts.placeholder;
            if (placeHolder == null && imgOpts.placeholderResource != 0) {
                placeHolder = ContextCompat.getDrawable(mApplication, imgOpts.placeholderResource);
            }

            final Drawable fallback = imgOpts.fallback;
            // This is final so that the failure callbacks below can reuse it to show the fallback.
            final Drawable fallbackDrawable = fallback == null && imgOpts.fallbackResource != 0
                    ? ContextCompat.getDrawable(mApplication, imgOpts.fallbackResource) : fallback;

            Drawable error = imgOpts.error;
            if (error == null && imgOpts.errorResource != 0) {
                error = ContextCompat.getDrawable(mApplication, imgOpts.errorResource);
            }

            // In Glide, fallback is shown when the model is null and error when the load fails.
            // The placeholder is shown while the request is in flight.
            final RequestOptions requestOptions = new RequestOptions()
                    .fallback(fallbackDrawable)
                    .error(error)
                    .placeholder(placeHolder);

            //Setup the listener to use for return results
            final IContentListener<ByteContent> contentListener = new IContentListener<ByteContent>() {
                @Override
                public void deliverContent(ByteContent data) {
                    // Successes go only to the caller's listener; the view has already been filled
                    // by Glide.
                    try {
                        //Image was successfully loaded
                        if (imageContentListener != null)
                            imageContentListener.deliverContent(data);
                    } catch (Throwable t) {
                        ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        e.setInternalException(t);
                        ReaderManager.reportError(e);
                    }
                }

                @Override
                public void failed(ContentException failure) {
                    try {
                        // On any failure the fallback drawable is first loaded into the view
                        // through the private loader, and then the caller's listener is told. A
                        // null fallback builds no request there, because null matches none of its
                        // data types.
                        loadImage(imageView, imgUrl, requestOptions, imgOpts, fallbackDrawable, null);

                        //Image failed to load
                        if (imageContentListener != null)
                            imageContentListener.failed(failure);
                    } catch (Throwable t) {
                        ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        e.setInternalException(t);
                        ReaderManager.reportError(e);
                    }
                }
            };

            try {
                //Check the URL to ensure matching view target
                if (checkTag(imageView, imgUrl)) {

                    //Load place holder before anything else
                    if (placeHolder != null)
                        loadImage(imageView, imgUrl, requestOptions, imgOpts, placeHolder, null);

                    //Do we have a memCache option?
                    Bitmap fromMemCache = null;

                    // The memory cache is used only when useMemCache is set. A hit goes straight
                    // to the bitmap branch at the end.
                    if (imgOpts.useMemCache) {
                        fromMemCache = getBitmapFromMemCache(imgUrl);
                    }
                    if (fromMemCache == null) {

                        //Setup the listener to use for content requests
                        IContentListener<ByteContent> daoContentListener = new IContentListener<ByteContent>() {
                            @Override
                            public void deliverContent(ByteContent data) {
                                try {
                                    if (data != null) {
                                        byte[] contentBytes = data.getContent();

                                        // Non-null bytes go to the private loader with a listener
                                        // that caches the decoded bitmap. Null bytes or null data
                                        // fail with INVALID_IMAGE.
                                        if (contentBytes != null) {
                                            //Setup the listener for deliverContent with Glide
                                            RequestListener<Bitmap> bitmapListener = new RequestListener<Bitmap>() {
                                                @Override
                                                public boolean onLoadFailed(GlideException e, Object model
                                                        , Target<Bitmap> target, boolean isFirstResource) {
                                                    try {
                                                        // A Glide decode failure is reported as
                                                        // CONNECTION_ERROR, and that failure shows the
                                                        // fallback.
                                                        if (contentListener != null)
                                                            contentListener.failed(new ContentException(ContentException.Reason.CONNECTION_ERROR, TAG, e));
                                                    } catch (Throwable t) {
                                                        ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                        ex.setInternalException(t);
                                                        ReaderManager.reportError(ex);
                                                    }
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Bitmap resource, Object model
                                                        , Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                    try {
                                                        // The cache key is read from the target view's tag
                                                        // at the moment the image is ready, not taken from
                                                        // imgUrl. It is null when Glide's target is not a
                                                        // ViewTarget.
                                                        String psImgUrl = null;
                                                        if (target instanceof ViewTarget) {
                                                            ViewTarget<?, ?> psTarget = (ViewTarget<?, ?>) target;
                                                            psImgUrl = (String) psTarget.getView().getTag(R.id.tag_imageUrl);
                                                        }
                                                        //Add to mem_cache
                                                        if (!TextUtils.isEmpty(psImgUrl)) {
                                                            // The decoded bitmap is stored only when the tag is
                                                            // non-empty and useMemCache is set. If the tag is
                                                            // empty, the listener below is not called either.
                                                            if (imgOpts.useMemCache) {
                                                                addToMemCache(psImgUrl, (Bitmap.createBitmap(resource)));
                                                            }

                                                            //Done
                                                            if (contentListener != null) {
                                                                // The caller receives the original ByteContent, not
                                                                // the bitmap Glide produced.
                                                                contentListener.deliverContent(data);
                                                            }
                                                        }
                                                    } catch (Throwable t) {
                                                        ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                        ex.setInternalException(t);
                                                        ReaderManager.reportError(ex);
                                                    }
                                                    return false;
                                                }
                                            };

                                            // The private loader decrypts if needed, sizes and
                                            // applies these bytes. It returns at once, and the
                                            // Glide result arrives later through bitmapListener.
                                            loadImage(imageView, imgUrl, requestOptions, imgOpts, contentBytes, bitmapListener);
                                        } else {
                                            //Content bytes are required
                                            if (contentListener != null)
                                                contentListener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG));
                                        }
                                    } else {
                                        //Failed due to invalid data
                                        if (contentListener != null)
                                            contentListener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG));
                                    }
                                } catch (Throwable t) {
                                    ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    e.setInternalException(t);
                                    ReaderManager.reportError(e);
                                    if (contentListener != null)
                                        contentListener.failed(new ContentException(ContentException.Reason.UNKNOWN, TAG));
                                }
                            }

                            @Override
                            public void failed(ContentException failure) {
                                try {
                                    // The retry runs only when an lm query parameter was stripped
                                    // and the new URL differs and has none left. The
                                    // retry starts a new full loadImage with the stripped URL. The
                                    // view tag is updated first so that checkTag accepts the new
                                    // URL.
                                    String newUrl = imgUrl;
                                    // The substring test is only a quick filter; the query lookup
                                    // decides. A URL ending in "film.png" with no query contains
                                    // "lm", but getQueryParameter returns null, so newUrl stays
                                    // equal to imgUrl and no retry happens.
                                    if (imgUrl.contains("lm")) {
                                        //Drop ?lm=
                                        String lm = Uri.parse(imgUrl).getQueryParameter("lm");
                                        if (lm != null)
                                            newUrl = PSUtils.stripLastModified(imgUrl, lm);
                                    }
                                    // Retrying needs a changed URL with no lm parameter left. This
                                    // stops an endless loop when stripping leaves the URL
                                    // unchanged or still carrying lm.
                                    if (!imgUrl.equals(newUrl) && Uri.parse(newUrl).getQueryParameter("lm") == null) {
                                        imageView.setTag(R.id.tag_imageUrl, newUrl);

                                        //Try again
                                        loadImage(imageView, newUrl, imgOpts, imageContentListener);
                                    } else {
                                        // setImageDrawable must run on the UI thread, so it is
                                        // posted there. The contentListener failure below also
                                        // loads the fallback through Glide.
                                        if (fallbackDrawable != null) {
                                            PSThreadManager.getInstance().submitOnUiThread(() -> {
                                                if (imageView != null)
                                                    imageView.setImageDrawable(fallbackDrawable);
                                            });
                                        }
                                        Log.e(TAG, "Failed to load image: " + imgUrl);
                                        if (contentListener != null)
                                            contentListener.failed(failure);
                                    }
                                } catch (Throwable t) {
                                    ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    e.setInternalException(t);
                                    ReaderManager.reportError(e);
                                }
                            }
                        };

                        //Check the URL is valid before getting image
                        if (PSUtils.isValidUrl(imgUrl)) {
                            // The same download-cache chain as in downloadImage. Here an exception
                            // inside success is only reported, and the code goes on to a fresh
                            // fetch without first failing the caller.
                            if (imgOpts.checkForDownloaded) {
                                //Setup the listener to use for cache requests
                                ICacheManager.CacheDaoListener daoListener = new ICacheManager.CacheDaoListener() {
                                    @Override
                                    public void failure(String queryAsString, ContentException failure) {
                                        try {
                                            mContentManager.getImage(imgUrl, new ContentOptions(imgOpts), daoContentListener);
                                        } catch (Throwable t) {
                                            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                            e.setInternalException(t);
                                            ReaderManager.reportError(e);
                                        }
                                    }

                                    @Override
                                    public void success(CachedObject data) {
                                        //Check for cached content
                                        if (data != null) {
                                            try {
                                                boolean isConnected = NetworkUtils.isConnected(mApplication);

                                                //Soft cache validation
                                                if (isConnected && data.isExpired() && !data.isFromZip()) {
                                                    // This applies the same soft validation as in
                                                    // downloadImage: an expired, non-zip object is
                                                    // refetched only while the device is online.
                                                    mContentManager.getImage(imgUrl, new ContentOptions(imgOpts), daoContentListener);
                                                    return;
                                                }
                                                ByteContent psContent;
                                                data.setIsFromCache(true);

                                                //Check in memory first
                                                if (data.data != null) {
                                                    psContent = new ByteContent(data);
                                                    daoContentListener.deliverContent(psContent);
                                                    return;
                                                }
                                                if (!TextUtils.isEmpty(data.getDirPath())) {
                                                    //Check on disk next
                                                    data.data = mCacheManager.getCachedBytesFromDisk(data);
                                                    if (data.data != null) {
                                                        psContent = new ByteContent(data);
                                                        daoContentListener.deliverContent(psContent);
                                                        return;
                                                    }
                                                }
                                            } catch (Throwable t) {
                                                // After this report, control drops through to the
                                                // fetch below, so a broken cached object still gets
                                                // a network attempt.
                                                ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                e.setInternalException(t);
                                                ReaderManager.reportError(e);
                                            }
                                        }
                                        //Fall back to fetching the image
                                        try {
                                            mContentManager.getImage(imgUrl, new ContentOptions(imgOpts), daoContentListener);
                                        } catch (Throwable t) {
                                            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                            e.setInternalException(t);
                                            ReaderManager.reportError(e);
                                        }
                                    }
                                };

                                //Look up the cached object for this URL
                                mCacheManager.getCachedObjectByUrl(imgUrl, daoListener);
                            } else {
                                //Skip cache check
                                mContentManager.getImage(imgUrl, new ContentOptions(imgOpts), daoContentListener);
                            }
                        } else {
                            //Check if drawable
                            Drawable drawable = getDrawable(imageView.getContext(), imgUrl, null);

                            // imgUrl was not a valid URL, so it is tried as a drawable resource
                            // name in the view's package.
                            if (drawable != null) {
                                //Load Glide Drawable
                                RequestListener<Drawable> drawableListener = new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        try {
                                            // A Glide failure on the resource drawable is sent as
                                            // INVALID_IMAGE, which also shows the fallback.
                                            if (contentListener != null)
                                                contentListener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG, e));
                                        } catch (Throwable t) {
                                            t.printStackTrace();
                                        }
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        try {
                                            // A resource drawable has no bytes to return, so
                                            // success delivers null content.
                                            if (contentListener != null)
                                                contentListener.deliverContent(null);
                                        } catch (Throwable t) {
                                            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                            e.setInternalException(t);
                                            ReaderManager.reportError(e);
                                        }
                                        return false;
                                    }
                                };

                                // The resolved drawable is passed to the private loader, which
                                // puts it into the view at its original size.
                                loadImage(imageView, imgUrl, requestOptions, imgOpts, drawable, drawableListener);
                            } else {
                                // This branch is reached when getDrawable returned null. It was
                                // given no listener, so the failure is reported here once.
                                contentListener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG));
                            }
                        }
                    } else {
                        //Setup the listener for deliverContent with Glide
                        RequestListener<Bitmap> bitmapListener = new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                try {
                                    if (contentListener != null)
                                        contentListener.failed(new ContentException(ContentException.Reason.CONNECTION_ERROR, TAG, e));
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                try {
                                    // A memory-cache hit delivers null content, since the bitmap
                                    // is already in the view and no bytes were fetched.
                                    if (contentListener != null)
                                        contentListener.deliverContent(null);
                                } catch (Throwable t) {
                                    ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    e.setInternalException(t);
                                    ReaderManager.reportError(e);
                                }
                                return false;
                            }
                        };

                        //Load directly from memCache
                        loadImage(imageView, imgUrl, requestOptions, imgOpts, fromMemCache, bitmapListener);
                    }
                }
            } catch (Throwable t) {
                // Any exception in the main body is reported and becomes a failure, which also
                // tries to show the fallback. If delivering that failure throws as well, it is
                // reported separately.
                ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                e.setInternalException(t);
                ReaderManager.reportError(e);
                try {
                    if (contentListener != null)
                        contentListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                } catch (Throwable t2) {
                    ContentException internalException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    internalException.setInternalException(t2);
                    ReaderManager.reportError(internalException);
                }
            }
        });
    }

    /**
     * Builds a Glide request for data that is a byte array, a Bitmap or a Drawable, and applies it
     * to imageView on the UI thread. Any other type, or null, makes no request and calls no
     * listener. The listener must match the data: RequestListener<Bitmap> for bytes and Bitmaps,
     * RequestListener<Drawable> for Drawables. The casts are unchecked.
     */
    private void loadImage(final ImageView imageView, final String imgUrl, RequestOptions requestOptions
            , ImageOptions imgOpts, final Object data, RequestListener<?> listener) {
        try {
            // The view's own context is used both for the lifecycle check and for Glide.with,
            // unlike loadBytesAsDrawable, which uses the application context.
            Context context = imageView.getContext();

            //Confirm activity is alive
            boolean isDestroyed = PSUtils.isDestroyed(context);

            // Nothing is loaded for a context that PSUtils reports as destroyed. Neither the view
            // nor the listener is touched.
            if (!isDestroyed) {
                //Check the URL to ensure matching view target
                if (checkTag(imageView, imgUrl)) {
                    RequestManager glideRequests = Glide.with(context)
                            .setDefaultRequestOptions(mDefaultRequestOptions)
                            .applyDefaultRequestOptions(requestOptions);

                    RequestBuilder<?> glideRequest = null;

                    //Byte Array
                    if (data instanceof byte[]) {
                        byte[] content = (byte[]) data;

                        //Decrypt if necessary
                        if (imgOpts != null && imgOpts.isEncrypted) {
                            // Decryption must come before the bounds decode, because the size
                            // header can be read only from the plain image bytes. The key comes
                            // from the page GUID found in the image URL.
                            String pageGuid = PSEncryptionManager.getPageGuidFromUri(imgUrl);
                            String decryptionKey = PSEncryptionManager.getDecryptionKey(pageGuid);
                            content = mEncryptionManager.decryptImage(content, decryptionKey);
                        }

                        //Get image properties
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The same bounds-only decode and screen capping as in
                        // loadBytesAsDrawable. Undecodable bytes leave the dimensions at -1, and
                        // the request is skipped.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(content, 0, content.length, options);
                        int width = options.outWidth;
                        int height = options.outHeight;

                        //Ensure bounds
                        if (width >= mScreenSize[0]
                                || height >= mScreenSize[1]) {
                            //Width
                            if (((float) mScreenSize[0] / (float) width) <= ((float) mScreenSize[1] / (float) height)) {
                                // The aspect ratio is taken before the width is pinned, so the
                                // height scales with the original proportions.
                                double ratio = (double) height / (double) width;
                                width = mScreenSize[0];
                                height = (int) Math.round(width * ratio);
                            } else {
                                //Height
                                double ratio = (double) width / (double) height;
                                // On a 1080x1920 screen a 1000x3840 image is pinned by height:
                                // height becomes 1920 and width becomes round(1920 * 0.2604) =
                                // 500.
                                height = mScreenSize[1];
                                width = (int) Math.round(height * ratio);
                            }
                        }
                        if (width > 0 && height > 0) {
                            // Bytes are decoded as a Bitmap with the capped size, so
                            // bitmapListener callers receive Bitmap resources.
                            glideRequest = glideRequests.asBitmap()
                                    .addListener((RequestListener<Bitmap>) listener)
                                    .load(content)
                                    .override(width, height);
                        } else {
                            Log.e(TAG, "loadImage - bitmap width: " + width + " height: " + height);
                        }
                    } else if (data instanceof Bitmap) {
                        //Bitmap
                        Bitmap image = (Bitmap) data;
                        // A recycled bitmap cannot be drawn, so no request is built.
                        // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL and keeps the bitmap's
                        // own dimensions.
                        if (!image.isRecycled()) {
                            glideRequest = glideRequests.asBitmap()
                                    .addListener((RequestListener<Bitmap>) listener)
                                    .load(image)
                                    .override(Integer.MIN_VALUE);
                        }
                    } else if (data instanceof Drawable) {
                        //Drawable
                        Drawable image = (Drawable) data;
                        // Drawables such as the placeholder, the fallback and resources are also
                        // loaded at their original size.
                        glideRequest = glideRequests.asDrawable()
                                .addListener((RequestListener<Drawable>) listener)
                                .load(image)
                                .override(Integer.MIN_VALUE);
                    }

                    //Load request
                    if (glideRequest != null) {
                        // AT_LEAST downsampling keeps each decoded dimension at or above the
                        // requested size. The framework fade_in animation runs when the image
                        // appears.
                        final RequestBuilder<?> request = glideRequest.downsample(DownsampleStrategy.AT_LEAST)
                                .transition(GenericTransitionOptions.with(android.R.anim.fade_in));

                        //Apply the request on the UI thread
                        PSThreadManager.getInstance().submitOnUiThread(() -> {
                            try {
                                // The context and the tag are checked again on the UI thread,
                                // because either can change between building the request on the
                                // worker and running this task.
                                boolean isDestroyed1 = PSUtils.isDestroyed(context);
                                if (!isDestroyed1) {
                                    //Check the URL to ensure matching view target
                                    if (checkTag(imageView, imgUrl)) {
                                        // Glide requires into(ImageView) to be called on the main
                                        // thread, which is why this is posted through
                                        // submitOnUiThread.
                                        request.into(imageView);
                                    }
                                }
                            } catch (Throwable t) {
                                ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                e.setInternalException(t);
                                ReaderManager.reportError(e);
                            }
                        });
                    }
                }
            }
        } catch (Throwable t) {
            // Exceptions from decryption, decoding or building the request are reported only. The
            // listener is not called for them.
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    @Override
    public void tint(ImageView imageView, int tintColor) {

    }

    /**
     * Tells downloadImageResource which drawable field, mPlaceHolder, mFallback or mError,
     * receives the decoded image.
     */
    protected enum RESOURCE_TYPE {
        PLACEHOLDER,
        FALLBACK,
        ERROR
    }
}
