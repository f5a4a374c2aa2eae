/*
 * Stores one UserPreference as Gson JSON under a single key in private shared preferences, and
 * supplies a default for when loading fails.
 */
package app.preferences

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.news.c3po.models.UserPreference

class UserPreferenceStore(application: Application) {

    private val preferences: SharedPreferences =
        application.getSharedPreferences("C3PO_PREF", Context.MODE_PRIVATE)

    fun loadPreference(): UserPreference {
        // Anything thrown while reading or parsing is printed and replaced by defaultPreference(),
        // so callers always get a value.
        return try {
            val typeToken = object : TypeToken<UserPreference>() {}.type
            val pref: UserPreference = Gson().fromJson(preferences.getString("c3po_followed_sections", ""), typeToken)

            pref
        } catch (e: Exception) {
            e.printStackTrace()
            defaultPreference()
        }
    }

    fun savePreference(preference: UserPreference): Boolean {
        return try {
            // commit writes synchronously and returns whether the write succeeded; an exception
            // also gives false.
            preferences.edit()
                .putString("c3po_followed_sections", Gson().toJson(preference))
                .commit()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    companion object {
        fun defaultPreference(): UserPreference {
            return UserPreference("", LinkedHashSet(), "", null, null, "", false)
        }
    }
}
