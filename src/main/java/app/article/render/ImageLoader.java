package app.article.render;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sylavel.api.content.model.Image;

/** Loads a content image into a Fresco view by its link; a missing image or link clears the view. */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(SimpleDraweeView view, Image image) {
        loadImage(view, image, false);
    }

    /** Progressive loading shows a JPEG's coarse scans while the rest arrives. */
    public static void loadImage(SimpleDraweeView view, Image image, boolean progressive) {
        if (view == null) {
            return;
        }
        if (image == null || image.getLink() == null) {
            // The cast selects the Uri overload. Clearing keeps a reused view from showing its
            // previous image.
            view.setImageURI((Uri) null);
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(image.getLink()))
                .setProgressiveRenderingEnabled(progressive)
                .build();
        view.setImageRequest(request);
    }
}
