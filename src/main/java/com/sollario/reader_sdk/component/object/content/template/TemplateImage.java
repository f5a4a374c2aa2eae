package com.sollario.reader_sdk.component.object.content.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.utilities.MiscUtils;

import java.io.Serializable;

public class TemplateImage implements IContent, Parcelable, Serializable {

    
    /**
     * The source string of the image; getImage and getUrl return it, and getId hashes it, so
     * changing it changes both the id and the key.
     */
    private String image;    
    private String mime;    
    private String type;    
    private int width;    
    private int height;    
    /**
     * The unit strings for height and width are kept apart from the int sizes and are read through
     * gethUnits and getwUnits.
     */
    private String hUnits;    
    private int length;    
    private String wUnits;    
    private String imageCaption;    
    private String imageCopyright;    
    private String link;  
    /**
     * The three flags default to false and each travels through a parcel as a single byte.
     */
    private boolean isAdvert = false;
    private boolean isLeadAsset = false;  
    private boolean isVideoThumbnail = false;

    public TemplateImage()
    {
        
    }



    /**
     * Returns mime, as getMime and getPageType also do.
     */
    public String getContentType() {
        return this.mime;
    }

    @Override
    public String getDisplayName() {
        return imageCaption;
    }

    @Override
    public String getContentDir() {
        return null;
    }

    @Override
    public String getFullPath() {
        return null;
    }

    @Override
    public String getFileName() {
        return null;
    }

    @Override
    public long getLastModified() {
        return 0;
    }

    @Override
    public String getParentId() {
        return null;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * The id is computed only from image, through MiscUtils.makeMd5, so two images with the same
     * image string get the same id, and getKey returns this same value.
     */
    public String getId() {
        return MiscUtils.makeMd5(this.image);
    }

    public String getImage() {
        return this.image;
    }

    public String getImageCaption() {
        return this.imageCaption;
    }

    public String getImageCopyright() {
        return this.imageCopyright;
    }

    public String getKey() {
        return getId();
    }

    public int getLength() {
        return this.length;
    }

    public String getLink() {
        return this.link;
    }

    public String getMime() {
        return this.mime;
    }

    public String getPageType() {
        return this.mime;
    }

    public String getType() {
        return this.type;
    }

    public String getUrl() {
        return image;
    }

    public int getWidth() {
        return this.width;
    }

    public boolean isAdvert() {
        return isAdvert;
    }

    public String gethUnits() {
        return this.hUnits;
    }

    public boolean isLeadAsset() {
        return isLeadAsset;
    }

    public String getwUnits() {
        return this.wUnits;
    }

    public boolean isVideoThumbnail() {
        return isVideoThumbnail;
    }

    public void setAdvert(boolean isAdvert) {
        this.isAdvert = isAdvert;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageCaption(String imageCaption) {
        this.imageCaption = imageCaption;
    }

    public void setImageCopyright(String imageCopyright) {
        this.imageCopyright = imageCopyright;
    }

    public void setLeadAsset(boolean isLeadAsset) {
        this.isLeadAsset = isLeadAsset;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoThumbnail(boolean isVideoThumbnail) {
        this.isVideoThumbnail = isVideoThumbnail;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void sethUnits(String hUnits) {
        this.hUnits = hUnits;
    }

    public void setwUnits(String wUnits) {
        this.wUnits = wUnits;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(mime);
        dest.writeString(type);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(hUnits);
        dest.writeInt(length);
        dest.writeString(wUnits);
        dest.writeString(imageCaption);
        dest.writeString(imageCopyright);
        dest.writeString(link);
        // Each boolean is written as one byte, 1 for true and 0 for false; the reader maps any
        // nonzero byte back to true.
        dest.writeByte((byte) (isAdvert ? 1 : 0));
        dest.writeByte((byte) (isLeadAsset ? 1 : 0));
        dest.writeByte((byte) (isVideoThumbnail ? 1 : 0));
    }

    public static final Creator<TemplateImage> CREATOR = new Creator<TemplateImage>() {
        @Override
        public TemplateImage createFromParcel(Parcel in) {
            return new TemplateImage(in);
        }

        @Override
        public TemplateImage[] newArray(int size) {
            return new TemplateImage[size];
        }
    };

    /**
     * Rebuilds an image from a parcel written by writeToParcel. Reading out of order would put
     * values into the wrong fields, for example mime into type.
     */
    public TemplateImage(Parcel in) {
        this.image = in.readString();
        this.mime = in.readString();
        this.type = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.hUnits = in.readString();
        this.length = in.readInt();
        this.wUnits = in.readString();
        this.imageCaption = in.readString();
        this.imageCopyright = in.readString();
        this.link = in.readString();
        this.isAdvert = in.readByte() != 0;
        this.isLeadAsset = in.readByte() != 0;
        this.isVideoThumbnail = in.readByte() != 0;
    }

    /**
     * Never accepts child content, and every state query after it reports false.
     */
    @Override
    public boolean addContent(IContent content) {
        return false;
    }

    @Override
    public boolean isDownloaded() {
        return false;
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public boolean isFromZip() {
        return false;
    }

    @Override
    public boolean hasContent() {
        return false;
    }

    @Override
    public boolean isFromCache() {
        return false;
    }

    @Override
    public boolean isBookmarked() {
        return false;
    }
}
