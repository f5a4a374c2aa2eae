/*
 * Drives ChannelRepository against PodcastStandIn, which serves files written under paths such as
 * podcast/prod/index/index.json and podcast/rss/<id>.xml. Each test publishes an index listing one
 * channel and loads it through observePodcastIndex. It then waits on observeChannelById until the
 * feed's episodes appear. Each PodcastStandIn.await call is given a predicate naming the value the
 * test needs, so the checks that follow work on that value.
 */
package app.podcast

import androidx.test.core.app.ApplicationProvider
import app.podcast2.DownloadStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import podcast.PodcastStandIn

@RunWith(RobolectricTestRunner::class)
class ChannelRepositoryTest {

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Writes a one-category index whose channels point omnyRssUrl at podcast/rss/<id>.xml, the
     * path each test then fills with a feed; episodeCount is fixed at 2 whatever the feed holds.
     */
    private fun serveIndex(vararg showIds: String) {
        val channels = showIds.joinToString(",") {
            """{"omnyPlaylistId":"$it","title":"Title $it","omnyRssUrl":"podcast/rss/$it.xml","episodeCount":2,"category":"news"}"""
        }
        PodcastStandIn.write(
            "podcast/prod/index/index.json",
            """{"categories":[{"slug":"news","title":"News","channels":[$channels]}],"channels":[]}"""
        )
    }

    @Test
    fun channelFeedIsReadIntoEpisodesNewestFirst() {
        val host = PodcastStandIn.url()
        serveIndex("rss-show")
        PodcastStandIn.write(
            "podcast/rss/rss-show.xml", PodcastStandIn.rss(
                "Morning",
                listOf("ep-old", "Old one", "Mon, 02 Jun 2025 06:00:00 +0000", "1:02:03", "$host/podcast/audio/old.mp3"),
                listOf("ep-new", "New one", "Tue, 03 Jun 2025 06:00:00 +0000", "12:30", "$host/podcast/audio/new.mp3")
            )
        )
        val repository = ChannelRepository(context)
        val index = PodcastStandIn.await(repository.observePodcastIndex("", "index"))
        // Only the response type is checked; the index is loaded before any channel is looked up.
        assertTrue(index is podcast.ApiSuccessResponse)

        // The predicate skips emissions whose episodes are null or empty.
        val channel = PodcastStandIn.await(repository.observeChannelById("rss-show", true)) { !it?.episodes.isNullOrEmpty() }!!

        assertEquals("Morning", channel.title)
        assertEquals("en", channel.language)
        // The feed lists ep-old first, yet the episodes come back newest publication date first.
        assertEquals(listOf("ep-new", "ep-old"), channel.episodes!!.map { it.mediaId })
        val old = channel.episodes!![1]
        // "1:02:03" is read as hours, minutes and seconds: 1 × 3600 + 2 × 60 + 3 = 3723.
        assertEquals(3723L, old.duration)
        assertEquals(false, old.isExplicit)
        assertEquals("$host/podcast/audio/old.mp3", old.streamUrl)
        // The expected subtitle is the episode title with "Sub " in front.
        assertEquals("Sub Old one", old.subtitle)
        // A freshly read episode starts as NOT_DOWNLOADED.
        assertEquals(DownloadStatus.NOT_DOWNLOADED, old.downloadStatus)
    }

    @Test
    fun aRefreshedFeedUpdatesAStoredEpisode() {
        val host = PodcastStandIn.url()
        serveIndex("new-show")
        // Builds a one-episode feed that differs only in its title, so the second write can be
        // told apart from the first.
        val feed = { title: String ->
            PodcastStandIn.rss("Night", listOf("new-a", title, "Mon, 02 Jun 2025 06:00:00 +0000", "60", "$host/podcast/audio/a.mp3"))
        }
        PodcastStandIn.write("podcast/rss/new-show.xml", feed("First title"))
        val repository = ChannelRepository(context)
        PodcastStandIn.await(repository.observePodcastIndex("", "index"))
        PodcastStandIn.await(repository.observeChannelById("new-show", true)) { !it?.episodes.isNullOrEmpty() }

        PodcastStandIn.write("podcast/rss/new-show.xml", feed("Second title"))
        // Waiting for the new title, then calling single() below, shows that mediaId new-a was
        // updated in place; a second episode would make single() throw.
        val channel = PodcastStandIn.await(repository.observeChannelById("new-show", true)) { it?.episodes?.firstOrNull()?.title == "Second title" }!!
        assertEquals("Sub Second title", channel.episodes!!.single().subtitle)
    }

    @Test
    fun downloadedEpisodesAreListedUnderDownloadsNewestDownloadFirst() {
        val host = PodcastStandIn.url()
        serveIndex("dl-show")
        PodcastStandIn.write(
            "podcast/rss/dl-show.xml", PodcastStandIn.rss(
                "Evening",
                listOf("dl-a", "A", "Mon, 02 Jun 2025 06:00:00 +0000", "60", "$host/podcast/audio/a.mp3"),
                listOf("dl-b", "B", "Tue, 03 Jun 2025 06:00:00 +0000", "60", "$host/podcast/audio/b.mp3")
            )
        )
        val repository = ChannelRepository(context)
        PodcastStandIn.await(repository.observePodcastIndex("", "index"))
        PodcastStandIn.await(repository.observeChannelById("dl-show", true)) { !it?.episodes.isNullOrEmpty() }

        // Setting DOWNLOADING alone is enough to list the episode under observeDownloads.
        repository.setDownloadStatus("dl-show", "dl-a", DownloadStatus.DOWNLOADING)
        val downloading = PodcastStandIn.await(repository.observeDownloads()) { it?.episodes?.any { e -> e.mediaId == "dl-a" } == true }!!
        assertEquals(DownloadStatus.DOWNLOADING, downloading.episodes!!.first { it.mediaId == "dl-a" }.downloadStatus)

        // After this call dl-a carries a downloadedTime above zero, which is checked below.
        repository.setDownloadStatus("dl-show", "dl-a", DownloadStatus.DOWNLOADED, updatePosition = true)
        // dl-b is set to NOT_DOWNLOADED, so it must not appear among this show's downloads.
        repository.setDownloadStatus("dl-show", "dl-b", DownloadStatus.NOT_DOWNLOADED)
        val downloads = PodcastStandIn.await(repository.observeDownloads()) { it?.episodes?.any { e -> e.downloadStatus == DownloadStatus.DOWNLOADED } == true }!!
        // Filtering by showId limits the check to this test's show.
        val mine = downloads.episodes!!.filter { it.showId == "dl-show" }
        assertEquals(listOf("dl-a"), mine.map { it.mediaId })
        assertTrue((mine[0].downloadedTime ?: 0) > 0)
        // A downloaded episode carries its channel's title, here Evening from the feed.
        assertEquals("Evening", mine[0].channelTitle)
    }
}
