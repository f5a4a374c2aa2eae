/*
 * Supplies ExoPlayer's PlayerNotificationManager with the artwork, title and tap action for the
 * player's current media item. Title and artwork come from channelInfo.playList at the player's
 * current item index. The tap intent comes from the current item's mediaId, parsed as an
 * EpisodeKey. Artwork is requested from PodcastUtil.loadBitmap and handed to the manager through
 * its BitmapCallback.
 */
package app.podcast.channel

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import androidx.core.app.TaskStackBuilder
import androidx.core.text.HtmlCompat
import app.podcast2.ImageLoadCallback
import app.podcast2.PodcastUtil
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.Player
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.EpisodeKey

class PlaybackNotificationAdapter(
    private val appContext: Context,
    private val channelInfo: ChannelInfo
) : PlayerNotificationManager.MediaDescriptionAdapter {

    private val logTag = "javaClass"

    override fun getCurrentLargeIcon(
        player: Player,
        callback: PlayerNotificationManager.BitmapCallback
    ): Bitmap? {

        var bitmap: Bitmap? = null

        // getOrNull gives null instead of throwing when the index falls outside the playlist.
        val notificationImageUri = channelInfo.playList.getOrNull(player.currentMediaItemIndex)?.iconUri
        PodcastUtil.loadBitmap(
            appContext,
            notificationImageUri.toString(),
            object : ImageLoadCallback {
                override fun onBitmapReady(it: Bitmap) {
                    if (it != null) {
                        bitmap = it
                        callback.onBitmap(bitmap!!)
                    }
                }

                override fun onBitmapFailed() {
                    Log.e(logTag, "Could not load artwork using url $notificationImageUri")
                }
            }
        )

        // If the loader calls back before this line, the bitmap is returned directly. Otherwise
        // the result is null, and the later callback.onBitmap call delivers the image.
        return bitmap
    }

    override fun createCurrentContentIntent(player: Player): PendingIntent? {

        val key = EpisodeKey.fromTag(player.currentMediaItem?.mediaId)

        val intent = PodcastUtil.buildOpenEpisodeIntent(appContext, key?.channelId, key?.episodeId)

        return TaskStackBuilder.create(appContext).run {
            addNextIntent(intent)
            // FLAG_IMMUTABLE exists only from API 23, so older versions pass just
            // FLAG_UPDATE_CURRENT. With request code 0 and that flag, repeated calls update one
            // PendingIntent instead of creating new ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            } else {
                getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
            }
        }
    }

    override fun getCurrentContentTitle(player: Player): String {
        val itemTitle = channelInfo.playList.getOrNull(player.currentMediaItemIndex)?.title
        // fromHtml turns HTML tags or entities in the title into plain text for the notification.
        return HtmlCompat.fromHtml("$itemTitle", HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
    }

    override fun getCurrentSubText(player: Player): CharSequence? {
        return super.getCurrentSubText(player)
    }

    override fun getCurrentContentText(player: Player): String? {
        return null
    }

}
