package podcast

import account.SignedOut
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.LiveData
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.saved.EntitlementManager
import com.sylavel.handset.MainActivity
import com.sylavel.handset.PodcastFragment
import com.sylavel.handset.SplashScreenActivity
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.ui.fragment.ChannelFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.time.Duration

/**
 * The stand-in server for the podcast tests: one per test run (the podcast API clients keep the
 * host they were built with), over a data folder the tests fill.
 */
object PodcastStandIn {
    /**
     * One folder for the whole test run. It is never deleted.
     */
    private val data: Path = Files.createTempDirectory("podcast-standin")
    /**
     * The server starts on first use. Port 0 lets it take any free port.
     */
    private val server: StandInServer by lazy { StandInServer.start(data, 0) }

    /** Starts the server once and points the app's server setting at it. */
    fun url(): String {
        // The host property is set on every call, so it is in place before any API client reads
        // it.
        System.setProperty(StandInServer.HOST_PROPERTY, server.url())
        return server.url()
    }

    fun write(path: String, text: String) {
        val file = data.resolve(path)
        Files.createDirectories(file.parent)
        Files.write(file, text.toByteArray())
    }

    fun requests() = server.requests()

    /** Copies the data the program starts with (stubs/server/data: app config, podcast index, feed, audio) into the folder. */
    fun serveStartData() {
        // Starts the server and sets the host before anything is copied.
        url()
        val from = StandInServer.defaultData()
        Files.walk(from).use { files ->
            files.filter { Files.isRegularFile(it) }.forEach {
                val to = data.resolve(from.relativize(it).toString())
                Files.createDirectories(to.parent)
                // Start data overwrites any file of the same path, so a test should write its own
                // files after calling this.
                Files.copy(it, to, StandardCopyOption.REPLACE_EXISTING)
            }
        }
    }

    /**
     * Starts the program from its launcher (past onboarding and what's new), then opens the main
     * screen the way a podcast link does (a push or a section widget: MainActivity's link_slug;
     * none: the top stories tab, as the launcher opens it).
     */
    fun openMainScreen(linkSlug: String?, subscriber: Boolean = false): MainActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // commit rather than apply writes at once, before the splash reads the flags.
        app.getSharedPreferences(app.getString(R.string.shared_preferences_name), 0).edit()
            .putBoolean("onboarding_shown", true).putString("whats_new_version_key", "4.5.0").commit()
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // the splash waits a little before it opens the next screen
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); shadowOf(splash).peekNextStartedActivity() != null }
        // Drops the splash's started activity, so later checks only see what the main screen
        // starts.
        shadowOf(app).clearNextStartedActivities()
        // the account state the application works out for a subscriber (a test's own setting: the store answers unpaid)
        if (subscriber) EntitlementManager.setEntitlementStatus(SignedOut)
        val intent = Intent(app, MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_LINK_SLUG, linkSlug)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /** The podcasts tab's navigation host on the main screen. */
    fun navHost(main: MainActivity): NavHostFragment {
        val tab = main.supportFragmentManager.fragments.filterIsInstance<PodcastFragment>().single()
        return tab.childFragmentManager.findFragmentById(R.id.podcast_nav_host_fragment) as NavHostFragment
    }

    /**
     * A subscriber follows a link to the start data's channel: the tab routes it to the channel
     * page. Returns the main screen and the page's episode list, laid out.
     */
    fun openChannelPage(): Pair<MainActivity, RecyclerView> {
        serveStartData()
        val main = openMainScreen("rss/daily-briefing", subscriber = true)
        val host = navHost(main)
        idleUntil { host.childFragmentManager.primaryNavigationFragment is ChannelFragment }
        // The list is looked up again each round until the channel page shows at least three
        // episodes.
        lateinit var list: RecyclerView
        idleUntil {
            list = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(R.id.fragment_channel_list_recycleview)
            (list.adapter?.itemCount ?: 0) >= 3
        }
        layOut(list)
        return main to list
    }

    fun layOut(view: View) {
        // An exact 1080 by 4000 size lays out enough rows for the episode list.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 4000)
    }

    /** Runs the main looper until the check passes. */
    fun idleUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Returns at once if the check already passes, and throws once 10 s have gone by.
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Runs the main looper until the live data holds a value that passes the check. */
    fun <T> await(liveData: LiveData<T>, check: (T?) -> Boolean = { it != null }): T? {
        // An observer keeps the live data active so it loads. It is removed in finally, even after
        // a timeout.
        val observer = androidx.lifecycle.Observer<T> { }
        liveData.observeForever(observer)
        val end = System.currentTimeMillis() + 10_000
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                // A null value never passes, even with a check that accepts null.
                if (liveData.value != null && check(liveData.value)) return liveData.value
                Thread.sleep(10)
            }
            throw AssertionError("no value in time; last: ${liveData.value}")
        } finally {
            liveData.removeObserver(observer)
        }
    }

    /** An RSS feed of one channel; each episode is (id, title, pubDate, duration, enclosure). */
    fun rss(title: String, vararg episodes: List<String>): String = buildString {
        append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
        append("<rss version=\"2.0\" xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\" xmlns:acast=\"https://schema.acast.com/1.0/\">")
        append("<channel><title>$title</title><description><![CDATA[About $title]]></description>")
        append("<language>en</language><copyright>Stand-in</copyright>")
        // url() starts the server if needed, so artwork links point at it.
        append("<image><url>${url()}/podcast/art/$title.png</url><title>$title</title></image>")
        append("<itunes:category text=\"News\"><itunes:category text=\"Daily\"/></itunes:category>")
        for (e in episodes) {
            append("<item><title>${e[1]}</title><guid isPermaLink=\"false\">${e[0]}</guid><acast:episodeId>${e[0]}</acast:episodeId>")
            append("<itunes:subtitle>Sub ${e[1]}</itunes:subtitle><description><![CDATA[<p>${e[1]}</p>]]></description>")
            append("<pubDate>${e[2]}</pubDate><itunes:duration>${e[3]}</itunes:duration><itunes:explicit>no</itunes:explicit>")
            append("<itunes:episodeType>full</itunes:episodeType><enclosure url=\"${e[4]}\" length=\"1\" type=\"audio/mpeg\"/></item>")
        }
        append("</channel></rss>")
    }
}
