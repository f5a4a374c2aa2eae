package com.sylavel.api.content.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.ContentFactory;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.HTMLText;

import java.lang.reflect.Type;

import app.content.parse.ContentJsonMapper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Configuration for JSON deserialization by Gson, which is handled by this class.
 */
public class HTMLDeserializer implements JsonDeserializer<HTMLText> {

    /**
     * Default constructor.
     */
    public HTMLDeserializer() {
    }

    /**
     * Gson invokes this call-back method during deserialization when it encounters a field of the
     * specified type.
     *
     * @param jsonElement   the JSON element that is being deserialized
     * @param typeOfT       the actual {@link Type} of the resource being deserialized
     * @param context       the context to be used for deserialization
     *
     * @return the {@link HTMLText} that it has deserialized from the json string
     *
     * @throws JsonParseException Base class for all exceptions that occur due to
     * malformed JSON while parsing.
     */
    @Override
    public HTMLText deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context)

    throws JsonParseException {

    	final JsonObject jsonObject = jsonElement.getAsJsonObject();

        // Starts from an HTML instance, then overrides the content type below.
        final HTMLText htmlText = (HTMLText) ContentJsonMapper.fillCommonFields((HTMLText) ContentFactory.createContent(ContentType.HTML), jsonObject);

        // The content type is always HTML, whether or not the JSON carries a "type" key.
        htmlText.setContentType(ContentType.HTML);
        // A missing "html" key is allowed and leaves the html null, rather than throwing as the
        // required fields elsewhere do.
        htmlText.setHtml(jsonObject.get("html") != null ? jsonObject.get("html").getAsString() : null);

        return htmlText;
    }
}
