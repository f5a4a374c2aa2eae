/*
 * Records the download of one edition: its guid, state, timestamp, content options and zip
 * location, each with a getter and setter. clone gives a copy that carries the same guid, state,
 * timestamp and zip location. Its content options, however, are a newly constructed
 * ContentOptions.
 */
package com.sollario.reader_sdk.component.object.content;

import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;

/**
 * The download record of one edition (Room entity {@code DownloadEntry} in the edition database).
 */
public class DownloadEntry implements Cloneable {

    private String editionGuid;
    private PSEditionManager.PSDownloadState state;
    private long timestamp;
    private ContentOptions contentOptions;
    private String zipLocation;

    public DownloadEntry() {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly. The options are then replaced with a separately
        // constructed ContentOptions, so the two entries do not hold the same options object. Null
        // options stay null in the copy.
        DownloadEntry copy = (DownloadEntry) super.clone();
        if (contentOptions != null) {
            copy.contentOptions = new ContentOptions(contentOptions);
        }
        return copy;
    }

    public String getEditionGuid() { return editionGuid; }

    public void setEditionGuid(String editionGuid) { this.editionGuid = editionGuid; }

    public PSEditionManager.PSDownloadState getState() { return state; }

    public void setState(PSEditionManager.PSDownloadState state) { this.state = state; }

    public long getTimestamp() { return timestamp; }

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    public ContentOptions getContentOptions() { return contentOptions; }

    public void setContentOptions(ContentOptions contentOptions) { this.contentOptions = contentOptions; }

    public String getZipLocation() { return zipLocation; }

    public void setZipLocation(String zipLocation) { this.zipLocation = zipLocation; }
}
