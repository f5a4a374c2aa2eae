/*
 * Builds an ImageGallery from the root JSON object. It copies id and title and makes one Image for
 * each images entry that has a url. Missing or null keys become null fields, and the gallery size
 * is the number of images kept.
 */
package com.sollario.reader_sdk.component.parser.content;

import com.sollario.reader_sdk.component.object.content.gallery.Image;
import com.sollario.reader_sdk.component.object.content.gallery.ImageGallery;
import com.sollario.reader_sdk.component.parser.BasicParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An image gallery: {"id", "title", "images": [{"url", "caption"}]}.
 */
public class ImageGalleryParser extends BasicParser<ImageGallery> {

    public ImageGalleryParser() {
        super();
    }

    @Override
    public void readExtras() {
        JSONObject json = mRootJson;
        if (json == null) {
            return;
        }
        ImageGallery gallery = new ImageGallery();
        // isNull is true for both a missing key and a JSON null, so either case stores null rather
        // than a placeholder string from optString.
        gallery.setId(json.isNull("id") ? null : json.optString("id"));
        gallery.setTitle(json.isNull("title") ? null : json.optString("title"));
        List<Image> images = new ArrayList<>();
        JSONArray array = json.optJSONArray("images");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                // Entries that are not objects, or that lack a url or have a null one, are
                // skipped. With three entries where one has no url, the gallery size is 2.
                if (o == null || o.isNull("url")) continue;
                Image image = new Image();
                image.setUrl(o.optString("url"));
                image.setCaption(o.isNull("caption") ? null : o.optString("caption"));
                images.add(image);
            }
        }
        gallery.setImages(images);
        gallery.setGallerySize(images.size());
        mResult = gallery;
    }
}
