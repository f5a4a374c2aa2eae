package com.sylavel.api.content.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.ContentFactory;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.Video;

import java.lang.reflect.Type;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Configuration for JSON deserialization by Gson, which is handled by this class.
 */
public class VideoDeserializer implements JsonDeserializer<Video> {

    /**
     * Default constructor.
     */
    public VideoDeserializer() {
    }

    /**
     * Gson invokes this call-back method during deserialization when it encounters a field of the
     * specified type.
     *
     * @param jsonElement   the JSON element that is being deserialized
     * @param typeOfT       the actual {@link Type} of the resource being deserialized
     * @param context       the context to be used for deserialization
     *
     * @return the {@link Video} that it has deserialized from the json string
     *
     * @throws JsonParseException Base class for all exceptions that occur due to
     * malformed JSON while parsing.
     */
    @Override
    public Video deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context)

            throws JsonParseException {

        final JsonObject jsonObject = jsonElement.getAsJsonObject();

        // Nothing is populated by the mapper here; only the fields set below are filled.
        final Video video = (Video) ContentFactory.createContent(ContentType.VIDEO);
        // The fields title, caption, accessType, image, duration, originId and originalSource are
        // all required, and a missing one throws.
        video.setVideoTitle(jsonObject.get("title").getAsString());
        video.setCaption(jsonObject.get("caption").getAsString());
        video.setVideoAccessType(jsonObject.get("accessType").getAsString());
        final Image thumpNail = new Image();
        thumpNail.setLink(jsonObject.get("image").getAsString());
        video.setThumbnailImage(thumpNail);

	    if (jsonObject.has("aspectRatio")) {
		    video.setAspectRatio(jsonObject.get("aspectRatio").getAsString());
	    }

        video.setThumbnailLink(jsonObject.get("image").getAsString());
        video.setDuration(jsonObject.get("duration").getAsInt());
        video.setOriginId(jsonObject.get("originId").getAsString());
        video.setDuration(jsonObject.get("duration").getAsInt());
        video.setOriginalSource(jsonObject.get("originalSource").getAsString());
        return video;
    }
}
