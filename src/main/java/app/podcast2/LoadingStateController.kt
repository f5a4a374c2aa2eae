/*
 * Switches a screen among loading, error and content states by toggling a progress bar and an
 * error text inside one loading container, and the visibility of every content container.
 */
package app.podcast2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import com.sylavel.handset.podcast.R

/**
 * A null loadingContainer means only the content containers change, and an empty list means only
 * the loading views change.
 */
class LoadingStateController(private val contentContainers: List<ViewGroup>,
                             private val loadingContainer: ViewGroup?) {

    fun showLoading() {
        // The progress bar is driven by the widget's show and hide calls, not by setting its
        // visibility.
        loadingContainer?.findViewById<ContentLoadingProgressBar>(R.id.view_loading_with_error_progress)?.show()
        loadingContainer?.findViewById<TextView>(R.id.view_loading_with_error_message_text)?.visibility = View.GONE
        contentContainers.forEach { it.visibility = View.GONE }
    }

    fun showError() {
        loadingContainer?.findViewById<ContentLoadingProgressBar>(R.id.view_loading_with_error_progress)?.hide()
        loadingContainer?.findViewById<TextView>(R.id.view_loading_with_error_message_text)?.visibility = View.VISIBLE
        contentContainers.forEach { it.visibility = View.GONE }
    }

    fun showContent() {
        loadingContainer?.findViewById<ContentLoadingProgressBar>(R.id.view_loading_with_error_progress)?.hide()
        loadingContainer?.findViewById<TextView>(R.id.view_loading_with_error_message_text)?.visibility = View.GONE
        contentContainers.forEach { it.visibility = View.VISIBLE }
    }
}
