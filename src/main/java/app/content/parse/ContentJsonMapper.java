package app.content.parse;

import com.sylavel.api.content.model.AbstractContent;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.DomainLink;

import json.JsonArray;
import json.JsonElement;
import json.JsonObject;

/**
 * Shared fields handler
 */

public class ContentJsonMapper {

    /**
     * Copies the fields every content type shares onto content and returns the same object.
     */
    public static AbstractContent fillCommonFields(AbstractContent content, JsonObject contentJson) {
        // Unlike the optional fields below, id and content_type are read without a null check.
        content.setId(contentJson.get("id").asString());
        content.setContentType(ContentType.getInstance(contentJson.get("content_type").asString()));
        JsonArray domainLinkJson = contentJson.getArray("domainLinks");
        if (domainLinkJson != null) {
            for (int i = 0; i < domainLinkJson.size(); i++) {
                // Each entry is read as an object; entries lacking name or link are skipped.
                JsonObject linkJson = domainLinkJson.elementAt(i).asObject();
                if (linkJson.get("name") != null && linkJson.get("link") != null) {
                    DomainLink link = new DomainLink(linkJson.get("name").asString(), linkJson.get("link").asString());
                    content.addDomainLink(link);
                }
            }
        }

        // Each optional field is set only when present, so existing values are kept otherwise.
        JsonElement primitive = contentJson.get("extended_headline");
        if (primitive != null) {
            content.setSubTitle(primitive.asString());
        }

        primitive = contentJson.get("origin");
        if (primitive != null) {
            content.setOrigin(primitive.asString());
        }

        primitive = contentJson.get("originalSource");
        if (primitive != null) {
            content.setOriginalSource(primitive.asString());
        }

        primitive = contentJson.get("dateLive");
        if (primitive != null) {
            // A dateLive that is not an object yields a null date string; an object must hold
            // date.date.
            String dateLiveAsString = contentJson.get("dateLive") instanceof JsonObject
                    ? contentJson.getObject("dateLive").getObject("date").get("date").asString() : null;

            content.new Date().setDate(dateLiveAsString);
        }

        primitive = contentJson.get("date_updated");
        if (primitive != null) {
            // Same shape as dateLive: date_updated.date.date, or null for a non-object value.
            String dateUpdatedAsString = contentJson.get("date_updated") instanceof JsonObject
                    ? contentJson.getObject("date_updated").getObject("date").get("date").asString() : null;

            content.new Date().setDate(dateUpdatedAsString);
        }

        return content;
    }


}
