package com.sylavel.handset.config;

import annotation.ConfigKey;

/**
 * Compared against the running version code to decide whether an update is needed.
 */
public class UpdateConfig {

    @ConfigKey("title")
    public String title;

    @ConfigKey("description")
    public String description;

    @ConfigKey("version_code")
    public int versionCode;
    @ConfigKey("version")

    public String version;
    @ConfigKey("force")


    public boolean isForce;
}
