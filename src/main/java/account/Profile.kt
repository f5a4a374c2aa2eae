package account

import android.webkit.URLUtil
import q7.b_2
import com.google.gson.annotations.SerializedName

data class Profile(
    @Transient private val userProfile: b_2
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
            id
            thinkId = findThinkId(this)
            name = e()
            f()
            g()
            email = a()
            d()
            c()
        }
    }

    private fun findThinkId(userProfile: b_2): String? {
        var thinkId: String? = null
        with(userProfile) {
            // The think id is stored in a map under an extra info key that is a profile URL
            b().forEach {
                if (URLUtil.isValidUrl(it.key)) {
                    if (it.key.contains("profile") && it.value is Map<*, *>) {
                        (it.value as Map<*, *>)["think_id"]?.let { foundId ->
                            thinkId = foundId.toString()
                        }
                    }
                }
            }
        }

        return thinkId
    }
}
