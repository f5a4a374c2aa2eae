package com.sollario.reader_sdk.util;

import java.io.Serializable;

import zi.c_2;

/**
 * Fields are filled from keys named in the c_2 annotations, so a field may be renamed only if its
 * annotation value is kept.
 */
public class PSLanguageTranslations implements Serializable {

    /**
     * Shared instance; it remains null until setInstance is called on some object.
     */
    private static PSLanguageTranslations language = null;

    @c_2("tryRefresh")
    public String tryRefresh;

    @c_2("noInternet")
    public String noInternet;

    @c_2("close")
    public String close;

    @c_2("page")
    public String page;

    @c_2("noThanks")
    public String noThanks;

    @c_2("yesPlease")
    public String yesPlease;

    @c_2("rememberDecision")
    public String rememberDecision;

    @c_2("editionDownloadingMessage")
    public String editionDownloadingMessage;

    @c_2("downloadEditionTitle")
    public String downloadEditionTitle;

    @c_2("downloadEditionDesc")
    public String downloadEditionDesc;

    @c_2("textSizeTitle")
    public String textSizeTitle;

    @c_2("textSizeDesc")
    public String textSizeDesc;

    @c_2("of")
    public String of;

    @c_2("left")
    public String left;

    @c_2("right")
    public String right;

    @c_2("bookmarkRemoved")
    public String bookmarkRemoved;

    @c_2("failedToRemoveBookmark")
    public String failedToRemoveBookmark;

    @c_2("bookmarkAdded")
    public String bookmarkAdded;

    @c_2("failedToAddBookmark")
    public String failedToAddBookmark;

    @c_2("textToSpeechAudioSaveFailed")
    public String textToSpeechAudioSaveFailed;

    @c_2("textToSpeechAudioSaved")
    public String textToSpeechAudioSaved;

    @c_2("textToSpeechAudioRemoved")
    public String textToSpeechAudioRemoved;

    @c_2("textToSpeechAudioRemoveFailed")
    public String textToSpeechAudioRemoveFailed;

    @c_2("textToSpeechTitle")
    public String textToSpeechTitle;

    @c_2("textToSpeechDescription")
    public String textToSpeechDescription;

    @c_2("dpsTitle")
    public String dpsTitle;

    @c_2("dpsDescriptionBookmark")
    public String dpsDescriptionBookmark;

    @c_2("dpsDescriptionRemoveBookmark")
    public String dpsDescriptionRemoveBookmark;

    @c_2("dpsDescriptionShare")
    public String dpsDescriptionShare;

    @c_2("save")
    public String save;

    @c_2("cancel")
    public String cancel;

    @c_2("frontPage")
    public String frontPage;

    @c_2("backPage")
    public String backPage;

    @c_2("paragraphs")
    public String paragraphs;

    @c_2("pageBrowser")
    public String pageBrowser;

    @c_2("lastArticle")
    public String lastArticle;

    @c_2("firstArticle")
    public String firstArticle;

    @c_2("viewAllPages")
    public String viewAllPages;

    @c_2("viewAllArticle")
    public String viewAllArticle;

    @c_2("article")
    public String article;

    @c_2("next")
    public String next;

    @c_2("previous")
    public String previous;

    /**
     * The constructor is private, so instances come only from code inside this class or from
     * reflective creation such as deserialization.
     */
    private PSLanguageTranslations(){}

    /**
     * Returns null if no instance has been registered yet; callers must check for this.
     */
    public static PSLanguageTranslations getInstance() {
        return language;
    }

    /**
     * Instance method that makes this object the shared one and replaces any earlier one. Nothing
     * synchronizes this, so threads may see different instances.
     */
    public void setInstance(){
        language = this;
    }

}
