package com.sollario.reader_sdk.component.object.content;

/**
 * A piece of reader content: where it comes from (url, key), where it is stored (directory and
 * file name) and its state flags.
 */
public interface IContent {

    /**
     * Takes what is missing here from the given content and returns whether anything changed.
     */
    boolean addContent(IContent content);

    /**
     * True when actual data is loaded, not just its description.
     */
    boolean hasContent();

    String getId();

    String getUrl();

    String getKey();

    String getParentId();

    String getContentDir();

    String getContentType();

    String getDisplayName();

    String getFileName();

    String getFullPath();

    String getPageType();

    long getLastModified();

    boolean isBookmarked();

    boolean isDownloaded();

    boolean isEncrypted();

    boolean isFromCache();

    boolean isFromZip();
}
