/*
 * Stand-in for the Adobe Experience Platform Mobile SDK core's named collection: values kept on
 * the device under one collection name.
 */
package com.adobe.marketing.mobile.services;

public interface NamedCollection {
    int getInt(String key, int defaultValue);
}
