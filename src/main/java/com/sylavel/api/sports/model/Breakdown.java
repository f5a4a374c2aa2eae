/*
 * Gson model pairing a scoring summary with a list of events.
 */
package com.sylavel.api.sports.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Breakdown {
    @SerializedName(value = "scoring_summary")
    private ScoringSummary scoringSummary;

    /**
     * Null, not an empty list, when the events key is absent; getEvents returns this same list.
     */
    @SerializedName(value = "events")
    private List<Event> events = null;

    public List<Event> getEvents() {
        return events;
    }
    public ScoringSummary getScoringSummary() {
        return scoringSummary;
    }
    public void setEvents(List<Event> events) {
        this.events = events;
    }
    public void setScoringSummary(ScoringSummary scoringSummary) {
        this.scoringSummary = scoringSummary;
    }

}
