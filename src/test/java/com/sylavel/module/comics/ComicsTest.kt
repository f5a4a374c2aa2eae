/*
 * Drives the comics chooser and reader activities against feed files written into the server's
 * temporary folder. The feed lists four comics whose images differ by asset type and resolution.
 * The tests check which comics the chooser offers, which image URL the reader fetches and that a
 * pinch zoom hides the toolbar. They also check that the chooser falls back to yesterday's dated
 * feed when today's is absent, and that it has no adapter when no feed exists at all. Image loads
 * are confirmed through the server's request log rather than through the views.
 */
package com.sylavel.module.comics

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.sylavel.module.comics.activity.ComicsActivity
import com.sylavel.module.comics.activity.ComicsChooserActivity
import com.sylavel.module.comics.view.ComicsViewPager
import extras.ComicsExtras
import me.relex.photodraweeview.PhotoDraweeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ComicsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * The image URL points back at the server, so each fetch is recorded in server.requests() even
     * though no image file is written.
     */
    private fun image(server: StandInServer, type: String, resolution: String, name: String) =
        """{"asset_type":"$type","resolution":"$resolution","url":"${server.url()}/comics/$name.png"}"""

    /**
     * g1 has mobile images in two resolutions, g2 has a mobile image but a name the chooser
     * rejects, g3 has only web and print images, and g4 has only print; the chooser must keep g1
     * and g3.
     */
    private fun feed(server: StandInServer) = """{"items":[
        {"guid":"g1","name":"Garfield","images":[${image(server, "mobile", "low", "garfield-low")},${image(server, "mobile", "high", "garfield-high")}]},
        {"guid":"g2","name":"Unknown Strip","images":[${image(server, "mobile", "high", "unknown")}]},
        {"guid":"g3","name":"Dilbert","images":[${image(server, "web", "low", "dilbert-web-low")},${image(server, "print", "high", "dilbert-print")}]},
        {"guid":"g4","name":"Peanuts","images":[${image(server, "print", "high", "peanuts-print")}]}
    ]}"""

    /**
     * Parent folders are created first, so dated feed paths can be written into a fresh folder.
     */
    private fun write(path: String, text: String) =
        File(tmp.root, path).apply { parentFile!!.mkdirs() }.writeText(text)

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Each call builds a new chooser from its own createIntent and takes it through setup, so
     * every call starts loading anew.
     */
    private fun chooser() = Robolectric.buildActivity(
        ComicsChooserActivity::class.java,
        ComicsChooserActivity.createIntent(ApplicationProvider.getApplicationContext(), "Comics", 0, 0)
    ).setup().get()

    /**
     * Forces a measure and a 320 by 2000 layout so the list creates its rows, then reads names
     * only from cells that are VISIBLE; each row is a ViewGroup that can hold more than one cell.
     */
    private fun names(list: RecyclerView): List<String> {
        list.measure(0, 0); list.layout(0, 0, 320, 2000)
        val out = ArrayList<String>()
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i) as android.view.ViewGroup
            for (c in 0 until row.childCount) {
                val cell = row.getChildAt(c)
                if (cell.visibility == View.VISIBLE) out += cell.findViewById<TextView>(R.id.textViewComicName).text.toString()
            }
        }
        return out
    }

    @Test
    fun chooserListsTodaysComicsAndTheReaderPagesAndZooms() {
        StandInServer.startForApp(tmp.root.toPath()).use { server ->
            write("feeds/today.json", feed(server))
            val chooser = chooser()
            val list = chooser.findViewById<RecyclerView>(R.id.recyclerViewComicsChooser)
            waitFor { list.adapter != null }
            // Unknown comics and comics without a mobile or web image are not offered.
            assertEquals(listOf("Garfield", "Dilbert"), names(list))

            (list.getChildAt(0) as android.view.ViewGroup).getChildAt(1).performClick()
            // The click on the second cell of the first row must start the reader at index 1, the
            // zero-based position of the second offered comic.
            val next: Intent = shadowOf(chooser).nextStartedActivity
            assertEquals(1, next.getIntExtra(ComicsExtras.EXTRA_COMICS_INDEX, -1))

            val reader = Robolectric.buildActivity(ComicsActivity::class.java, next).setup().get()
            val pager = reader.findViewById<ComicsViewPager>(R.id.viewPagerComics)
            val title = reader.findViewById<TextView>(R.id.textViewTitle)
            waitFor { pager.adapter != null }
            // Only the two offered comics are paged, and the title shows the comic at the starting
            // index 1.
            assertEquals(2, pager.adapter!!.count)
            assertEquals("Dilbert", title.text.toString())
            // No mobile image: the default (web) asset type is shown, the last one when none has
            // the preferred resolution.
            waitFor { server.requests().any { it.path == "comics/dilbert-web-low.png" } }

            pager.setCurrentItem(0, false)
            waitFor { title.text.toString() == "Garfield" }
            // The first comic's high-resolution mobile image is fetched and its low one never is,
            // so the preferred resolution wins when it is present.
            waitFor { server.requests().any { it.path == "comics/garfield-high.png" } }
            assertTrue(server.requests().none { it.path == "comics/garfield-low.png" })

            // A pinch that zooms the page in hides the toolbar.
            val toolbar = reader.findViewById<Toolbar>(R.id.toolbarComics)
            assertEquals(View.VISIBLE, toolbar.visibility)
            // The page on screen is the child whose left edge equals the pager's scroll offset;
            // the other children are neighbouring pages.
            val page = (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }
            pinch(page as PhotoDraweeView)
            assertTrue((page as PhotoDraweeView).scale > 1f)
            waitFor { toolbar.visibility == View.GONE }
        }
    }

    /**
     * Builds a two-finger gesture with one shared down time: the first finger lands at x 140 and
     * the second at 180, then five moves of 20 px per finger spread them to 40 and 280, widening
     * the gap from 40 to 240, before both lift.
     */
    private fun pinch(view: View) {
        val t = SystemClock.uptimeMillis()
        fun event(action: Int, x0: Float, x1: Float, pointers: Int): MotionEvent {
            val props = Array(pointers) { i -> MotionEvent.PointerProperties().apply { id = i; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            val coords = Array(pointers) { i -> MotionEvent.PointerCoords().apply { x = if (i == 0) x0 else x1; y = 200f; pressure = 1f; size = 1f } }
            return MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, pointers, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        }
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 140f, 0f, 1))
        // The pointer index is shifted into the action so that pointer 1 is the one going down;
        // the pointer-up event below is encoded the same way.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 140f, 180f, 2))
        for (step in 1..5) view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 140f - step * 20, 180f + step * 20, 2))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40f, 280f, 2))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 40f, 0f, 1))
    }

    @Test
    fun earlierDatesFeedLoadsWhenTodaysIsMissing() {
        StandInServer.startForApp(tmp.root.toPath()).use { server ->
            val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
            // Yesterday's path uses a one-based month and two-digit month and day, so a Calendar
            // month field of 0 becomes /01/.
            write(String.format("feeds/%d/%02d/%02d.json", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)), feed(server))
            val list = chooser().findViewById<RecyclerView>(R.id.recyclerViewComicsChooser)
            waitFor { list.adapter != null }
            assertEquals(listOf("Garfield", "Dilbert"), names(list))
        }
    }

    @Test
    fun noFeedLeavesTheChooserEmptyAndAnEmptyFeedListsNothing() {
        StandInServer.startForApp(tmp.root.toPath()).use { server ->
            val empty = chooser()
            val progress = empty.findViewById<View>(R.id.progressBarLoading)
            // At least two requests are awaited because the chooser tries more than one feed path
            // when today's is missing, and the spinner must be gone before the adapter is checked.
            waitFor { server.requests().size >= 2 && progress.visibility == View.GONE }
            // With no feed at all the list gets no adapter, whereas the empty item array below
            // gives an adapter with zero items.
            assertNull(empty.findViewById<RecyclerView>(R.id.recyclerViewComicsChooser).adapter)

            write("feeds/today.json", """{"items":[]}""")
            val list = chooser().findViewById<RecyclerView>(R.id.recyclerViewComicsChooser)
            waitFor { list.adapter != null }
            assertEquals(0, list.adapter!!.itemCount)
        }
    }
}
