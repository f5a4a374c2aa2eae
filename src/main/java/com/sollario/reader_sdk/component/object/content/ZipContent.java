/*
 * Describes zip content as ByteContent plus a zip location string. It can be rebuilt from a
 * Parcel, where the parent's data comes first and then the location. It can also be built from a
 * Volley cache entry, where a CachedObject supplies the download id and the requested path from
 * its content options. A third path builds it from a ZipDownloadStub, whose id, URL and file name
 * fill the id, URL, file name, directory and key.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.Cache;
import com.sollario.downloads.objects.ZipDownloadStub;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;

import org.apache.commons.io.FilenameUtils;

public class ZipContent extends
        ByteContent {

    /**
     * Null unless set directly, read from a parcel, or taken from a CachedObject's
     * ContentOptions.requestedPath.
     */
    private String mZipLocation;

    public String getZipLocation() {
        return mZipLocation;
    }

    public void setZipLocation(String pZipLocation) {
        this.mZipLocation = pZipLocation;
    }

    @Override
    public void writeToParcel(
            Parcel dest,
            int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's data to match the read order in ZipContent(Parcel).
        dest.writeString(this.mZipLocation);
    }

    public ZipContent() {
    }

    public ZipContent(Parcel in) {
        super(in);
        this.mZipLocation = in.readString();
    }

    public static final Parcelable.Creator<ZipContent> CREATOR = new Parcelable.Creator<ZipContent>() {
        @Override
        public ZipContent createFromParcel(Parcel source) {
            return new ZipContent(source);
        }

        @Override
        public ZipContent[] newArray(int size) {
            return new ZipContent[size];
        }
    };

    public ZipContent(Cache.Entry entry) {
        super(entry);
        if (entry instanceof CachedObject) {
            CachedObject theCachedObject = (CachedObject) entry;

            // A download id of -1 or below leaves mId as the parent constructor left it; an id of
            // 42 becomes "42".
            if (theCachedObject.getDownloadId() > -1) {
                this.mId = String.valueOf(theCachedObject.getDownloadId());
            }

            ContentOptions theOptions = theCachedObject.getContentOptions();
            if (theOptions != null) {
                this.mZipLocation = theOptions.requestedPath;
            }
        }
    }

    public ZipContent(ZipDownloadStub pZipDownloadStub) {
        this.mId = String.valueOf(pZipDownloadStub.mDownloadId);
        setUrl(pZipDownloadStub.mZipUrl);
        // FilenameUtils splits the stub's path: for "a/b/c.zip", getName gives "c.zip" and getPath
        // gives "a/b/".
        setFileName(FilenameUtils.getName(pZipDownloadStub.mFileName));
        setContentDir(FilenameUtils.getPath(pZipDownloadStub.mFileName));
        // The key becomes the URL just set from the stub.
        setKey(getUrl());
    }
}
