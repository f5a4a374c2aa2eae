/*
 * Keeps Auth0 values in a shared preferences file and reads them back as nullable values. Every
 * Storage override goes through the typed helpers except the Int pair, which uses prefs directly.
 * Each write either puts the value or, for null, removes the key, so a stored null reads back as
 * absent.
 */
package m7

import android.content.Context
import android.content.SharedPreferences
import com.auth0.android.authentication.storage.Storage

/**
 * Auth0 Storage over one private shared preferences file, with typed helpers for the subclasses;
 * a null value removes the key.
 */
open class PreferencesStorage @JvmOverloads constructor(
    context: Context,
    name: String = "com.auth0.authentication.storage"
) : Storage {
    private val prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    override fun store(name: String, value: Long?) = setLong(name, value)
    override fun store(name: String, value: Int?) {
        if (value == null) remove(name) else prefs.edit().putInt(name, value).apply()
    }
    override fun store(name: String, value: String?) = setString(name, value)
    override fun store(name: String, value: Boolean?) = setBoolean(name, value)
    override fun retrieveLong(name: String): Long? = getLong(name)
    override fun retrieveString(name: String): String? = getString(name)
    /**
     * Checking contains first lets an absent key read as null instead of the default 0, while a
     * stored 0 still reads as 0.
     */
    override fun retrieveInteger(name: String): Int? = if (prefs.contains(name)) prefs.getInt(name, 0) else null
    override fun retrieveBoolean(name: String): Boolean? = getBoolean(name)

    override fun remove(name: String) {
        prefs.edit().remove(name).apply()
    }

    fun setString(key: String, value: String?) {
        // apply() updates the in-memory copy at once and writes the file in the background, so a
        // get right after sees the new value.
        if (value == null) remove(key) else prefs.edit().putString(key, value).apply()
    }

    fun setLong(key: String, value: Long?) {
        if (value == null) remove(key) else prefs.edit().putLong(key, value).apply()
    }

    fun setBoolean(key: String, value: Boolean?) {
        if (value == null) remove(key) else prefs.edit().putBoolean(key, value).apply()
    }

    fun getString(key: String): String? = prefs.getString(key, null)

    fun getLong(key: String): Long? = if (prefs.contains(key)) prefs.getLong(key, 0) else null

    fun getBoolean(key: String): Boolean? = if (prefs.contains(key)) prefs.getBoolean(key, false) else null
}
