package com.news.c3po.models

/** Preferences are read and saved on the device. */
object LocalAccess : PreferenceAccess("local")
