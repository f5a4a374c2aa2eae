/*
 * Creates an ImageView that fits the image inside itself without cropping, and hands it with the
 * image's URL to the image manager. The caption becomes the view's content description for
 * accessibility. With no arguments or no parcel the view stays empty. Any failure while reading or
 * loading is reported rather than thrown, so the fragment still returns its view.
 */
package com.sollario.reader_sdk.fragment.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.gallery.Image;

/**
 * One image of a gallery (argument "arg_content"), loaded through the image manager; its caption
 * is the image's content description.
 */
public class ImageFragment extends Fragment {

    private static final String TAG = "PS_" + ImageFragment.class.getSimpleName();

    protected ImageView mImageView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mImageView = new ImageView(requireContext());
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        try {
            // The image must have been put in the arguments as a Parcelable under "arg_content".
            Image image = getArguments() != null ? getArguments().getParcelable("arg_content") : null;
            if (image != null) {
                mImageView.setContentDescription(image.getCaption());
                // getInstance is not null-checked here; an SDK that has not started ends in the
                // catch below.
                ReaderManagerInstance.getInstance().getImageManager().loadImage(mImageView, image.getUrl());
            }
        } catch (Throwable t) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
        return mImageView;
    }
}
