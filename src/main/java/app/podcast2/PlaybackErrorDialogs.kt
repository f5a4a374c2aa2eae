package app.podcast2

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.sylavel.handset.podcast.R

object PlaybackErrorDialogs {

    /**
     * Display an AlertDialog with a message that we are unable to play the selected episode.
     */
    fun showPlaybackError(context: Context?) {
        // A null context shows nothing and does not throw.
        context?.let {
            // Uses the offline wording when no active network is connected at the moment of the
            // error.
            val messageResource = if (HttpClientProvider.isNetworkConnected(it)) {
                R.string.message_unable_to_play_episode
            } else {
                R.string.message_unable_to_play_episode_offline
            }

            showMessageDialog(it, messageResource)
        }
    }

    /**
     * Displays an alert dialog with a positive response of Yes.
     * Mainly for displaying errors to the user.
     * @param messageStringRes The string resource to use as a message
     */
    fun showMessageDialog(context: Context?, @StringRes messageStringRes: Int) {
        // The dialog is built from this context, so it needs one that can host a window, such as
        // an activity.
        context?.let {
            val alertBuilder = AlertDialog.Builder(it)
            alertBuilder.setMessage(it.getString(messageStringRes))
            // The only button simply dismisses; no other action follows.
            alertBuilder.setPositiveButton(android.R.string.yes) { dialog, _ -> dialog.dismiss() }
            alertBuilder.create().show()
        }
    }
}
