/*
 * Copies shared fields from a content JSON object onto an AbstractContent the caller already
 * created. It returns that same object, so a deserializer can chain it after filling its own
 * fields.
 */
package app.content.parse;

import com.sylavel.api.content.model.AbstractContent;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.DomainLink;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Shared fields handler
 */

public class ContentJsonMapper {

    public static AbstractContent fillCommonFields(AbstractContent content, JsonObject contentJson) {
        // The id and content_type keys are required: if either is absent, get returns null and
        // getAsString throws a NullPointerException.
        content.setId(contentJson.get("id").getAsString());
        content.setContentType(ContentType.getInstance(contentJson.get("content_type").getAsString()));
        JsonArray domainLinkJson = contentJson.getAsJsonArray("domainLinks");
        if (domainLinkJson != null) {
            for (int i = 0; i < domainLinkJson.size(); i++) {
                JsonObject linkJson = domainLinkJson.get(i).getAsJsonObject();
                // A link missing either name or link is skipped without failing the whole item.
                // Each entry must itself be a JSON object, or getAsJsonObject throws.
                if (linkJson.get("name") != null && linkJson.get("link") != null) {
                    DomainLink link = new DomainLink(linkJson.get("name").getAsString(), linkJson.get("link").getAsString());
                    content.addDomainLink(link);
                }
            }
        }

        // Each optional field below is set only when its key is present, so the content keeps its
        // current value otherwise.
        JsonElement primitive = contentJson.get("extended_headline");
        if (primitive != null) {
            content.setSubTitle(primitive.getAsString());
        }

        primitive = contentJson.get("origin");
        if (primitive != null) {
            content.setOrigin(primitive.getAsString());
        }

        primitive = contentJson.get("originalSource");
        if (primitive != null) {
            content.setOriginalSource(primitive.getAsString());
        }

        primitive = contentJson.get("dateLive");
        if (primitive != null) {
            // Reads the nested value at dateLive.date.date, e.g.
            // {"dateLive":{"date":{"date":"..."}}}. If dateLive is present but is not an object,
            // null is passed to setDate instead.
            String dateLiveAsString = contentJson.get("dateLive") instanceof JsonObject
                    ? contentJson.getAsJsonObject("dateLive").getAsJsonObject("date").get("date").getAsString() : null;

            content.new Date().setDate(dateLiveAsString);
        }

        primitive = contentJson.get("date_updated");
        if (primitive != null) {
            String dateUpdatedAsString = contentJson.get("date_updated") instanceof JsonObject
                    ? contentJson.getAsJsonObject("date_updated").getAsJsonObject("date").get("date").getAsString() : null;

            content.new Date().setDate(dateUpdatedAsString);
        }

        return content;
    }


}
