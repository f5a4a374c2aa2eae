package com.sylavel.api.content.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.ContentFactory;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.Custom;

import java.lang.reflect.Type;

import app.content.parse.ContentJsonMapper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Configuration for JSON deserialization by Gson, which is handled by this class.
 */
public class CustomDeserializer implements JsonDeserializer<Custom> {

    /**
     * Default constructor.
     */
    public CustomDeserializer() {
    }

    /**
     * Gson invokes this call-back method during deserialization when it encounters a field of the
     * specified type.
     *
     * @param json    - the JSON from which to deserialize
     * @param typeOfT - The {@link Type} of the object to deserialize to
     *
     * @return the deserialized {@link Custom}
     *
     * @throws JsonParseException if json is not in the expected format of custom
     */
    @Override
    public Custom deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        final JsonObject jsonObject = json.getAsJsonObject();
        // Populated before the specific fields, so the explicit setters below take precedence over
        // anything the mapper set.
        final Custom custom= (Custom) ContentFactory.createContent(ContentType.CUSTOM);
        ContentJsonMapper.fillCommonFields(custom, jsonObject);
        // "model" and "subtype" are required. A missing key makes get return null, and the
        // getAsString call then throws.
        custom.setModel(jsonObject.get("model").getAsString());
        custom.setSubtype(jsonObject.get("subtype").getAsString());

        // The embed kind is chosen by which marker key exists, not by its value. Only the first
        // matching branch is applied, in this order.
        if(jsonObject.has("youtube")) {
            // A youtube embed requires src, youtube_id and allowfullscreen all to be present.
            custom.setSrc(jsonObject.get("src").getAsString());
            custom.setYoutube_id(jsonObject.get("youtube_id").getAsString());
            custom.setAllowfullscreen(jsonObject.get("allowfullscreen").getAsString());
        } else if(jsonObject.has("twitter")) {
            custom.setBody(jsonObject.get("body").getAsString());
            custom.setTweet_id(jsonObject.get("tweet_id").getAsString());
        } else if(jsonObject.has("instagram")) {
            custom.setInstagram_id(jsonObject.get("instagram_id").getAsString());
        } else if(jsonObject.has("infogram")) {
            custom.setInfogram_id(jsonObject.get("infogram_id").getAsString());
        } else if (jsonObject.has("nca-et-embed")){
            custom.setBody(jsonObject.get("body").getAsString());
            custom.setHtml(jsonObject.get("html").getAsString());
        } else if (jsonObject.has("subtype") && jsonObject.has("link")) {
            custom.setPromoLink(jsonObject.get("link").getAsString());
        }

        return custom;
    }
}
