/*
 * Bundles the per-request settings for loading content: the cache choice, page selection, what to
 * save and write, and which screen shows the result. writeToParcel and the Parcel constructor
 * handle the fields in one fixed order, so a new field must go at the same position in both, and
 * into the copy constructor. Classes travel as their names and are looked up again on arrival.
 */
package com.sollario.reader_sdk.component.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a piece of content is to be fetched, stored and shown. Plain fields; copied with the copy
 * constructor, parcelled between screens and stored as JSON with a download entry (the two class
 * fields are left out of the JSON).
 */
public class ContentOptions implements Parcelable {

    public transient Class<?> activityClass;
    public transient Class<?> fragmentClass;
    public boolean addToBackStack;
    public String additionalUrl;
    public String apiKey;
    /**
     * Boxed so it can be null as well as true or false; the parcel code uses writeValue and
     * readValue so the null survives the trip. The same holds for downloaded.
     */
    public Boolean bookmarked;
    /** "prefer_network" or "network_only"; null lets the cache answer first. */
    public String cacheStrategy;
    public int count;
    public String date;
    public Boolean downloaded;
    public int httpRequestMethod;
    public boolean isRenewal;
    public long lastModified;
    public int layoutId;
    public String pageId;
    /**
     * Starts at -1, not 0; the copy and the parcel keep whatever value is set.
     */
    public int pageNum = -1;
    /** "normal" (an edition's pages, the default), "popup" or "template". */
    public String pageType = "normal";
    public boolean progressDownload;
    public String requestedPath;
    /**
     * Both start true, so a new instance saves the record and writes the file unless these are
     * switched off.
     */
    public boolean shouldSaveRecord = true;
    public boolean shouldWriteFile = true;
    public int timeout;
    public String uniqueId;
    public boolean wasLoadedFromReader;

    public ContentOptions() {
    }

    /**
     * Field-by-field copy; strings and classes are shared by reference, and both types are
     * immutable. A null argument throws NullPointerException.
     */
    public ContentOptions(ContentOptions other) {
        activityClass = other.activityClass;
        fragmentClass = other.fragmentClass;
        addToBackStack = other.addToBackStack;
        additionalUrl = other.additionalUrl;
        apiKey = other.apiKey;
        bookmarked = other.bookmarked;
        cacheStrategy = other.cacheStrategy;
        count = other.count;
        date = other.date;
        downloaded = other.downloaded;
        httpRequestMethod = other.httpRequestMethod;
        isRenewal = other.isRenewal;
        lastModified = other.lastModified;
        layoutId = other.layoutId;
        pageId = other.pageId;
        pageNum = other.pageNum;
        pageType = other.pageType;
        progressDownload = other.progressDownload;
        requestedPath = other.requestedPath;
        shouldSaveRecord = other.shouldSaveRecord;
        shouldWriteFile = other.shouldWriteFile;
        timeout = other.timeout;
        uniqueId = other.uniqueId;
        wasLoadedFromReader = other.wasLoadedFromReader;
    }

    /**
     * Reads in exactly the order writeToParcel writes; one field out of place shifts every later
     * value.
     */
    protected ContentOptions(Parcel in) {
        activityClass = readClass(in);
        fragmentClass = readClass(in);
        // Booleans travel as ints, 1 for true and 0 for false.
        addToBackStack = in.readInt() != 0;
        additionalUrl = in.readString();
        apiKey = in.readString();
        bookmarked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        cacheStrategy = in.readString();
        count = in.readInt();
        date = in.readString();
        downloaded = (Boolean) in.readValue(Boolean.class.getClassLoader());
        httpRequestMethod = in.readInt();
        isRenewal = in.readInt() != 0;
        lastModified = in.readLong();
        layoutId = in.readInt();
        pageId = in.readString();
        pageNum = in.readInt();
        // A null page type written out comes back null; the "normal" default is not restored.
        pageType = in.readString();
        progressDownload = in.readInt() != 0;
        requestedPath = in.readString();
        shouldSaveRecord = in.readInt() != 0;
        shouldWriteFile = in.readInt() != 0;
        timeout = in.readInt();
        uniqueId = in.readString();
        wasLoadedFromReader = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Classes are written as their names, or null when unset.
        dest.writeString(activityClass == null ? null : activityClass.getName());
        dest.writeString(fragmentClass == null ? null : fragmentClass.getName());
        dest.writeInt(addToBackStack ? 1 : 0);
        dest.writeString(additionalUrl);
        dest.writeString(apiKey);
        dest.writeValue(bookmarked);
        dest.writeString(cacheStrategy);
        dest.writeInt(count);
        dest.writeString(date);
        dest.writeValue(downloaded);
        dest.writeInt(httpRequestMethod);
        dest.writeInt(isRenewal ? 1 : 0);
        dest.writeLong(lastModified);
        dest.writeInt(layoutId);
        dest.writeString(pageId);
        dest.writeInt(pageNum);
        dest.writeString(pageType);
        dest.writeInt(progressDownload ? 1 : 0);
        dest.writeString(requestedPath);
        dest.writeInt(shouldSaveRecord ? 1 : 0);
        dest.writeInt(shouldWriteFile ? 1 : 0);
        dest.writeInt(timeout);
        dest.writeString(uniqueId);
        dest.writeInt(wasLoadedFromReader ? 1 : 0);
    }

    /**
     * Resolves a class name with Class.forName. A null name, or a class that cannot be found,
     * gives null instead of an exception, so such options arrive with that class unset.
     */
    private static Class<?> readClass(Parcel in) {
        String name = in.readString();
        try {
            return name == null ? null : Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances through the Parcel constructor.
     */
    public static final Creator<ContentOptions> CREATOR = new Creator<ContentOptions>() {
        @Override
        public ContentOptions createFromParcel(Parcel in) {
            return new ContentOptions(in);
        }

        @Override
        public ContentOptions[] newArray(int size) {
            return new ContentOptions[size];
        }
    };
}
