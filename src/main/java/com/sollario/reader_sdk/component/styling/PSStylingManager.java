/*
 * Holds the reader's primary and secondary typefaces and a name-to-file-path map of custom fonts,
 * and tints image views. initFonts must run before loadFont or getFont, because it creates the
 * FontsHandler whose map both read. It also loads the two bundled font resources and restores
 * previously downloaded fonts from the customFonts preferences. loadFont serves names already in
 * the map from FontCache and builds flutter_assets fonts directly. Any other font is downloaded,
 * written to the cache directory, and recorded in the map and preferences before the listener is
 * told. Most methods catch Throwable and report it through ReaderManager.reportError.
 */
package com.sollario.reader_sdk.component.styling;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.android.volley.Cache;
import com.sollario.downloads.components.BaseError;
import com.sollario.downloads.interfaces.Listeners;
import com.sollario.fonts.FontCache;
import com.sollario.fonts.FontsHandler;
import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.downloads2.IDownloadsManager;
import com.sollario.reader_sdk.component.listener.FontLoadListener;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.utilities.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class PSStylingManager extends BaseManager implements IStylingManager {
    public static final String TAG = PSStylingManager.class.getSimpleName();

    /**
     * SharedPreferences file mapping each downloaded font name to the canonical path of its cached
     * file, read back by initFonts.
     */
    protected static final String FILE_FONTS = "customFonts";

    /**
     * Used only on loadFont's download path. If it is null, the download call throws, and the
     * outer catch reports the failure to the listener.
     */
    protected IDownloadsManager mDownloadsManager;

    /**
     * Replaced by loadPrimaryFont, by a saved "primary" entry in initFonts, or by loadFont when
     * the name matches "primary" ignoring case.
     */
    protected Typeface mPrimaryFont;

    protected Typeface mSecondaryFont;

    /**
     * Created in initFonts. Until then, loadFont fails into its catch, and getFont throws for any
     * name other than primary or secondary.
     */
    protected FontsHandler mFontsHandler;
    public PSStylingManager(IReaderManager readerManager) {
        super(readerManager);
    }

    @Override
    public void setViewTint(View view, int tintColour) {
        try {
            if (view instanceof ImageView) {
                // Posting defers the filter to the view's message queue, so exceptions there
                // happen outside the outer try and need their own catch. Views that are not
                // ImageViews are left untouched.
                view.post(() -> {
                    try {
                        ((ImageView) view).setColorFilter(tintColour, PorterDuff.Mode.SRC_ATOP);
                    }
                    catch (Throwable throwable){
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(throwable);
                        ReaderManager.reportError(contentException);
                    }
                });
            }
        }
        catch (Throwable throwable){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public Color getFontColour(TextView textView) {
        return null;
    }

    @Override
    public Typeface[] listFonts() {
        return new Typeface[0];
    }

    @Override
    public void installAllFonts() {

    }

    @Override
    public void loadFont(String name, String fontUrlPath, FontLoadListener fontLoadListener) {
        try {
            ThreadUtils.checkForUiThread();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(fontUrlPath)) {
                // A name already in the map returns its cached typeface and ignores fontUrlPath,
                // so a new URL under the same name is not fetched. The primary and secondary
                // fields are not updated on this path.
                if (mFontsHandler.mFontsMap.containsKey(name)) {
                    if (fontLoadListener != null) fontLoadListener.fontLoaded(FontCache.get(mFontsHandler.mFontsMap.get(name), mApplication, false));
                } else {
                    // Asset fonts try FontCache first, then fall back to Typeface.createFromAsset.
                    // They are not added to the map or preferences, so each call repeats this
                    // step.
                    if (fontUrlPath.startsWith("flutter_assets")){
                        Typeface assetTypeFace = FontCache.get(fontUrlPath, mApplication, true);
                        if(assetTypeFace == null){
                            assetTypeFace = Typeface.createFromAsset(mApplication.getAssets(), fontUrlPath);
                        }
                        // Only names equal to "primary" or "secondary", ignoring case, replace a
                        // stored face; any other name is only handed to the listener.
                        if(FONT_NAME.PRIMARY.getFontName().equalsIgnoreCase(name)) {
                            mPrimaryFont = assetTypeFace;
                        }
                        else if(FONT_NAME.SECONDARY.getFontName().equalsIgnoreCase(name)) {
                            mSecondaryFont = assetTypeFace;
                        }
                        if (fontLoadListener != null) {
                            fontLoadListener.fontLoaded(assetTypeFace);
                        }
                    } else {
                        Listeners.DownloadListener downloadListener = new Listeners.DownloadListener() {
                            @Override
                            public void onAddedToDownloadQueue() {
                                //Nothing to do
                            }

                            @Override
                            public void onFailure(String s, BaseError error) {
                                if (fontLoadListener != null) {
                                    ContentException contentException = new ContentException(error, TAG);
                                    fontLoadListener.failed(contentException);
                                }
                            }

                            @Override
                            public void onSuccess(String s, boolean b, Cache.Entry response) {
                                try {
                                    // The file is named after the font, so downloading the same
                                    // name again overwrites the earlier file.
                                    File file = new File(mApplication.getCacheDir() + "/" + name);
                                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                                    fileOutputStream.write(response.data, 0, response.data.length);
                                    fileOutputStream.flush();
                                    fileOutputStream.close();
                                    Typeface font = FontCache.get(file.getCanonicalPath(), mApplication, false);
                                    // Recording the path lets later loadFont and getFont calls for
                                    // this name resolve through FontCache without downloading.
                                    mFontsHandler.mFontsMap.put(name, file.getCanonicalPath());
                                    if (FONT_NAME.PRIMARY.getFontName().equalsIgnoreCase(name)) {
                                        mPrimaryFont = font;
                                    } else if (FONT_NAME.SECONDARY.getFontName().equalsIgnoreCase(name)) {
                                        mSecondaryFont = font;
                                    }
                                    // Persisted so initFonts restores this font on the next
                                    // launch.
                                    saveCustomFont(name, file.getCanonicalPath());
                                    if (fontLoadListener != null) {
                                        fontLoadListener.fontLoaded(font);
                                    }
                                }
                                catch (Throwable throwable){
                                    // Write or decode failures go both to the global error report
                                    // and to the listener.
                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    contentException.setInternalException(throwable);
                                    ReaderManager.reportError(contentException);
                                    if (fontLoadListener != null) {
                                        fontLoadListener.failed(contentException);
                                    }
                                }
                            }
                        };
                        ContentOptions fontDownloadOptions = new ContentOptions();
                        // Asks the downloads manager to prefer a cached copy of this URL.
                        fontDownloadOptions.cacheStrategy = "prefer_cache";
                        mDownloadsManager.download(mApplication, fontUrlPath, fontDownloadOptions, downloadListener);
                    }
                }
            } else {
                // An empty name or path fails with a null exception, and nothing is downloaded.
                if (fontLoadListener != null) fontLoadListener.failed(null);
            }
        }
        catch (Throwable throwable){
            // Catches only synchronous failures, including a null map or downloads manager.
            // Failures inside the download callbacks are handled by the listener above.
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
            if (fontLoadListener != null) {
                fontLoadListener.failed(contentException);
            }
        }
    }

    @Override
    public Typeface getFont(String fontName) {
        // The primary and secondary names are matched ignoring case and return their fields even
        // when null; for example, "PRIMARY" returns mPrimaryFont. Other names need an exact key in
        // the map, and unknown names return null.
        if(FONT_NAME.PRIMARY.getFontName().equalsIgnoreCase(fontName)) return mPrimaryFont;
        else if(FONT_NAME.SECONDARY.getFontName().equalsIgnoreCase(fontName)) return mSecondaryFont;
        else if (mFontsHandler.mFontsMap.containsKey(fontName)) {
            return FontCache.get(mFontsHandler.mFontsMap.get(fontName), mApplication, false);
        }
        else{
            return null;
        }
    }

    @Override
    public void loadPrimaryFont(Context context) {
        try {
            // If the resource cannot be loaded, the failure is reported and mPrimaryFont keeps its
            // previous value.
            mPrimaryFont = ResourcesCompat.getFont(context, R.font.primary);
        }
        catch (Throwable throwable){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void loadSecondaryFont(Context context) {
        try {
            mSecondaryFont = ResourcesCompat.getFont(context, R.font.secondary);
        }
        catch (Throwable throwable){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void initFonts() {
        try {
            loadPrimaryFont(mApplication);
            loadSecondaryFont(mApplication);
            // Must precede the map lookups below and any loadFont or getFont call that reads
            // mFontsHandler.
            mFontsHandler = new FontsHandler(mApplication);
            //Add custom downloaded fonts
            Map fontsMap = mApplication.getSharedPreferences(FILE_FONTS, Context.MODE_PRIVATE).getAll();
            // Saved entries are added to the handler's map, so fonts downloaded in earlier
            // sessions count as already loaded.
            if (!fontsMap.isEmpty()) {
                mFontsHandler.mFontsMap.putAll(fontsMap);
                // Uses the exact lowercase key, so only an entry saved as "primary" replaces the
                // bundled primary face.
                if (mFontsHandler.mFontsMap.containsKey(FONT_NAME.PRIMARY.getFontName())) {
                    Typeface font = FontCache.get(mFontsHandler.mFontsMap.get(FONT_NAME.PRIMARY.getFontName()), mApplication, false);
                    // A null result keeps the bundled font loaded just above.
                    if (font != null) {
                        mPrimaryFont = font;
                    }
                }
                if (mFontsHandler.mFontsMap.containsKey(FONT_NAME.SECONDARY.getFontName())) {
                    Typeface font = FontCache.get(mFontsHandler.mFontsMap.get(FONT_NAME.SECONDARY.getFontName()), mApplication, false);
                    if (font != null) {
                        mSecondaryFont = font;
                    }
                }
            }
        }
        catch (Throwable throwable){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public Typeface getPrimaryFont() {
        return mPrimaryFont;
    }

    @Override
    public Typeface getSecondaryFont() {
        return mSecondaryFont;
    }

    protected void saveCustomFont(String fontName, String fontFileCanonicalPath) {
        try {
            //Save font path to shared preferences for next launch
            mApplication.getSharedPreferences(FILE_FONTS, Context.MODE_PRIVATE).edit().putString(fontName, fontFileCanonicalPath).apply();
        }
        catch (Throwable throwable){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * The keys that loadFont, getFont and initFonts check to decide whether a font fills the
     * primary or secondary slot.
     */
    public enum FONT_NAME {
        PRIMARY("primary"), SECONDARY("secondary");

        private final String mFontName;

        FONT_NAME(String fontName) {
            mFontName = fontName;
        }

        public String getFontName() {
            return mFontName;
        }
    }
}
