/*
 * Reads string resources that the app module must define, turning an empty value into a
 * MissingResourceException that names the resource.
 */
package com.sylavel.api.auth

import android.content.Context
import java.util.MissingResourceException

object ResourceLookup {
    fun getRequiredString(context: Context, resId: Int, resName: String): String {
        val value: String = context.getString(resId)
        if (value.isEmpty()) {
            throwMissingResource(resName)
        }
        return value
    }

    fun getRequiredStringArrayItem(context: Context, resId: Int, resName: String, i: Int): String {
        // An index outside the array throws on this access, before the empty check runs.
        val value: String = context.resources.getStringArray(resId)[i]
        if (value.isEmpty()) {
            throwMissingResource(resName)
        }
        return value
    }

    fun throwMissingResource(resName: String): Unit {
        // Always throws, with this object's class name and resName as the exception's key.
        throw MissingResourceException("app module should define '${resName}' in its string resource file.", ResourceLookup::class.java.name, resName)
    }
}
