package com.sylavel.module.comics.model

import com.google.gson.annotations.SerializedName

class Comics {
    /**
     * Every entry uses the same string for SerializedName and featureName, and featureName is what
     * notifyPageSelected reports, so keep the two identical.
     */
    enum class Name(val featureName: String) {
        @SerializedName("Calvin and Hobbes")
        CALVIN_AND_HOBBES("Calvin and Hobbes"),
        @SerializedName("Dilbert")
        DILBERT("Dilbert"),
        @SerializedName("The Flying McCoys")
        THE_FLYING_MCCOYS("The Flying McCoys"),
        @SerializedName("For Better or For Worse")
        FOR_BETTER_OR_FOR_WORSE("For Better or For Worse"),
        @SerializedName("Garfield")
        GARFIELD("Garfield"),
        @SerializedName("Peanuts")
        PEANUTS("Peanuts"),
        @SerializedName("Pooch Cafe")
        POOCH_CAFE("Pooch Cafe"),
        @SerializedName("Mark Knight Cartoons")
        MARK_KNIGHT_CARTOONS("Mark Knight Cartoons"),
        @SerializedName("Valdman's View")
        VALDMANS_VIEW("Valdman's View")
    }
}
