package com.sylavel.api.content.model.tcog;

import com.sylavel.api.content.model.Content;

import java.util.List;

/** A content route's reply: its items, each typed by its content-type label. */
public class TcogResponse {
    /**
     * Public and unset by default, so it is null until filled; check before iterating.
     */
    public List<Content> results;
}
