/*
 * A RecyclerView section item that shows one fixture as a scorecard, with a status area, two team
 * rows (code, score, flag) and coloured backgrounds and emblems. bindViewHolder chooses between an
 * error panel with a refresh button when no fixture is held, and bindFixture otherwise. A refresh
 * asks mFixtureGetter for fixtures, keeps the first one in the mutable fixture field, rebinds and
 * dispatches a click. Item clicks pass the held fixture and widgetType to the listener given to
 * setListener.
 */
package app.sports.scorecard

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.article.render.FontLoader
import com.annimon.stream.function.BiConsumer as PairConsumer
import com.annimon.stream.function.BiFunction as PairFunction
import callbacks.Callback as ValueConsumer
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.article.component.SectionItem
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Team
import com.sylavel.handset.R.id
import com.smedia.newspaper.ncntnews.R
import java.text.SimpleDateFormat
import java.util.Date

/**
 * flagsGetter maps a sport and a team code to a flag drawable id. mFixtureGetter is handed a
 * callback that receives the loaded fixtures. fixture is a var because a refresh replaces it.
 */
class SectionRowSooWidget(
    context: Context,
    private var fixture: Fixture?,
    private val widgetType: String,
    private val flagsGetter: PairFunction<String, String, Int>,
    private val mFixtureGetter: ValueConsumer<ValueConsumer<MutableList<Fixture>>>
) : SectionItem(context, SectionItem.SectionType.SECTION_SOO_WIDGET, R.layout.section_item_soo_scorecard, null) {

    //region Listener
    private var listener: PairConsumer<Fixture,String>? = null

    /**
     * Replaces any earlier listener. It is only called while a fixture is held.
     */
    fun setListener(listner: PairConsumer<Fixture, String>) {
        this.listener = listner
    }
    //endregion

    private fun bindFixture(holder: SooViewholder) {
        (holder.itemView.findViewById<View>(id.layout_error_msg)).visibility = View.GONE
        (holder.itemView.findViewById<Group>(id.widgetContent)).visibility = View.VISIBLE

        // Status is bound first, then background colours and emblems, then both team rows.
        bindStatus(holder.itemView)
        bindTeamColors(holder, fixture)

        // A team counts as the winner only with a strictly higher score. For example, 18 against
        // 12 makes team A's score bold, while 12 against 12 leaves both scores regular.
        bindTeam(holder.itemView.findViewById<LinearLayout>(id.layout_team_a),
            fixture?.teamA,
            fixture?.teamA?.score!! > fixture?.teamB?.score!!,
            holder.itemView.findViewById<SimpleDraweeView>(id.imageview_team_a_flag))

        bindTeam(holder.itemView.findViewById<LinearLayout>(id.layout_team_b),
            fixture?.teamB,
            fixture?.teamA?.score!! < fixture?.teamB?.score!!,
            holder.itemView.findViewById<SimpleDraweeView>(id.imageview_team_b_flag))
    }

    private fun bindStatus(view: View) {
        val matchStatus = view.findViewById<CustomFontTextView>(id.textview_match_status)
        val matchTime = view.findViewById<CustomFontTextView>(id.textview_match_time)

        when {
            // The branches are checked in order: pre-match, then post-match, then break time, and
            // anything else is treated as live.
            fixture?.isPreMatch()!! -> {
                val date = Date(fixture?.matchStartDateMillis!!)
                // The first line is the upper-cased month abbreviation and two-digit day. The
                // second is the weekday, 12-hour time and marker. Both use the device's default
                // locale and time zone.
                val day = SimpleDateFormat("MMM dd").format(date).uppercase()
                val localTime = SimpleDateFormat("EEE h:mm aa").format(date).uppercase()
                matchStatus.text = "$day\n$localTime"
                // The venue code is preferred, and the venue name is used only when the code is
                // null.
                matchTime.text = if (fixture?.venue?.code == null) fixture?.venue?.name else fixture?.venue?.code
            }
            fixture?.isPostMatch()!! -> {
                matchStatus.text = "FINAL"
                matchTime.visibility = View.GONE
            }
            fixture?.isBreakTime()!! -> {
                matchStatus.text = fixture?.matchStatus
                setTextColors(R.color.scorecard_text_live, matchStatus)
                matchTime.visibility = View.GONE
            }
            else -> {
                // For "league", period 0 gives an empty label, 1 gives "1st" and any other value
                // gives "2nd". For "afl", the label is "Q" plus the period, so period 3 shows
                // "Q3". Other sports keep whatever status text the view already had.
                when (fixture?.sport) {
                    "league" -> matchStatus.text = if (fixture?.period == 0) "" else if (fixture?.period == 1) "1st" else "2nd"
                    "afl" -> matchStatus.text = "Q${fixture?.period}"
                }
                matchTime.text = fixture?.matchTime
                setTextColors(R.color.scorecard_text_live, matchStatus, matchTime)
            }
        }

    }

    private fun bindTeam(view: View, team: Team?, isWinner: Boolean, flag: ImageView?) {
        // Without a fixture, the row is left as it is.
        if (fixture == null) return

        setFont(view.findViewById<CustomFontTextView>(id.textview_team_name), R.string.font_roboto_regular)
        view.findViewById<CustomFontTextView>(id.textview_team_name).text = team?.code
        // Before the match, "-" replaces the score.
        view.findViewById<CustomFontTextView>(id.textview_score).text = if (fixture?.isPreMatch()!!) "-" else "${team?.score}"

        // Applies to every state that is neither pre-match nor post-match, so break time also gets
        // the live colour.
        if (!fixture?.isPreMatch()!! && !fixture?.isPostMatch()!!)
            setTextColors(R.color.scorecard_text_live, view.findViewById<CustomFontTextView>(id.textview_team_name), view.findViewById<CustomFontTextView>(id.textview_score))

        // The flag drawable id comes from flagsGetter, using the fixture's sport and this team's
        // code.
        flag?.setImageResource(flagsGetter.apply(fixture?.sport, team?.code))
        setFont(view.findViewById<CustomFontTextView>(id.textview_score), if (isWinner) R.string.font_roboto_bold else R.string.font_roboto_regular)
    }

    /**
     * The colour is resolved once and applied to every view passed in.
     */
    private fun setTextColors(colorResource: Int, vararg args: TextView) {
        val color = ContextCompat.getColor(context, colorResource)
        args.forEach {
            it.setTextColor(color)
        }
    }

    private fun setFont(v: TextView, @StringRes fontStringResource: Int) {
        v.typeface = FontLoader.getTypeface(context, fontStringResource)
    }

    private fun bindTeamColors(holder: SooViewholder, fixture: Fixture?) {
        // The comparison ignores case. Only a team A code of "nsw" takes the first branch, so any
        // other code, including null, gives team A the qld colours and emblem.
        if (fixture?.teamA?.code.equals("nsw", true)) {
            holder.itemView.findViewById<View>(id.team_a_background).setBackgroundResource(R.color.soo_nsw_color)
            holder.itemView.findViewById<View>(id.team_b_background).setBackgroundResource(R.color.soo_qld_color)
            holder.itemView.findViewById<ImageView>(id.team_a_emblem).setImageResource(R.drawable.ic_soo_nsw)
            holder.itemView.findViewById<ImageView>(id.team_b_emblem).setImageResource(R.drawable.ic_soo_qld)
        } else {
            holder.itemView.findViewById<View>(id.team_a_background).setBackgroundResource(R.color.soo_qld_color)
            holder.itemView.findViewById<View>(id.team_b_background).setBackgroundResource(R.color.soo_nsw_color)
            holder.itemView.findViewById<ImageView>(id.team_a_emblem).setImageResource(R.drawable.ic_soo_qld)
            holder.itemView.findViewById<ImageView>(id.team_b_emblem).setImageResource(R.drawable.ic_soo_nsw)
        }
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder?) {
        // Only holders built by newViewHolder work here; any other holder type makes this cast
        // throw.
        viewHolder as SooViewholder
        // With no fixture, the content group is hidden and the error panel's refresh button is
        // wired to reload.
        if (fixture == null) {
            viewHolder.itemView.findViewById<View>(id.layout_error_msg).visibility = View.VISIBLE
            viewHolder.itemView.findViewById<Group>(id.widgetContent).visibility = View.GONE
            viewHolder.itemView.findViewById<View>(id.layout_error_msg)
                    .findViewById<TextView>(id.textview_button_refresh)
                    .setOnClickListener { it-> onRefreshClick(this, viewHolder, it)
            }
        } else {
            bindFixture(viewHolder)
        }
    }

    private fun onRefreshClick(widget: SectionRowSooWidget, viewHolder: SooViewholder, it: View) {
        // The getter is given a callback that forwards the loaded list to onFixturesLoaded with
        // the same holder.
        widget.mFixtureGetter.invoke { widget.onFixturesLoaded(widget, viewHolder, it) }
    }

    private fun onFixturesLoaded(widget: SectionRowSooWidget, viewHolder: SooViewholder, list: MutableList<Fixture>?) {
        // A null or empty list changes nothing, so the error panel stays visible.
        if (list != null && list.isNotEmpty()) {
            widget.fixture = list[0]
            widget.bindFixture(viewHolder)
            // The click is dispatched only after the new fixture is stored and bound.
            widget.dispatchClick()
        }
    }

    override fun newViewHolder(itemView: View): RecyclerView.ViewHolder {
        return SooViewholder(itemView)
    }

    /**
     * The parent's handling runs first. The listener is notified only when both a fixture and a
     * listener are present.
     */
    override fun onItemClick(sectionItem: SectionItem?, view: View?) {
        super.onItemClick(sectionItem, view)
        fixture?.let { listener?.accept(it, widgetType) }
    }

    /**
     * Always spans the full width of the list.
     */
    override fun isFullWidth(): Boolean = true

    //region Viewholder
    class SooViewholder(itemView: View) : RecyclerView.ViewHolder(itemView)
    //endregion


}
