package com.sylavel.handset.config;

import annotation.ConfigKey;

/**
 * Separate test and prod values for the trigger.
 */
public class Id5EventTrigger {

    @ConfigKey(value = "test")
    public String test;

    @ConfigKey(value = "prod")
    public String prod;
}
