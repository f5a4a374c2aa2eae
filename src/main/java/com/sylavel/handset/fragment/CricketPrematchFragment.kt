/*
 * Shows a pre-match screen for one cricket fixture: team codes and flags, head-to-head stats, the
 * venue and date, and a countdown to the start. The fixture comes from a view model scoped to the
 * activity. For each fixture it emits, the fragment sends an analytics state, fills the header,
 * starts a head-to-head request, writes the venue line and starts or resets the countdown. The
 * request's callback turns each team's record into paired bars through updateStatBars, which tints
 * the leading side via applyTeamColor. Views come from findCachedView, and both its cache and the
 * running timer are dropped when the view is destroyed.
 */
package com.sylavel.handset.fragment

import com.sylavel.api.config.ServerHost
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.android_analytics.AdobeAnalyticsReporter
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.HeadToHead
import com.sylavel.api.sports.model.HeadToHeadResponse
import com.sylavel.api.sports.service.SportsError
import com.sylavel.handset.R.id
import com.sylavel.handset.setVisible
import com.smedia.newspaper.ncntnews.R

import app.article.render.FontLoader
import app.premium.CustomTypefaceSpan
import app.sports.viewmodel.FixtureByIdViewModel
import flags.FlagResolver
import resource.Resource
import sports.api.SportsApi
import sportsclient.HeadToHeadCallback
import sportsclient.SportsRequest

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

/**
 * Keeps three pieces of state between callbacks: the date parser, the one countdown timer that may
 * be running, and the cache that maps ids to views.
 */
class CricketPrematchFragment : androidx.fragment.app.Fragment() {

    /**
     * Parses matchStartDate. The pattern needs a literal T between the date and the time and a
     * numeric zone offset such as +0000 at the end.
     */
    private val dateFormat : SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
    /**
     * Only one timer is referenced here. bindMatchInfo cancels the old timer before it stores a
     * new one.
     */
    private var countdownTimer: CountDownTimer? = null

