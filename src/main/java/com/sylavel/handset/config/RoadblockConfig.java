/*
 * Gson model of the roadblock block, holding the subscribe and faq strings.
 */
package com.sylavel.handset.config;

import com.google.gson.annotations.SerializedName;

public class RoadblockConfig {

    @SerializedName("subscribe")
    public String subscribe;

    @SerializedName("faq")
    public String faq;
}
