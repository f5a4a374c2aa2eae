/*
 * Hosts the podcast navigation graph under its own toolbar, reports podcast analytics, and shows a
 * no-connection snackbar through RefreshListener. onViewCreated sets the toolbar as the action bar
 * and starts the graph with a directory and link slug. It updates the title and Up button on each
 * destination change, then installs a back-stack listener. EventBus registration is bound to
 * onStart/onStop, so analytics events arrive only while the fragment is started. tracker is
 * assigned in onViewCreated, which must therefore run before any event or page view is handled.
 */
package com.sylavel.handset

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import app.binding.HomeToolbarBinding
import com.sylavel.android_analytics.AdobeAnalyticsReporter
import com.sylavel.handset.podcast.model.AnalyticsEventType
import com.sylavel.handset.podcast.model.PodcastAnalyticsEvent
import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector
import com.smedia.newspaper.ncntnews.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import snackbar.AppSnackbar

class PodcastFragment : Fragment(), RefreshListener {
    /**
     * Cached snackbar. It is null until the first no-connection report and again after a refresh
     * hides it.
     */
    private var snackbar: AppSnackbar? = null
    /**
     * Keeps the listener to one per fragment instance even if the view is created again.
     */
    private var backStackListenerAdded = false
    private var serviceConnector: PodcastServiceConnector? = null
    private lateinit var viewBinding: HomeToolbarBinding
    private lateinit var tracker: AdobeAnalyticsReporter

    companion object

    private fun addBackStackListener() {
        if (backStackListenerAdded) return
        backStackListenerAdded = true
        // Runs on every child back-stack change. If entries remain, a back press is forwarded to
        // the activity. Once the stack is empty, the activity is finished and MainActivity is
        // started.
        childFragmentManager.addOnBackStackChangedListener {
            if (childFragmentManager.backStackEntryCount > 0) {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            } else {
                requireActivity().finish()
                startActivity(
                    Intent(
                        requireContext(),
                        MainActivity::class.java
                    )
                )
            }
        }
    }

    private fun trackPageView(pageName: String?, map: Map<String, String>?) {
        val context: Context = requireContext()
        // Brand and site names come from string resources. The page name and key-value map are
        // passed through unchanged, nulls included.
        tracker.trackStateEvent(
            context,
            getString(R.string.analytics_brand_name),
            getString(R.string.analytics_site_name),
            pageName,
            map
        )
    }

    override fun setRefreshing(refreshing: Boolean) {
        // A refresh hides the snackbar and drops the reference, so the next offline report builds
        // a fresh one.
        if (refreshing) {
            snackbar?.setAnchorView(true)?.hide()
            snackbar = null
            return
        }

        // The snackbar is created lazily, and its close action dismisses whatever instance the
        // field holds when clicked.
        if (snackbar == null) {
            // The nav host lives in the child manager; the snackbar anchors to the nav host's view.
            val fragment = childFragmentManager.findFragmentById(R.id.podcast_nav_host_fragment)
            snackbar = AppSnackbar.make(
                fragment?.view,
                R.string.dialog_msg_no_connection,
                -1L
            ).setAction(
                R.string.dialog_button_close,
                View.OnClickListener { snackbar?.dismiss() }
            )
        }

        // Showing only when neither shown nor queued keeps repeated offline reports from stacking
        // snackbars.
        if (snackbar?.isShown() == false && snackbar?.isQueued() == false) {
            snackbar?.setAnchorView(true)?.show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated from the fragment's own layoutInflater without the container, so the root is
        // not attached here.
        viewBinding = HomeToolbarBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop. Registering twice without unregistering makes EventBus
        // throw.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        serviceConnector?.let { this.lifecycle.removeObserver(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as? AppCompatActivity)?.setSupportActionBar(viewBinding.toolbar)
        viewBinding.toolbar.title = getString(R.string.podcast)
        tracker = AdobeAnalyticsReporter.getInstance()

        // Yields the argument's value or an empty string, never null.
        val slug = arguments?.getString("link_slug", "")
            ?.takeIf { it.isNotEmpty() }.orEmpty()

        val args = Bundle().apply {
            putString("directory", getString(R.string.podcast_directory))
            putString("link_slug", slug)
        }

        val navController =
            (childFragmentManager.findFragmentById(R.id.podcast_nav_host_fragment) as? NavHostFragment)?.navController
        // args become the start destination's arguments, which carry the directory and slug into
        // the graph.
        navController?.setGraph(R.xml.podcast_nav_graph, args)

        val appBarConfig = AppBarConfiguration.Builder()
            .setFallbackOnNavigateUpListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
                true
            }
            .build()
        navController?.let { viewBinding.toolbar.setupWithNavController(it, appBarConfig) }

        navController?.addOnDestinationChangedListener {
            _, destination, bundle ->
            (requireActivity() as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            when(destination.id) {
                R.id.channelFragment,
                R.id.episodeFragment -> {
                    viewBinding.toolbar.title = ""
                }
                R.id.podcastIndexFragment -> {
                    (requireActivity() as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
                    viewBinding.toolbar.title = getString(R.string.podcast)
                }
                R.id.podcastBrowseFragment -> {
                    // The title comes from the destination's "category" argument. If it is
                    // missing, the title becomes null.
                    viewBinding.toolbar.title = bundle?.get("category")?.toString()
                }
                else -> {
                    viewBinding.toolbar.title = getString(R.string.podcast)
                }
            }
        }

        // Runs after the graph is set. The guard keeps repeated view creation from adding
        // duplicate listeners.
        addBackStackListener()
    }

    /**
     * Priority 1 delivers the event before default-priority subscribers, on the main thread, so
     * requireContext and getString are usable.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun trackAnalytics(event: PodcastAnalyticsEvent) {
        when {
            event.type === AnalyticsEventType.PAGE_VIEW -> {
                trackPageView(event.pageName, event.keyValueData)
            }
            event.type === AnalyticsEventType.EVENT -> {
                // Only these three page names are forwarded as EVENT types. Any other name is
                // ignored.
                when (event.pageName) {
                    "audio.save",
                    "audio_breach_more",
                    "audio_breach_login" -> {
                        tracker.trackPage(
                            requireContext(),
                            getString(R.string.analytics_brand_name),
                            getString(R.string.analytics_site_name),
                            event.pageName,
                            null,
                            null,
                            event.keyValueData
                        )
                    }
                }
            }
        }
    }
}
