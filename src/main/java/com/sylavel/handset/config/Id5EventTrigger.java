/*
 * Gson model that holds two strings read from the test and prod keys.
 */
package com.sylavel.handset.config;

import com.google.gson.annotations.SerializedName;

public class Id5EventTrigger {

    @SerializedName(value = "test")
    public String test;

    @SerializedName(value = "prod")
    public String prod;
}
