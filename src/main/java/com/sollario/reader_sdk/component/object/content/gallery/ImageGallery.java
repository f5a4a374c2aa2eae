/*
 * Holds a titled list of images, with a gallery size that can be set outright or derived lazily
 * from the list. The parcel layout is the parent's data, then title, size, a presence byte, and
 * the list only when the list is non-null, so a null list comes back as null after a round trip.
 */
package com.sollario.reader_sdk.component.object.content.gallery;

import android.os.Parcel;

import com.sollario.reader_sdk.component.object.content.BaseContent;
import com.sollario.reader_sdk.component.object.content.MediaObject;

import java.util.ArrayList;
import java.util.List;

public class ImageGallery extends BaseContent {

    private List<Image> mImages;
    private String mTitle;
    /**
     * -1 means not yet known; getGallerySize replaces it with the list size on first read.
     */
    private int mGallerySize = -1;

    public ImageGallery() {
        mImages = new ArrayList<>();
    }

    public int getGallerySize() {
        // The size is cached, not recomputed. With 3 images, the first call stores and returns 3,
        // and adding a fourth still returns 3 until setGallerySize(-1) resets it. With a null list
        // it stays -1.
        if (mGallerySize < 0) {
            if (mImages != null)
                mGallerySize = mImages.size();
        }

        return mGallerySize;
    }

    public void setGallerySize(int gallerySize) {
        this.mGallerySize = gallerySize;
    }

    public void setImages(List<Image> images) {
        this.mImages = images;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public List<Image> getImages() {
        return mImages;
    }

    public String getTitle() {
        return mTitle;
    }

	public static final Creator<ImageGallery> CREATOR = new Creator<ImageGallery>() {
		public ImageGallery createFromParcel(Parcel source) {
			return new ImageGallery(source);
		}

		public ImageGallery[] newArray(int size) {
			return new ImageGallery[size];
		}
	};

    public ImageGallery(Parcel in) {
        super(in);
        this.mTitle = in.readString();
        this.mGallerySize = in.readInt();

        // When the flag is 0x00, mImages stays null, because this constructor does not run the
        // no-argument one that makes an empty list.
        if (in.readByte() == 0x01) {
            mImages = new ArrayList<>();
            // List elements are unmarshalled with MediaObject's class loader.
            in.readList(mImages,
                    MediaObject.class.getClassLoader());
        }
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mTitle);
        dest.writeInt(this.mGallerySize);
        if (this.mImages == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mImages);
        }
	}

    @Override
    public String getParentId() {
        return null;
    }
}
