package com.sylavel.handset.fragment

import com.google.gson.annotations.SerializedName

/** One scheduled event of a sport. */
class OlympicEvent(
    @SerializedName("name") val name: String = "",
    @SerializedName("time") val time: String = ""
)
