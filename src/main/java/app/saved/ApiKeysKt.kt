@file:JvmName("ApiKeysKt")

package app.saved

import android.content.Context
import com.smedia.newspaper.ncntnews.R

/** The content API key of the app's own brand (sent as spp_api_key). */
fun getApiKey(context: Context): String = context.getString(R.string.content_api_key)
