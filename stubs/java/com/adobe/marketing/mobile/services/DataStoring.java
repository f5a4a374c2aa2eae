/*
 * Stand-in for the Adobe Experience Platform Mobile SDK core's data store service: a named
 * collection of values kept on the device, or null when the SDK has no application context.
 */
package com.adobe.marketing.mobile.services;

public interface DataStoring {
    NamedCollection getNamedCollection(String name);
}
