/*
 * Gson model of the update block. AppConfig.needUpdate compares versionCode, and isForceUpdate
 * reads isForce, which comes from the force key.
 */
package com.sylavel.handset.config;

import com.google.gson.annotations.SerializedName;

public class UpdateConfig {

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("version_code")
    public int versionCode;
    @SerializedName("version")

    public String version;
    @SerializedName("force")


    public boolean isForce;
}
