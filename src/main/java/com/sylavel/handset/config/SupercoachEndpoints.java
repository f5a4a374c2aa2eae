package com.sylavel.handset.config;

import annotation.ConfigKey;

/**
 * Endpoint strings for the afl and bbl keys.
 */
public class SupercoachEndpoints {

    @ConfigKey("afl_endpoint")
    public String aflEndpoint;

    @ConfigKey("bbl_endpoint")
    public String bblEndpoint;
}
