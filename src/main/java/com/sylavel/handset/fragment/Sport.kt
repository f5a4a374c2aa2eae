package com.sylavel.handset.fragment

import com.google.gson.annotations.SerializedName

/** One sport of the tournament's sport list; its slug keys the event schedule. */
class Sport(
    @SerializedName("name") val name: String = "",
    @SerializedName("slug") val slug: String = ""
)
