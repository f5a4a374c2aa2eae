/*
 * Rebuilds the channel screen's single optional argument from a navigation Bundle; a missing
 * "channelId" key and a key holding null both yield a null channelId.
 */
package podcast.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

public data class ChannelFragmentArgs(
    public val channelId: String? = null,
) : NavArgs {
    public companion object ChannelFragmentArgsCompanion {

        @JvmStatic
        public fun fromBundle(bundle: Bundle): ChannelFragmentArgs {
            // Set before reading so the Bundle unparcels with this class's loader.
            bundle.classLoader = ChannelFragmentArgs::class.java.classLoader
            val __channelId : String?
            if (bundle.containsKey("channelId")) {
                __channelId = bundle.getString("channelId")
            } else {
                __channelId = null
            }
            return ChannelFragmentArgs(__channelId)
        }

    }
}
