package app.locations

import android.content.Context
import app.saved.PrefsStore
import com.sylavel.commonapi.model.location.Location

/**
 * The suburbs and postcodes that the splash screen stored, or null when none are stored yet.
 */
fun loadLocations(context: Context): List<Location>? = PrefsStore.getLocations(context)
