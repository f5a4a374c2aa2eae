package com.news.c3po.models

/** Preferences are read and saved on the preference service for the signed-in user. */
object RemoteAccess : PreferenceAccess("remote")
