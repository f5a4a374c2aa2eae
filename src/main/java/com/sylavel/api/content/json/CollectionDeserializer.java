package com.sylavel.api.content.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.ContentCollection;
import com.sylavel.api.content.model.ContentFactory;
import com.sylavel.api.content.model.ContentType;

import java.lang.reflect.Type;

import app.content.parse.ContentJsonMapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Configuration for JSON deserialization by Gson, which is handled by this class.
 */
public class CollectionDeserializer implements JsonDeserializer<ContentCollection> {

    /**
     * Default constructor.
     */
    public CollectionDeserializer() {
    }

    /**
     * Gson invokes this call-back method during deserialization when it encounters a field of the
     * specified type.
     *
     * @param json    - the JSON from which to deserialize
     * @param typeOfT - The {@link Type} of the object to deserialize to
     *
     * @return the deserialized {@link ContentCollection}
     *
     * @throws JsonParseException if json is not in the expected format of contentCollection
     */
    @Override
    public ContentCollection deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Only JSON objects are accepted here; any other element makes getAsJsonObject throw
        // before anything is built.
        final JsonObject jsonObject = json.getAsJsonObject();
        final ContentCollection contentCollection = (ContentCollection) ContentJsonMapper.fillCommonFields(
                (ContentCollection) ContentFactory.createContent(ContentType.COLLECTION), jsonObject);

        // "related" is optional. When it is absent, the collection keeps whatever related content
        // the populate step left on it.
        final JsonArray relatedArray = jsonObject.getAsJsonArray("related");
        if (relatedArray != null) {
            for (int idx = 0; idx < relatedArray.size(); idx++) {
                // Each entry is routed through ContentDeserializer, so it needs a "contentType"
                // value and must itself be an object.
                final JsonObject relatedObject = relatedArray.get(idx).getAsJsonObject();
                final Content content = new ContentDeserializer().deserialize(relatedObject, typeOfT, context);
                // Only news stories are kept. Related items of any other type are still fully
                // deserialized, then dropped.
                if (content.getContentType() == ContentType.NEWS_STORY) {
                    contentCollection.addRelatedContent(content);
                }
            }
        }
        return contentCollection;
    }
}
