package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import clock.SystemTimeSource
import com.sylavel.api.config.ServerHost
import com.sylavel.module.comics.api.ComicsAPI
import feed.Feed
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.util.Calendar
import java.util.Locale

/**
 * Loads the comics feed: today's feed, or the previous day's dated feed when today's is not
 * (yet) published. The result is null when neither can be had.
 */
abstract class ComicsViewModel(application: Application) : AndroidViewModel(application) {

    // ComicsAPI's paths start at the host root (/feeds/...), so only the host of the base counts.
    private val api: ComicsAPI = Retrofit.Builder()
        .baseUrl(ServerHost.url(""))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ComicsAPI::class.java)

    protected fun loadFeed(onLoaded: (Feed?) -> Unit) {
        // Only a missing feed for today (error status or no body) falls back to the previous day;
        // a failed request gives null at once.
        api.getFeedsToday().enqueue(object : FeedCallback(onLoaded) {
            override fun onMissing() {
                val day = Calendar.getInstance()
                // The clock comes from SystemTimeSource; add() rolls back across month and year
                // ends.
                day.timeInMillis = SystemTimeSource.getInstance().nowMillis()
                day.add(Calendar.DAY_OF_MONTH, -1)
                // Calendar months run 0–11, hence the +1. %02d pads, so month index 2 gives "03"
                // and day 5 gives "05".
                api.getFeeds(
                    day.get(Calendar.YEAR).toString(),
                    String.format(Locale.US, "%02d", day.get(Calendar.MONTH) + 1),
                    String.format(Locale.US, "%02d", day.get(Calendar.DAY_OF_MONTH))
                ).enqueue(FeedCallback(onLoaded))
            }
        })
    }

    private open class FeedCallback(private val onLoaded: (Feed?) -> Unit) : Callback<Feed> {
        override fun onResponse(call: Call<Feed>, response: Response<Feed>) {
            val feed = response.body()
            if (response.isSuccessful && feed != null) onLoaded(feed) else onMissing()
        }

        override fun onFailure(call: Call<Feed>, t: Throwable) {
            Timber.e(t)
            onLoaded(null)
        }

        open fun onMissing() {
            onLoaded(null)
        }
    }
}
