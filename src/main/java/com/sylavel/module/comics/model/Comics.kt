/*
 * Lists the known comic features. Each constant carries its display name in featureName, and the
 * c_2 annotation (Gson's SerializedName) maps the same string in JSON to that constant when
 * parsing.
 */
package com.sylavel.module.comics.model

import com.google.gson.annotations.SerializedName as c_2

class Comics {
    enum class Name(val featureName: String) {
        @c_2("Calvin and Hobbes")
        CALVIN_AND_HOBBES("Calvin and Hobbes"),
        @c_2("Dilbert")
        DILBERT("Dilbert"),
        @c_2("The Flying McCoys")
        THE_FLYING_MCCOYS("The Flying McCoys"),
        @c_2("For Better or For Worse")
        FOR_BETTER_OR_FOR_WORSE("For Better or For Worse"),
        @c_2("Garfield")
        GARFIELD("Garfield"),
        @c_2("Peanuts")
        PEANUTS("Peanuts"),
        @c_2("Pooch Cafe")
        POOCH_CAFE("Pooch Cafe"),
        @c_2("Mark Knight Cartoons")
        MARK_KNIGHT_CARTOONS("Mark Knight Cartoons"),
        @c_2("Valdman's View")
        VALDMANS_VIEW("Valdman's View")
    }
}