    private val cachedViews: MutableMap<Int, View> = mutableMapOf()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cricket_prematch, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(R.id.headerText) as CustomFontTextView).setText("HEAD TO HEAD")
        // Because the view model is taken from the activity, any other user of that activity
        // shares the same result. Observing with viewLifecycleOwner stops delivery once the view
        // is destroyed. Each emission that carries a fixture reruns all three steps, so a repeated
        // emission sends another analytics event, starts another request and restarts the
        // countdown. An emission with a null fixture changes nothing.
        ViewModelProviders.of(activity!!).get(FixtureByIdViewModel::class.java).result.observe(viewLifecycleOwner, Observer<Pair<Fixture?, SportsError?>> { resource ->
            val fixture = resource?.first
            if (fixture != null) {
                sendAnalyticsEvent(fixture)
                populateFixtureHeader(fixture)
                bindMatchInfo(fixture)
            }
        })
    }


    /**
     * Shows both team codes and sets each team's flag in two places, using FlagResolver with the
     * sport and the team code. The SimpleDraweeView copies lose their background and padding. Then
     * it requests the head-to-head records for the two teams in the fixture's series.
     */
    private fun populateFixtureHeader(fixture: Fixture) {
        (findCachedView(R.id.teamAName) as TextView).setVisible(true)
        (findCachedView(R.id.teamBName) as TextView).setVisible(true)
        (findCachedView(R.id.teamAName) as TextView).setText(fixture.teamA.code)
        (findCachedView(R.id.teamBName) as TextView).setText(fixture.teamB.code)

        (findCachedView(R.id.teamAFlag) as ImageView).setImageResource(FlagResolver.getFlagResource(fixture.sport, fixture.teamA.code))
        (findCachedView(R.id.teamBFlag) as ImageView).setImageResource(FlagResolver.getFlagResource(fixture.sport, fixture.teamB.code))

        (findCachedView(R.id.imageviewTeamAFlag) as SimpleDraweeView).setImageResource(FlagResolver.getFlagResource(fixture.sport, fixture.teamA.code))
        (findCachedView(R.id.imageviewTeamBFlag) as SimpleDraweeView).setImageResource(FlagResolver.getFlagResource(fixture.sport, fixture.teamB.code))

        (findCachedView(R.id.imageviewTeamAFlag) as SimpleDraweeView).setBackgroundResource(0);
        (findCachedView(R.id.imageviewTeamBFlag) as SimpleDraweeView).setBackgroundResource(0);

        (findCachedView(R.id.imageviewTeamAFlag) as SimpleDraweeView).setPadding(0, 0, 0, 0);
        (findCachedView(R.id.imageviewTeamBFlag) as SimpleDraweeView).setPadding(0, 0, 0, 0);

        val sportsRequest = SportsRequest().apply {
            baseUrl = ServerHost.url("sports/stats/3.0/api/")
            sport = fixture.sport
            seriesId = fixture.series.id
            apiKey = getString(R.string.scores_apikey)
            teamAId = fixture.teamA.id
            teamBId = fixture.teamB.id
        }
        SportsApi.Holder.getInstance().loadHeadToHead(sportsRequest, object : HeadToHeadCallback {
            override fun onResponse(response: retrofit2.Response<HeadToHeadResponse>?) {
                // The reply may arrive after the fragment was removed or its view destroyed.
                // Returning at that point skips the view lookups, which would return null and fail
                // the casts below.
                if (!isAdded || view == null) return
                response?.let {
                    // Each team's record is picked out of the same body by team code. Either
                    // record is null when the body or that team's entry is missing, and
                    // updateStatBars then counts it as 0.
                    val H2HA = findTeamHeadToHead(fixture.teamA.code, it.body())
                    val H2HB = findTeamHeadToHead(fixture.teamB.code, it.body())

                    // Series 25 fills the scoringSummaryTest block with draw, win and loss bars
                    // plus tied and no-result counts. Series 26 fills the general items and adds a
                    // visible tie bar. Any other series gets only win and loss bars. The tied,
                    // played and no-result figures are read from team A's record alone.
                    if (fixture.series.id == 25) {
                        (findCachedView(R.id.scoringSummaryTest)!!).setVisible(true)
                        (findCachedView(R.id.scoringSummaryGeneral)!!).setVisible(false)
                        (findCachedView(R.id.drawItem)!!.findViewById(R.id.statHeader) as TextView).setText("Draw")
                        (findCachedView(R.id.tiesText) as TextView).setText("TIED " + H2HA?.tied.toString())
                        (findCachedView(R.id.tiesText) as TextView).setTextColor(resources.getColor(R.color.match_center_progressbar_color))
                        updateStatBars(findCachedView(R.id.drawItem), H2HA?.drawn, H2HB?.drawn, fixture)
                        (findCachedView(R.id.noResultText) as TextView).setText("NO RESULT " + if (H2HA?.no_results == null) 0 else H2HA?.no_results.toString())
                        (findCachedView(R.id.noResultText) as TextView).setVisible(true)
                        (findCachedView(R.id.noResultText) as TextView).setTextColor(resources.getColor(R.color.match_center_progressbar_color))
                        (findCachedView(R.id.playedTextTest) as TextView).setText("PLAYED " + H2HA?.played.toString())
                        (findCachedView(R.id.winsItemTest)!!.findViewById(R.id.statHeader) as TextView).setText("Win")
                        (findCachedView(R.id.lossItemTest)!!.findViewById(R.id.statHeader) as TextView).setText("Loss")
                        updateStatBars(findCachedView(R.id.winsItemTest), H2HA?.won, H2HB?.won, fixture)
                        updateStatBars(findCachedView(R.id.lossItemTest), H2HA?.lost, H2HB?.lost, fixture)
                    } else if (fixture.series.id == 26) {
                        updateStatBars(findCachedView(R.id.tiesItem), H2HA?.tied, H2HB?.tied, fixture)
                        (findCachedView(R.id.playedText) as TextView).setText("PLAYED " + H2HA?.played.toString())
                        (findCachedView(R.id.winsItemGeneral)!!.findViewById(R.id.statHeader) as TextView).setText("Win")
                        (findCachedView(R.id.lossItemGeneral)!!.findViewById(R.id.statHeader) as TextView).setText("Loss")
                        updateStatBars(findCachedView(R.id.winsItemGeneral), H2HA?.won, H2HB?.won, fixture)
                        updateStatBars(findCachedView(R.id.lossItemGeneral), H2HA?.lost, H2HB?.lost, fixture)
                        updateStatBars(findCachedView(R.id.tiesItem), H2HA?.tied, H2HB?.tied, fixture)
                        (findCachedView(R.id.tiesItem)!!).setVisible(true)
                        (findCachedView(R.id.tiesItem)!!.findViewById(R.id.statHeader) as TextView).setText("Tie")
                    } else {
                        (findCachedView(R.id.playedText) as TextView).setText("PLAYED " + H2HA?.played.toString())
                        (findCachedView(R.id.winsItemGeneral)!!.findViewById(R.id.statHeader) as TextView).setText("Win")
                        (findCachedView(R.id.lossItemGeneral)!!.findViewById(R.id.statHeader) as TextView).setText("Loss")
                        updateStatBars(findCachedView(R.id.winsItemGeneral), H2HA?.won, H2HB?.won, fixture)
                        updateStatBars(findCachedView(R.id.lossItemGeneral), H2HA?.lost, H2HB?.lost, fixture)
                    }
                }
            }

            override fun onError(error: SportsError?, message: String?) {
            }
        })
    }

    /**
     * Builds the tracked state name from the lower-cased series code and the round number. For
     * example, code ABC and round 3 give scores|live_scores_abc_round_3|pre_match. StringBuffer
     * writes a null part as the text null.
     */
    private fun sendAnalyticsEvent(fixture: Fixture) {
        val analyticsUrl = StringBuffer()
            .append("scores|live_scores_")
            .append(fixture.series?.code?.lowercase())
            .append("_round_")
            .append(fixture.round?.number)
            .append("|pre_match")

        // context!! throws if the fragment is not attached. Here it runs from the view observer,
        // which fires only while the view exists.
        AdobeAnalyticsReporter.getInstance()
            .trackStateEvent(context!!, getString(R.string.analytics_brand_name), getString(R.string.analytics_site_name),
                analyticsUrl.toString(), null)
    }

    /**
     * Returns the first entry whose team code equals team. A null response, a null collection or
     * no match gives null.
     */
    private fun findTeamHeadToHead(team: String, head2head: HeadToHeadResponse?): HeadToHead? {

        head2head?.head_to_head_collection?.let {
            for (i in it) {
                if (i.team.code == team) {
                    return i
                }
            }
        }
        return null
    }

    /**
     * Finds a color resource by its lower-cased name; for example, key s_ABC looks up s_abc. The
     * color goes to the number's text and, through a SRC_ATOP filter, to the bar's progress
     * drawable. If no color has that name, getIdentifier returns 0 and getColor throws. The catch
     * then leaves both views with their current colors.
     */
    private fun applyTeamColor(statView: TextView?, progressView: ProgressBar?, colorId: String) {
        try {
            val color = resources.getColor(resources.getIdentifier(
                colorId.lowercase(),
                "color",
                context?.packageName))
            statView?.setTextColor(color)
            progressView?.progressDrawable?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        } catch (e: Exception) {
        }
    }

    /**
     * Draws one stat row as two bars scaled to the larger value, and a null stat counts as 0.
     * Example: A=3 and B=1 set both maxes to 3, so A is full and B is one third full; A gets its
     * team color and B the neutral progressbar color. With A=0 and B=4, A's progress becomes 1,
     * both maxes become 4, and only B gets a team color.
     */
    private fun updateStatBars(root: View?, teamAStat: Int?, teamBStat: Int?, fixture: Fixture) {
        var teamAStat = teamAStat ?: 0
        var teamBStat = teamBStat ?: 0

        root?.findViewById<TextView>(R.id.teamAStat)?.text = teamAStat.toString()
        root?.findViewById<TextView>(R.id.teamBStat)?.text = teamBStat.toString()
        root?.findViewById<ProgressBar>(R.id.teamAProgress)?.progress = teamAStat
        root?.findViewById<ProgressBar>(R.id.teamBProgress)?.progress = teamBStat

        // A zero stat still draws a progress of 1, which leaves a visible stub, while its text
        // stays 0.
        if (teamAStat == 0) root?.findViewById<ProgressBar>(R.id.teamAProgress)?.progress = 1
        if (teamBStat == 0) root?.findViewById<ProgressBar>(R.id.teamBProgress)?.progress = 1

        if (teamAStat > teamBStat) {
            root?.findViewById<ProgressBar>(R.id.teamAProgress)?.max = teamAStat
            root?.findViewById<ProgressBar>(R.id.teamBProgress)?.max = teamAStat
            applyTeamColor(root?.findViewById(R.id.teamAStat),
                root?.findViewById(R.id.teamAProgress),
                fixture.sport + "_" + fixture.teamA.code)
            applyTeamColor(root?.findViewById(R.id.teamBStat),
                root?.findViewById(R.id.teamBProgress),
                "match_center_progressbar_color")

        } else if (teamAStat == teamBStat) {
            // On a tie, each side gets its own team color. The maxes are left unchanged, so a
            // nonzero tie fills both bars to the max they already had, and 0-0 leaves both bars at
            // the stub of 1.
            applyTeamColor(root?.findViewById(R.id.teamAStat),
                root?.findViewById(R.id.teamAProgress),
                fixture.sport + "_" + fixture.teamA.code)
            applyTeamColor(root?.findViewById(R.id.teamBStat),
                root?.findViewById(R.id.teamBProgress),
                fixture.sport + "_" + fixture.teamB.code)
            if (teamAStat != 0) {
                root?.findViewById<ProgressBar>(R.id.teamAProgress)?.progress =
                    root?.findViewById<ProgressBar>(R.id.teamAProgress)?.max!!
                root?.findViewById<ProgressBar>(R.id.teamBProgress)?.progress =
                    root?.findViewById<ProgressBar>(R.id.teamBProgress)?.max!!
            }
        } else {
            root?.findViewById<ProgressBar>(R.id.teamAProgress)?.max = teamBStat
            root?.findViewById<ProgressBar>(R.id.teamBProgress)?.max = teamBStat
            applyTeamColor(root?.findViewById(R.id.teamAStat),
                root?.findViewById(R.id.teamAProgress),
                "match_center_progressbar_color")
            applyTeamColor(root?.findViewById(R.id.teamBStat),
                root?.findViewById(R.id.teamBProgress),
                fixture.sport + "_" + fixture.teamB.code)
        }

    }

    /**
     * Writes the venue and date line, then sets the countdown from matchStartDate. The venue part
     * is left out when FlagResolver has no name for the venue id.
     */
    private fun bindMatchInfo(fixture: Fixture) {
        val venueDateStringBuffer = StringBuffer()
        val venueName = FlagResolver.getVenueName(fixture.sport, fixture.venue.id)
        if (venueName != null) {
            venueDateStringBuffer.append("Venue: ")
            venueDateStringBuffer.append(venueName)
            venueDateStringBuffer.append(" | ")
        }
        venueDateStringBuffer.append("Date: ")
        venueDateStringBuffer.append(fixture.formattedStartDate)

        val spannableStringVenueDate = SpannableString(venueDateStringBuffer)

        // The first 7 characters are exactly "Venue: " with its trailing space, so this bolding
        // happens only when that prefix was written.
        if (venueName != null) {
            spannableStringVenueDate.setSpan(CustomTypefaceSpan(
                "",
                FontLoader.loadTypeface(
                    requireContext(),
                    getString(R.string.font_roboto_bold))), 0, 7,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        // "Date: " is located by search because it starts at 0 without a venue and later when a
        // venue is present. For example, venue Oval gives "Venue: Oval | Date: ", so the bold span
        // runs from 14 to 20.
        spannableStringVenueDate.setSpan(CustomTypefaceSpan(
            "",
            FontLoader.loadTypeface(
                requireContext(),
                getString(R.string.font_roboto_bold))),
            venueDateStringBuffer.indexOf("Date: "),
            venueDateStringBuffer.indexOf("Date: ") + 6,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        (findCachedView(R.id.matchVenueDate) as TextView).text = spannableStringVenueDate

        // parse throws ParseException when the text does not match dateFormat. This method does
        // not catch it.
        val startDate = dateFormat.parse(fixture.matchStartDate)

        var diff = startDate.time - System.currentTimeMillis();

        // When the start time has passed, the screen shows the match-started message and 00 in all
        // four fields instead of running a timer.
        if (diff <= 0) {
            (findCachedView(R.id.preamatch_header) as TextView).text = getString(R.string.match_start_msg)
            (findCachedView(R.id.countdownDays) as TextView).text = buildCountdownLabel("00", "\nDAYS")
            (findCachedView(R.id.countdownHours) as TextView).text = buildCountdownLabel("00", "\nHOURS")
            (findCachedView(R.id.countdownMins) as TextView).text = buildCountdownLabel("00", "\nMINS")
            (findCachedView(R.id.countdownSecs) as TextView).text = buildCountdownLabel("00", "\nSECS")

        } else {
            // The timer is kept in a field so onDetach can cancel it. If the fixture is observed
            // again, the earlier timer is cancelled before a new timer replaces this reference.
            countdownTimer?.cancel()
            countdownTimer = MatchCountdownTimer(diff, this).apply { start() }
        }
    }

    /**
     * Each label begins with a newline, so value sits above it. The value is drawn three times
     * larger in condensed bold, and the label keeps the TextView's own style.
     */
    private fun buildCountdownLabel(value: String, label: String): SpannableString {
            val spannableString = SpannableString(value + label)
            spannableString.setSpan(
                RelativeSizeSpan(3F),
                0, value.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            spannableString.setSpan(
                CustomTypefaceSpan(
                    "",
                    FontLoader.loadTypeface(
                        requireContext(),
                        getString(R.string.font_roboto_condensed_bold)
                    )
                ),
                0, value.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )

            return spannableString
        }

    override fun onDetach() {
        super.onDetach()
        countdownTimer?.cancel()
    }

    /**
     * The timer stops here because a later tick would call findCachedView without a view, get null
     * and fail the cast to TextView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countdownTimer?.cancel()
        cachedViews.clear()
    }

    /**
     * Counts down to the match start and redraws the four countdown fields on each one-second
     * tick, using the fragment's findCachedView and buildCountdownLabel. It holds the fragment, so
     * only the fragment's cancel calls stop it from touching views.
     */
    class MatchCountdownTimer(millisInFutureParam: Long, private val fragment: CricketPrematchFragment) : CountDownTimer(millisInFutureParam, 1000) {

        /**
         * Splits the remaining milliseconds by reading them as a UTC time after the epoch: days
         * are DAY_OF_YEAR minus 1, followed by the hour, minute and second. Example: 90061000 ms
         * is one day, one hour, one minute and one second, so all four fields show 01. DAY_OF_YEAR
         * restarts each year, so the day count holds only while fewer than 365 days remain.
         */
        override fun onTick(millisUntilFinished: Long) {

            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calendar.setTimeInMillis(millisUntilFinished)

            (fragment.findCachedView(R.id.countdownDays) as TextView).text = fragment.buildCountdownLabel(String.format("%02d", calendar.get(Calendar.DAY_OF_YEAR) - 1), "\nDAYS")
            (fragment.findCachedView(R.id.countdownHours) as TextView).text = fragment.buildCountdownLabel(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)), "\nHOURS")
            (fragment.findCachedView(R.id.countdownMins) as TextView).text = fragment.buildCountdownLabel(String.format("%02d", calendar.get(Calendar.MINUTE)), "\nMINS")
            (fragment.findCachedView(R.id.countdownSecs) as TextView).text = fragment.buildCountdownLabel(String.format("%02d", calendar.get(Calendar.SECOND)), "\nSECS")

        }

        /**
         * Nothing is redrawn at the end, so the fields keep the values from the last tick.
         */
        override fun onFinish() {
        }

    }

    /**
     * Found views are cached by id so repeated lookups skip findViewById. A miss is not cached, so
     * it is retried on each call. The cached entries are cleared when the view is destroyed, so a
     * recreated view is looked up again.
     */
    fun findCachedView(resId: Int): View? {
        var view = cachedViews.get(resId)
        if (view == null) {
            // this.view is null before onCreateView returns and after onDestroyView, so a lookup
            // at those times returns null.
            view = this.view?.findViewById<View>(resId)
            if (view != null) {
                cachedViews[resId] = view
            }
        }
        return view
    }
}
