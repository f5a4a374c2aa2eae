/*
 * Wraps one reply that holds a list of fixtures and a list of head-to-head records. With no
 * SerializedName, Gson needs the JSON keys fixtures and head_to_head_collection exactly, and it
 * leaves a list null when its key is absent.
 */
package com.sylavel.api.sports.model;

import java.util.List;

public class HeadToHeadResponse {
    private List<Fixture> fixtures;
    private List<HeadToHead> head_to_head_collection;

    public List<Fixture> getFixtures() {
        return fixtures;
    }

    public List<HeadToHead> getHead_to_head_collection() {
        return head_to_head_collection;
    }

    public void setFixtures(List<Fixture> fixtures) {
        this.fixtures = fixtures;
    }

    public void setHead_to_head_collection(List<HeadToHead> head_to_head_collection) {
        this.head_to_head_collection = head_to_head_collection;
    }
}
