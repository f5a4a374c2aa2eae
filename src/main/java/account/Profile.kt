/*
 * Builds a profile that Gson can serialize from an Auth0 UserProfile. It copies the name and
 * email, and it takes the think id from the profile's extra info. Only the three annotated fields
 * are written, because the source profile is @Transient and Gson skips it.
 */
package account

import android.webkit.URLUtil
import com.auth0.android.result.UserProfile
import com.google.gson.annotations.SerializedName

data class Profile(
    @Transient private val userProfile: UserProfile
) {
    @SerializedName("thinkId")
    var thinkId: String? = null
        private set

    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("email")
    var email: String? = null
        private set

    init {
        with(userProfile) {
            getId()
            thinkId = findThinkId(this)
            // Inside with, a bare name means the UserProfile's name, so the label is needed to
            // assign this field.
            this@Profile.name = name
            nickname
            pictureURL
            this@Profile.email = email
            givenName
            familyName
        }
    }

    private fun findThinkId(userProfile: UserProfile): String? {
        var thinkId: String? = null
        with(userProfile) {
            // The think id is stored in a map under an extra info key that is a profile URL
            getExtraInfo().forEach {
                // Only extra-info entries count whose key is a valid URL containing "profile" and
                // whose value is a map. If several match, the think_id of the last one wins.
                if (URLUtil.isValidUrl(it.key)) {
                    if (it.key.contains("profile") && it.value is Map<*, *>) {
                        (it.value as Map<*, *>)["think_id"]?.let { foundId ->
                            thinkId = foundId.toString()
                        }
                    }
                }
            }
        }

        // Null when no entry matches or no matching map has a think_id.
        return thinkId
    }
}
