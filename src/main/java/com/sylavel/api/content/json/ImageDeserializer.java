package com.sylavel.api.content.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.ContentFactory;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageType;
import com.sylavel.api.content.model.ReferenceType;

import java.lang.reflect.Type;

import app.content.parse.ContentJsonMapper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Configuration for JSON deserialization by Gson, which is handled by this class.
 */
public class ImageDeserializer implements JsonDeserializer<Image> {

    /**
     * Default constructor.
     */
    public ImageDeserializer() {
    }

    /**
     * Gson invokes this call-back method during deserialization when it encounters a field of the
     * specified type.
     *
     * @param jsonElement   the JSON element that is being deserialized
     * @param typeOfT       the actual {@link Type} of the resource being deserialized
     * @param context       the context to be used for deserialization
     *
     * @return the {@link Image} that it has deserialized from the json string
     *
     * @throws JsonParseException Base class for all exceptions that occur due to
     * malformed JSON while parsing.
     */
    @Override
    public Image deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context)

            throws JsonParseException {

        final JsonObject jsonObject = jsonElement.getAsJsonObject();

        final Image image = (Image) ContentJsonMapper.fillCommonFields((Image) ContentFactory.createContent(ContentType.IMAGE), jsonObject);

        // Height and width must be numeric when present, because getAsInt throws on non-numeric
        // text. When absent, they keep the value from the populate step.
        if (jsonObject.has("height")) {
            image.setHeight(jsonObject.get("height").getAsInt());
        }
        if (jsonObject.has("width")) {
            image.setWidth(jsonObject.get("width").getAsInt());
        }

        // When no "format" is given, "jpeg" is assumed, so the format is never left unset.
        if (jsonObject.has("format")) {
            image.setFormat(jsonObject.get("format").getAsString());
        } else {
            // default value if not available
            image.setFormat("jpeg");
        }

		if (jsonObject.has("link")) {
			image.setLink(jsonObject.get("link").getAsString());
		}

        if (jsonObject.has("imageType")) {
            image.setImageType(ImageType.getInstance(jsonObject.get("imageType").getAsString()));
        }

        // if type not present in json, just create ReferenceType as UNKNOWN
        if (jsonObject.has("type")) {
            // The reference type is always set. It falls back to UNKNOWN when "type" is missing,
            // and the primary-image check in NewsStoryDeserializer relies on it.
            image.setReferenceType(ReferenceType.getInstance(jsonObject.get("type").getAsString()));
        } else {
            image.setReferenceType(ReferenceType.UNKNOWN);
        }

        if (jsonObject.has("altText")) {
            image.setAltText(jsonObject.get("altText").getAsString());
        }

		if (jsonObject.has("originalSource")) {
			image.setOriginalSource(jsonObject.get("originalSource").getAsString());
		}

		if (jsonObject.has("aspectRatio")) {
			image.setAspectRatio(jsonObject.get("aspectRatio").getAsString());
		}

        JsonElement dateLiveElement = jsonObject.get("date_live");
        // "date_live" may be a plain value or a nested object. Only the shape
        // {"date":{"date":"..."}} yields a string; any other shape stores null.
        if (dateLiveElement != null) {
            final String dateLive = (dateLiveElement instanceof JsonObject) ?
                    jsonObject.getAsJsonObject("date_live").getAsJsonObject("date").get("date").getAsString() :
                    null;
            // The Date is an inner instance bound to this image.
            image.new Date().setDate(dateLive);
        }

        return image;
    }
}
