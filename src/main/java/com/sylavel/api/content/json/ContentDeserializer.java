package com.sylavel.api.content.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.ContentType;

import java.lang.reflect.Type;
import java.util.Locale;

import app.content.parse.ContentDeserializerFactory;

import app.talsaro.TcogService;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Configuration for JSON deserialization by Gson, which is handled by this class.
 */
public class ContentDeserializer implements JsonDeserializer<Content> {

    /**
     * Default constructor.
     */
    public ContentDeserializer() {
    }

    /**
     * Gson invokes this call-back method during deserialization when it encounters a field of the
     * specified type.
     *
     * @param json    - the JSON from which to deserialize
     * @param typeOfT - The {@link Type} of the object to deserialize to
     *
     * @return a {@link Content} object of the defined type
     *
     * @throws JsonParseException if json is not in the expected format of the json
     */
    @Override
    public Content deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        final JsonObject jsonObject = json.getAsJsonObject();
        // The "contentType" field is required. Its value is upper-cased to match the enum constant
        // names, and an unknown value makes valueOf throw IllegalArgumentException.
        ContentType contentType = ContentType.valueOf(jsonObject.get("contentType").getAsString().toUpperCase(Locale.ROOT));

        // Every listed key that is present overrides the type. When several are present, the last
        // one in iteration order wins.
        for(String contentTypeKey: TcogService.INSTANCE.getContentTypeKeys()) {
            if(jsonObject.has(contentTypeKey)){
                contentType = ContentType.valueOf(jsonObject.get(contentTypeKey).getAsString().toUpperCase(Locale.ROOT));
            }
        }
        // The concrete deserializer is chosen by the resolved type, and it receives the original
        // element, not a copy.
        return (Content) ContentDeserializerFactory.deserializerFor(contentType).deserialize(json, typeOfT, context);
    }
}
