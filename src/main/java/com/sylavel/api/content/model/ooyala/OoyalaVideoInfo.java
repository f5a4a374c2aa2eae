/*
 * Gson model that keeps the authorization_data value as an untyped Object.
 */
package com.sylavel.api.content.model.ooyala;

import com.google.gson.annotations.SerializedName;

public class OoyalaVideoInfo {
    @SerializedName(value = "authorization_data")
    public Object authorizationData;
}
