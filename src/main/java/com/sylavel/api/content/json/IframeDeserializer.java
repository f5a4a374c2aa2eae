package com.sylavel.api.content.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.ContentFactory;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.IFrame;

import java.lang.reflect.Type;

import app.content.parse.ContentJsonMapper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Configuration for JSON deserialization by Gson, which is handled by this class.
 */
public class IframeDeserializer implements JsonDeserializer<IFrame> {

    /**
     * Default constructor.
     */
    public IframeDeserializer() {
    }

    /**
     * Gson invokes this call-back method during deserialization when it encounters a field of the
     * specified type.
     *
     * @param jsonElement   the JSON element that is being deserialized
     * @param typeOfT       the actual {@link Type} of the resource being deserialized
     * @param context       the context to be used for deserialization
     *
     * @return the {@link IFrame} that it has deserialized from the json string
     *
     * @throws JsonParseException Base class for all exceptions that occur due to
     * malformed JSON while parsing.
     */
    @Override
    public IFrame deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context)

    throws JsonParseException {

    	final JsonObject jsonObject = jsonElement.getAsJsonObject();

        // Mapper output comes first, so the null-guarded setters below overwrite those fields,
        // including with null when a key is absent.
        final IFrame iframe = (IFrame) ContentJsonMapper.fillCommonFields((IFrame) ContentFactory.createContent(ContentType.IFRAME), jsonObject);

        iframe.setBody((jsonObject.get("body") != null) ? jsonObject.get("body").getAsString() : null);
        // The JSON "type" is stored as the iframe kind. It is not used as the content type, which
        // stays IFRAME.
        iframe.setIframeType((jsonObject.get("type") != null) ? jsonObject.get("type").getAsString() : null);
        iframe.setCaption((jsonObject.get("caption") != null) ? jsonObject.get("caption").getAsString() : null);
        iframe.setDescription((jsonObject.get("description") != null) ? jsonObject.get("description").getAsString() : null);
        iframe.setIframeUrl((jsonObject.get("iframeUrl") != null) ? jsonObject.get("iframeUrl").getAsString() : null);
        // Width and height are kept as strings, so values such as "100%" pass through unchanged.
        iframe.setWidth((jsonObject.get("width") != null) ? jsonObject.get("width").getAsString() : null);
        iframe.setHeight((jsonObject.get("height") != null) ? jsonObject.get("height").getAsString() : null);

        return iframe;
    }
}
