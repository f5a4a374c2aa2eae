/*
 * Describes an overlay placed on a page by position and size, with its target, image file and
 * colours. It converts to and from JSON through one shared Gson instance. fromString returns null
 * for empty or unparseable input instead of throwing, while the package-private list helpers let
 * Gson's exceptions through. hasBorder depends only on the border colour.
 */
package com.sollario.reader_sdk.component.object.content;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * An overlay on a page (link, article, image, video...): its place in percent of the page size,
 * what it points to and how it is drawn. Its JSON form ({@link #toString()}) travels in PDF link
 * annotations and is read back with {@link #fromString(String)}.
 */
public class MediaObject implements Serializable {

    /**
     * Shared by every conversion in this class. Being static, it is not itself written into the
     * JSON.
     */
    private static final Gson GSON = new Gson();

    private String id;
    private double x;
    private double y;
    private double width;
    private double height;
    private int pageNumber;
    private String mediaType;
    private String target;
    private String bitmapFile;
    private String fileExt;
    private String bgColour;
    private String bgAlpha;
    private String borderColour;
    private String borderAlpha;
    private boolean readyToRender;
    private boolean downloadedAsync;

    public MediaObject() {
    }

    /**
     * Reads a media object from its JSON form; null when the string is not one.
     */
    public static MediaObject fromString(String json) {
        // Both null and "" return null without calling Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Gson matches JSON keys to these field names. Keys that are missing leave the Java
            // defaults of 0, false or null.
            return GSON.fromJson(json, MediaObject.class);
        } catch (Exception e) {
            // Any parse failure is reported as null, so a caller cannot tell malformed JSON apart
            // from an empty string.
            return null;
        }
    }

    static List<MediaObject> listFromString(String json) {
        // The TypeToken carries the generic List<MediaObject> type, which a plain class literal
        // cannot express. Malformed input throws here rather than returning null.
        return GSON.fromJson(json, new TypeToken<List<MediaObject>>() { }.getType());
    }

    static String listToString(List<MediaObject> list) {
        // The inverse of listFromString: each element is written with all of its fields.
        return GSON.toJson(list);
    }

    @Override
    public String toString() {
        // Every field is written, including readyToRender and downloadedAsync, so the output is
        // the full JSON form rather than a short label.
        return GSON.toJson(this);
    }

    public boolean hasBorder() {
        // The alpha values play no part: a border exists as soon as borderColour is non-empty.
        return !TextUtils.isEmpty(borderColour);
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public double getX() { return x; }

    public void setX(double x) { this.x = x; }

    public double getY() { return y; }

    public void setY(double y) { this.y = y; }

    public double getWidth() { return width; }

    public void setWidth(double width) { this.width = width; }

    public double getHeight() { return height; }

    public void setHeight(double height) { this.height = height; }

    public int getPageNumber() { return pageNumber; }

    public void setPageNumber(int pageNumber) { this.pageNumber = pageNumber; }

    public String getMediaType() { return mediaType; }

    public void setMediaType(String mediaType) { this.mediaType = mediaType; }

    public String getTarget() { return target; }

    public void setTarget(String target) { this.target = target; }

    public String getBitmapFile() { return bitmapFile; }

    public void setBitmapFile(String bitmapFile) { this.bitmapFile = bitmapFile; }

    public String getFileExt() { return fileExt; }

    public void setFileExt(String fileExt) { this.fileExt = fileExt; }

    public String getBgColour() { return bgColour; }

    public void setBgColour(String bgColour) { this.bgColour = bgColour; }

    public String getBgAlpha() { return bgAlpha; }

    public void setBgAlpha(String bgAlpha) { this.bgAlpha = bgAlpha; }

    public String getBorderColour() { return borderColour; }

    public void setBorderColour(String borderColour) { this.borderColour = borderColour; }

    public String getBorderAlpha() { return borderAlpha; }

    public void setBorderAlpha(String borderAlpha) { this.borderAlpha = borderAlpha; }

    public boolean isReadyToRender() { return readyToRender; }

    public void setReadyToRender(boolean readyToRender) { this.readyToRender = readyToRender; }

    public boolean isDownloadedAsync() { return downloadedAsync; }

    public void setDownloadedAsync(boolean downloadedAsync) { this.downloadedAsync = downloadedAsync; }
}
