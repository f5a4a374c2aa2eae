/*
 * Shows a countdown to the next deadline as days, hours, minutes and seconds, and opens an app
 * when clicked. The deadline is the first future entry in the timestamp list, or else the parsed
 * target date. A shared counter tracks refreshes against recycles: the first refresh starts a
 * one-second CountDownTimer, and the timer is cancelled once recycles bring the counter back to
 * zero. When the timer runs out it starts again toward the next deadline. Appear and disappear
 * only pause and resume the timer.
 */
package app.article.rows

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.article.render.FontLoader
import com.sylavel.api.article.R
import com.sylavel.api.article.component.SectionItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger

class CountdownRow(
    context: Context,
    listener: ArticleActionListener?,
    private val timestamps: List<Long>?,
    private val targetDate: String?,
    private val logoRes: Int,
    private val packageName: String,
    val analyticsKey: String
) : SectionItem(
    context,
    SectionItem.SectionType.SECTION_SC_LOCKOUT,
    R.layout.section_item_sc_lockout,
    listener
) {
    private val tickMillis: Long = 1000
    /**
     * The bound view that timer ticks write into; it is replaced on each bind.
     */
    private var itemView: View? = null

    private fun getRemainingMillis(): Long {
        val currentTime = System.currentTimeMillis()
        // Takes the first entry in list order that is still later than now, not the smallest one.
        val millis = timestamps?.firstOrNull { timestamp -> currentTime < timestamp }
            ?: parseTargetMillis()
        return millis - currentTime
    }

    private fun parseTargetMillis(): Long {
        return try {
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            format.parse(targetDate).time
        } catch (e: Exception) {
            // A null or unparseable date gives zero, so the remaining time is negative and no
            // timer starts.
            0
        }
    }

    private var countDownTimer: CountDownTimer? = null
    /**
     * Counts refreshes minus recycles; the timer is meant to run only while this is positive.
     */
    private val pendingCount = AtomicInteger()
    private fun isRunning(): Boolean {
        return pendingCount.get() > 0
    }

    private fun startTimer(millisInFuture: Long) {
        cancelTimer()
        if (millisInFuture <= 0) {
            return
        }
        // One extra tick is added to the length, and onTick subtracts it again. For example, with
        // 3500 ms left the timer runs 4500 ms, the first tick shows 3 seconds, and the last tick
        // shows 00.
        countDownTimer =
            object : CountDownTimer(millisInFuture + tickMillis, tickMillis) {
                override fun onFinish() {
                    // Moves on to the next future timestamp. When none remains and the target has
                    // passed, startTimer returns without starting a timer.
                    startTimer(getRemainingMillis())
                }

                override fun onTick(millisUntilFinished: Long) {
                    // A UTC calendar splits the remaining time into days, hours, minutes and seconds
                    val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    calendar.timeInMillis = millisUntilFinished - tickMillis
                    itemView?.let {
                        it.findViewById<TextView>(R.id.textViewCountDownDays)?.text =
                            String.format("%02d", calendar.get(Calendar.DAY_OF_YEAR) - 1)
                        it.findViewById<TextView>(R.id.textViewCountDownHours)?.text =
                            String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY))
                        it.findViewById<TextView>(R.id.textViewCountDownMins)?.text =
                            String.format("%02d", calendar.get(Calendar.MINUTE))
                        it.findViewById<TextView>(R.id.textViewCountDownSecs)?.text =
                            String.format("%02d", calendar.get(Calendar.SECOND))
                    }
                }
            }
        countDownTimer?.start()
    }

    private fun cancelTimer() {
        countDownTimer?.cancel()
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder?) {
        (viewHolder as CountdownViewHolder).itemView.also {
            itemView = it
            it.findViewById<ImageView>(R.id.imageViewLogo).setImageResource(logoRes)
            // An expired countdown shows zeros straight away instead of waiting for a tick.
            if (getRemainingMillis() <= 0) {
                it.findViewById<TextView>(R.id.textViewCountDownDays).text = "00"
                it.findViewById<TextView>(R.id.textViewCountDownHours).text = "00"
                it.findViewById<TextView>(R.id.textViewCountDownMins).text = "00"
                it.findViewById<TextView>(R.id.textViewCountDownSecs).text = "00"
            }
        }
    }

    override fun newViewHolder(itemView: View): RecyclerView.ViewHolder {
        return CountdownViewHolder(itemView)
    }

    override fun isFullWidth(): Boolean {
        return true
    }

    override fun onItemClick(item: SectionItem?, view: View?) {
        try {
            var intent = context.packageManager.getLaunchIntentForPackage(
                packageName
            )
            intent?.addCategory(Intent.CATEGORY_LAUNCHER)
            context.startActivity(intent)
        } catch (anfe: Exception) {
            // Reached when starting the app's launch intent throws; it opens the store details
            // page for the same package.
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")
            )
            context.startActivity(intent)
        }
    }

    /**
     * The timer is paused on disappear and resumed on appear while refreshes are still pending.
     */
    override fun onDisappear() {
        cancelTimer()
    }

    override fun onAppear() {
        if (isRunning()) {
            startTimer(getRemainingMillis())
        }
    }

    override fun onRefresh() {
        // Only the refresh that takes the counter up from zero starts the timer; later refreshes
        // just add to the count.
        if (pendingCount.getAndIncrement() <= 0) {
            startTimer(getRemainingMillis())
        }
    }

    override fun onRecycled() {
        if (pendingCount.decrementAndGet() <= 0) {
            cancelTimer()
        }
    }

    override fun isPinned(): Boolean {
        return true
    }

    inner class CountdownViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.findViewById<TextView>(R.id.textViewButton)?.let {
                it.typeface = FontLoader[context, R.string.font_roboto_condensed_bold]
            }
        }
    }
}
