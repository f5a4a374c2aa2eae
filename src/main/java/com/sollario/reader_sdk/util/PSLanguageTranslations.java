/*
 * Holds the user-facing UI strings for one language, filled by Gson from JSON whose keys match the
 * SerializedName values. Once an instance is built, calling setInstance on it publishes it through
 * a static field, and getInstance then returns it to any caller. Until setInstance is called,
 * getInstance returns null, and each later call replaces the shared instance.
 */
package com.sollario.reader_sdk.util;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Fields are filled from keys named in the SerializedName annotations, so a field may be renamed only if its
 * annotation value is kept.
 */
public class PSLanguageTranslations implements Serializable {

    /**
     * Static, so Java serialization leaves it out and it is shared by every caller in the process.
     */
    private static PSLanguageTranslations language = null;

    /**
     * When the JSON lacks a key, Gson leaves the matching field null, so callers must handle a
     * null string for any field.
     */
    @SerializedName("tryRefresh")
    public String tryRefresh;

    @SerializedName("noInternet")
    public String noInternet;

    @SerializedName("close")
    public String close;

    @SerializedName("page")
    public String page;

    @SerializedName("noThanks")
    public String noThanks;

    @SerializedName("yesPlease")
    public String yesPlease;

    @SerializedName("rememberDecision")
    public String rememberDecision;

    @SerializedName("editionDownloadingMessage")
    public String editionDownloadingMessage;

    @SerializedName("downloadEditionTitle")
    public String downloadEditionTitle;

    @SerializedName("downloadEditionDesc")
    public String downloadEditionDesc;

    @SerializedName("textSizeTitle")
    public String textSizeTitle;

    @SerializedName("textSizeDesc")
    public String textSizeDesc;

    @SerializedName("of")
    public String of;

    @SerializedName("left")
    public String left;

    @SerializedName("right")
    public String right;

    @SerializedName("bookmarkRemoved")
    public String bookmarkRemoved;

    @SerializedName("failedToRemoveBookmark")
    public String failedToRemoveBookmark;

    @SerializedName("bookmarkAdded")
    public String bookmarkAdded;

    @SerializedName("failedToAddBookmark")
    public String failedToAddBookmark;

    @SerializedName("textToSpeechAudioSaveFailed")
    public String textToSpeechAudioSaveFailed;

    @SerializedName("textToSpeechAudioSaved")
    public String textToSpeechAudioSaved;

    @SerializedName("textToSpeechAudioRemoved")
    public String textToSpeechAudioRemoved;

    @SerializedName("textToSpeechAudioRemoveFailed")
    public String textToSpeechAudioRemoveFailed;

    @SerializedName("textToSpeechTitle")
    public String textToSpeechTitle;

    @SerializedName("textToSpeechDescription")
    public String textToSpeechDescription;

    @SerializedName("dpsTitle")
    public String dpsTitle;

    @SerializedName("dpsDescriptionBookmark")
    public String dpsDescriptionBookmark;

    @SerializedName("dpsDescriptionRemoveBookmark")
    public String dpsDescriptionRemoveBookmark;

    @SerializedName("dpsDescriptionShare")
    public String dpsDescriptionShare;

    @SerializedName("save")
    public String save;

    @SerializedName("cancel")
    public String cancel;

    @SerializedName("frontPage")
    public String frontPage;

    @SerializedName("backPage")
    public String backPage;

    @SerializedName("paragraphs")
    public String paragraphs;

    @SerializedName("pageBrowser")
    public String pageBrowser;

    @SerializedName("lastArticle")
    public String lastArticle;

    @SerializedName("firstArticle")
    public String firstArticle;

    @SerializedName("viewAllPages")
    public String viewAllPages;

    @SerializedName("viewAllArticle")
    public String viewAllArticle;

    @SerializedName("article")
    public String article;

    @SerializedName("next")
    public String next;

    @SerializedName("previous")
    public String previous;

    /**
     * Private, so code outside this class cannot create instances. Gson can still call it through
     * reflection.
     */
    private PSLanguageTranslations(){}

    /**
     * Returns whatever setInstance last stored, or null if it has not been called yet.
     */
    public static PSLanguageTranslations getInstance() {
        return language;
    }

    /**
     * An instance method that writes the static field, so it must be called on the object to
     * publish, typically right after parsing. The last call wins.
     */
    public void setInstance(){
        language = this;
    }

}
