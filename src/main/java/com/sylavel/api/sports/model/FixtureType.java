package com.sylavel.api.sports.model;

import java.io.Serializable;

/**
 * The feed's fixture type object (regular season, final, ...), carried on a Fixture.
 */
public class FixtureType implements Serializable {
    /**
     * No setters: both fields hold whatever the feed parsed into them, or 0 and null.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
