/*
 * A pager adapter that builds one ImageFragment per Image in its contents and passes each image in
 * the fragment arguments under "arg_content". The ImageGallery field is only stored and returned
 * through its accessors; it does not affect which fragments are built.
 */
package com.sollario.reader_sdk.adapter.gallery;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sollario.reader_sdk.adapter.BasePagerAdapter;
import com.sollario.reader_sdk.component.object.content.gallery.Image;
import com.sollario.reader_sdk.component.object.content.gallery.ImageGallery;
import com.sollario.reader_sdk.fragment.content.ImageFragment;

import java.util.List;

public class ImageGalleryAdapter extends BasePagerAdapter<Image, List<Image>>{

    private ImageGallery mImageGallery;

    public ImageGalleryAdapter(FragmentManager fm) {
        super(fm);
    }

    public ImageGallery getImageGallery() {
        return mImageGallery;
    }

    @Override
    public Fragment makeFragment(int i) {
        ImageFragment result = new ImageFragment();
        try{
            // If the lookup or argument setup throws, the stack trace is printed and the fragment
            // is still returned, without arguments.
            Image obj = mContents.get(i);
            Bundle args = new Bundle();
            args.putParcelable("arg_content", obj);
            result.setArguments(args);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public void setImageGallery(ImageGallery galleryObject) {
        this.mImageGallery = galleryObject;
    }
}
