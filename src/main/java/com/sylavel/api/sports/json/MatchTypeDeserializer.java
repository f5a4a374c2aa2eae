/*
 * Turns a JSON string into a MatchType, using UNKNOWN for anything that does not match a constant.
 */
package com.sylavel.api.sports.json;

import com.google.gson.JsonParseException;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.sylavel.api.sports.model.MatchType;

import java.lang.reflect.Type;

import com.google.gson.JsonElement;

public class MatchTypeDeserializer implements JsonDeserializer<MatchType> {

    @Override
    public MatchType deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        // Any JSON value is read as text; for example, "one day" becomes "ONE_DAY" before the enum
        // lookup.
        String string = json.getAsString();
        try {
            return MatchType.valueOf(
                    string.replace(" ", "_").toUpperCase());
        } catch (Exception e){
            return MatchType.UNKNOWN;
        }
    }

};
