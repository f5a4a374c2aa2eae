package com.sollario.reader_sdk.component.content;

import com.sollario.reader_sdk.component.object.content.IContent;

/**
 * Where content is kept on the device: a temporary cache tree and a persistent tree for
 * downloaded editions, each with a folder per publication and edition.
 */
public interface IPathManager {

    String getPersistentCacheDir();

    String getTempCacheDir();

    String getTempDirFor(String folder);

    /**
     * The edition folder inside the temporary tree; getPersistentDirFor gives the same layout in
     * the persistent tree.
     */
    String getTempDirFor(String pubGuid, String editionGuid);

    String getPersistentDirFor(String pubGuid, String editionGuid);

    /**
     * The folder follows the content's present downloaded and bookmarked flags.
     */
    String getCurrentPathForContent(IContent content);

    String getUpdatedPathForContent(IContent content);
}
