/*
 * Picks the Gson JsonDeserializer for a ContentType and returns a fresh instance on each call.
 * Types are tested one after another with ==, so NEWS_STORY and IMAGE_GALLERY share
 * NewsStoryDeserializer, and six other types each get their own class. Anything else, null
 * included, ends at ContentOtherDeserializer.
 */
package app.content.parse;

import com.google.gson.JsonDeserializer;
import com.sylavel.api.content.json.CollectionDeserializer;
import com.sylavel.api.content.json.ContentOtherDeserializer;
import com.sylavel.api.content.json.CustomDeserializer;
import com.sylavel.api.content.json.HTMLDeserializer;
import com.sylavel.api.content.json.IframeDeserializer;
import com.sylavel.api.content.json.ImageDeserializer;
import com.sylavel.api.content.json.NewsStoryDeserializer;
import com.sylavel.api.content.json.VideoDeserializer;
import com.sylavel.api.content.model.ContentType;

/**
 * Deserializer factory.
 */

public class ContentDeserializerFactory {
    public static JsonDeserializer deserializerFor(ContentType contentType) {
        // Image galleries are parsed by the news story deserializer, checked first.
        if (contentType == ContentType.NEWS_STORY
                || contentType == ContentType.IMAGE_GALLERY) {
            return new NewsStoryDeserializer();
        }

        if (contentType == ContentType.IMAGE) {
            return new ImageDeserializer();
        }

        if (contentType == ContentType.VIDEO) {
            return new VideoDeserializer();
        }

        if (contentType == ContentType.IFRAME) {
            return new IframeDeserializer();
        }

        if (contentType == ContentType.COLLECTION) {
            return new CollectionDeserializer();
        }

        if (contentType == ContentType.HTML) {
            return new HTMLDeserializer();
        }

        if (contentType == ContentType.CUSTOM) {
            return new CustomDeserializer();
        }

        // This is the fallback for every type not matched above, so a ContentType without a branch
        // here gets this deserializer instead of failing.
        return new ContentOtherDeserializer();
    }
}
