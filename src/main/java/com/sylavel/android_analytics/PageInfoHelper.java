package com.sylavel.android_analytics;

/**
 * The page now being read (link, title, authors, section), which the engagement tracker reports
 * with its pings.
 */
public final class PageInfoHelper {
    private static volatile String[] pageInfo = new String[4];

    private PageInfoHelper() {}

    public static void putPageInfo(String link, String title, String authors, String section) {
        // A new array each time, so a reader never sees the fields of two pages mixed. The order
        // is link, title, authors, section.
        pageInfo = new String[]{link, title, authors, section};
    }
}
