package com.sollario.reader_sdk.component.content;

import android.text.TextUtils;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;

import java.io.File;

/**
 * Two trees of content: a temporary one in the app's cache folder, which the system and the auto
 * cleaner may empty, and a persistent one in the app's files folder for downloaded and bookmarked
 * editions. Each has a folder per publication and edition. Every folder returned ends with '/'.
 */
public class PSPathManager extends BaseManager implements IPathManager {

    public PSPathManager(IReaderManager readerManager) {
        super(readerManager);
    }

    /**
     * Null or empty parts are skipped: dir(cache, "reader", null, "e1") gives "cache/reader/e1/",
     * one level shallower.
     */
    protected static String dir(File root, String... parts) {
        File f = root;
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                f = new File(f, part);
            }
        }
        // getAbsolutePath drops a trailing separator, so it is added back to keep every folder
        // ending in '/'.
        return f.getAbsolutePath() + File.separator;
    }

    @Override
    public String getPersistentCacheDir() {
        return dir(mApplication.getFilesDir(), "reader");
    }

    @Override
    public String getTempCacheDir() {
        return dir(mApplication.getCacheDir(), "reader");
    }

    @Override
    public String getTempDirFor(String folder) {
        return dir(mApplication.getCacheDir(), "reader", folder);
    }

    @Override
    public String getTempDirFor(String pubGuid, String editionGuid) {
        return dir(mApplication.getCacheDir(), "reader", pubGuid, editionGuid);
    }

    @Override
    public String getPersistentDirFor(String pubGuid, String editionGuid) {
        return dir(mApplication.getFilesDir(), "reader", pubGuid, editionGuid);
    }

    /** Downloaded or bookmarked content lives in the persistent tree, the rest in the temporary one. */
    @Override
    public String getCurrentPathForContent(IContent content) {
        if (content == null) {
            return null;
        }
        String pubGuid;
        String editionGuid;
        if (content instanceof PageCollection) {
            pubGuid = ((PageCollection) content).getPublicationId();
            editionGuid = ((PageCollection) content).getEditionGuid();
        } else if (content instanceof BaseReaderPage) {
            pubGuid = ((BaseReaderPage) content).getPubGuid();
            editionGuid = ((BaseReaderPage) content).getEditionGuid();
        } else {
            pubGuid = null;
            // Other content has no publication guid, so its folder sits directly under reader,
            // named by the parent id.
            editionGuid = content.getParentId();
        }
        // Either flag alone is enough to choose the persistent tree.
        if (content.isDownloaded() || content.isBookmarked()) {
            return getPersistentDirFor(pubGuid, editionGuid);
        }
        return getTempDirFor(pubGuid, editionGuid);
    }

    /** Where the content belongs after its downloaded or bookmarked flags changed. */
    @Override
    public String getUpdatedPathForContent(IContent content) {
        // The flags are read at call time, so this answers the new folder only once they have been
        // changed.
        return getCurrentPathForContent(content);
    }
}
