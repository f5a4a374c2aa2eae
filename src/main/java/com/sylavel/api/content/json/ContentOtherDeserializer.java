package com.sylavel.api.content.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.ContentFactory;
import com.sylavel.api.content.model.ContentOther;
import com.sylavel.api.content.model.ContentType;

import java.lang.reflect.Type;

import com.google.gson.JsonElement;

/**
 * Stands in for content types that have no model of their own, so callers still get a non-null
 * Content.
 */
public class ContentOtherDeserializer implements JsonDeserializer<ContentOther> {
    
    /**
     * Takes no state, so a single instance can be reused across calls.
     */
    public ContentOtherDeserializer() {
    }
                   
    /**
     * Gson invokes this call-back method during deserialization when it encounters a field of the
     * specified type.
     *
     * @param jsonElement   the JSON element that is being deserialized
     * @param typeOfT       the actual {@link Type} of the resource being deserialized
     * @param context       the context to be used for deserialization
     *
     * @return the {@link ContentOther} that it has deserialized from the json string
     *
     * @throws JsonParseException Base class for all exceptions that occur due to
     * malformed JSON while parsing.
     */
    @Override
    public ContentOther deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context)

    throws JsonParseException {

        // no fields are read for other content
        return (ContentOther) ContentFactory.createContent(ContentType.OTHER);
    }
}
