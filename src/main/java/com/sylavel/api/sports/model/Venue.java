/*
 * Holds a venue's id, code, name and city as getter and setter pairs that pass any value through
 * unchanged, null strings included.
 */
package com.sylavel.api.sports.model;

import java.io.Serializable;

public class Venue implements Serializable {
    /**
     * A primitive, so an unset id reads as 0.
     */
    private int id;
    private String code;
    private String name;
    private String city;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
