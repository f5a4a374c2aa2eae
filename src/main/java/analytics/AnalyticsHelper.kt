package analytics

import timber.log.Timber

/**
 * Page tracking of the comics screens: the page being viewed until it stops.
 */
object AnalyticsHelper {
    var currentPage: String? = null
        private set

    @JvmStatic
    fun reportPageView(title: String?) {
        currentPage = title
        Timber.d("comics page view: %s", title)
    }

    @JvmStatic
    fun reportPageStop() {
        Timber.d("comics page stop: %s", currentPage)
        // A second stop logs null until the next page view.
        currentPage = null
    }
}
