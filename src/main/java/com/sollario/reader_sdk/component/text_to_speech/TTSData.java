/*
 * Holds one item to be read aloud: an id, a headline, an image address, the paragraph texts and
 * the index of the paragraph to play. It is a plain mutable holder that stores the paragraph list
 * as passed in, and TTSDataParser.parseTTSContent creates it with index 0.
 */
package com.sollario.reader_sdk.component.text_to_speech;

import java.util.ArrayList;

public class TTSData {

    String guid;
    String headline;
    String imageUrl;
    ArrayList<String> paragraphs;
    int playIndex;

    /**
     * Argument order differs from field order: paragraphs comes second, before headline and
     * imageUrl.
     */
    public TTSData(String guid, ArrayList<String> paragraphs, String headline, String imageUrl, int playIndex) {
        this.guid = guid;
        this.paragraphs = paragraphs;
        this.headline = headline;
        this.imageUrl = imageUrl;
        this.playIndex = playIndex;
    }

    public String getGuid() {
        return guid;
    }

    public String getHeadline() {
        return headline;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<String> getParagraphs() {
        return paragraphs;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setParagraphs(ArrayList<String> paragraphs) {
        this.paragraphs = paragraphs;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }
}
