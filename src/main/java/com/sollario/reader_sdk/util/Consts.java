/*
 * Holds the SDK's shared constants: preference-store and directory names, and string keys grouped
 * by use in nested classes, plus two static values that code can change at run time. Callers read
 * them as Consts.NAME or Consts.Group.NAME. Nothing here has behaviour, state beyond the two
 * static values, or any required call order.
 */
package com.sollario.reader_sdk.util;

public class Consts {

    /**
     * NAVBAR_VISIBILITY and EMPTY_BACKGROUND hold the same sentinel -999, so a check against one
     * also matches the other.
     */
    public static final int NAVBAR_VISIBILITY = -999;
    public static final int EMPTY_BACKGROUND = -999;
    public static final String USER_PREFERENCES = "user_preferences";
    public static final String SYSTEM_PREFERENCES = "system_preferences";
    public static final String INTERNAL_PREFERENCES = "internal_preferences";
    public static final String FEED_DIR = "feeds";
    public static final String RENEWAL_DIR = "renewal";
    public static final String PAGEBROWSER_FRAGMENT_TAG = "pagebrowser";
    public static final String EDITIONS_OPENED = "edition_opened";
    /**
     * Boxed Boolean, so it stays null until some code assigns it, and unboxing it into a boolean
     * before then throws a NullPointerException.
     */
    public static Boolean isDebug;
    /**
     * 2*1000 evaluates to 2000. It is not final, so any code may overwrite it at run time and
     * every later reader sees the new value.
     */
    public static int ACTION_DELAY = 2*1000;

    /**
     * The nested groups are non-static inner classes, which may still declare these static final
     * fields because each is a compile-time constant. They are used only through the class name,
     * never instantiated.
     */
    public class Setting{
        /**
         * These booleans are compile-time constants, so the compiler inlines them into the classes
         * that read them, and any branch they guard is fixed at build time. Changing one needs
         * those classes recompiled.
         */
        public static final boolean USE_LOCAL_CONFIG = false;
        public static final boolean LAUNCHER_MODE = true;
        public static final boolean TRUNCATE_DBS = true;
    }

    /**
     * Inside Consts the simple name System means this nested class, so code here must write
     * java.lang.System to reach the JDK class.
     */
    public class System{
        public static final String MIME_AUDIO_MPEG = "audio/mpeg";

        public static final String CLASS_POPUPCONTAINER = "class_popupcontainercls";
        public static final String CLASS_POPUPS = "class_popupscls";
        public static final String CLASS_SAVEDPOPUPS = "class_savedpopupscls";
        public static final String CLASS_READERACTIVITY = "class_readeractivitycls";
        public static final String CLASS_READER = "class_readerscls";
        public static final String CLASS_ARCHIVE = "class_archivecls";
        public static final String CLASS_PAGEBROWSER = "class_pagebrowsercls";
        public static final String CLASS_SEARCH = "class_searchcls";
        public static final String CLASS_BOOKMARKS = "class_bookmarkscls";
        public static final String CLASS_DOWNLOADS = "class_downloadscls";
        public static final String APIKEY = "app_apikey";
    }

    public class Internal{
        public static final String FIRST_INIT = "firstInit";
        public static final String SHOWN_TUTORIAL = "shownTutorial";
        public static final String SHOWN_PAGE_BROWSER = "shownPageBrowser";
        public static final String SAVED_PAGE_REF = "savedPageRef";
        public static final String ARTICLE_TEXT_SIZE_KEY = "article_text_size_key";
        public static final String POPUP_FONT_SIZE = "popupfontsize";
        /**
         * Both advert strings are complete name=value pairs rather than bare keys.
         */
        public static final String LIVE_ADVERT = "liveadvert=yes";
        public static final String LIVE_ADVERT_CLOSE = "hideclose=true";
    }

    public class Renewal{
        public static final String POPUPCONTAINERFILENAME = "renewal_popupcontainerfilename";
        public static final String READERCONTAINERFILENAME = "renewal_readercontainerfilename";
        public static final String PSCONFIGFILE = "renewal_psconfigfile";
    }

    /**
     * String keys for values stored under a name, such as state saved across orientation changes.
     * A key must not change while stored data written under it is still read back.
     */
    public class Bundle {
        public static final String TRACKED_OPENING = "trackedopening";
        public static final String DUALPAGESPREAD = "dualpagespread";
        public static final String FORCEDUALPAGESPREAD = "forcedualpagespread";
        public static final String EDITIONGUID = "editionguid";
        public static final String CURRENTORIENTATION = "currentorientation";
        public static final String PREVIOUSORIENTATION = "previousorientation";
        public static final String POSTLOADPAGEJUMP = "postloadpagejump";
        public static final String FIRSTLOAD = "firstload";
        public static final String CURRENTPAGEINDEX = "currentpageindex";
        public static final String PREVIOUSPAGEINDEX = "previouspageindex";
        public static final String WAS_FIT_TO_WIDTH = "wasFitToWidth";
        public static final String FIT_TO_WIDTH = "fitToWidth";
        public static final String CURRENTPAGEID = "currentpageid";
        public static final String CURRENTPAGE = "currentpage";
        public static final String IS_FROM_CACHE = "is_from_cache";
        public static final String LAST_MODIFIED = "last_modified";
        public static final String IS_FROM_ZIP = "is_from_zip";
        public static final String NAME = "name";
        public static final String DATE = "date";
        public static final String PAGETYPE = "pagetype";
        public static final String CONTENT_OPTIONS = "contentoptions";
        public static final String PAGE_ID = "page_id";
        public static final String URL = "url";
        public static final String PAGE_NUM = "page_num";
        public static final String PUB_NAME = "pub_named";
        public static final String PUB_GUID = "pub_guid";
    }

    /**
     * Names of content templates. TEMPLATE_PDF follows a different naming pattern from the other
     * three values, so compare against the constant rather than an assumed string.
     */
    public class Template {
        public static final String TEMPLATE_SECTION = "templateSection";
        public static final String TEMPLATE_ARTICLES = "templateArticle";
        public static final String TEMPLATE_ARTICLES_MULTI = "templateMultiArticles";
        public static final String TEMPLATE_PDF = "page_pdf";
    }
}
