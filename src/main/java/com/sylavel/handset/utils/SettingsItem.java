/*
 * Plain constants naming settings entries; they carry no data or behaviour.
 */
package com.sylavel.handset.utils;

public enum SettingsItem {
    ABOUT,
    NOTIFICATION,
    TERMS,
    PRIVACY,
    FAQ,
    CAPI,
    FONT_SIZE,
    PAPER_DOWNLOAD,
    NIELSEN,
}
