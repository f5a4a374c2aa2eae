/*
 * Loads scorecard data for one innings of a cricket fixture from SportsApi and publishes it
 * through LiveData for observers. setApiKey must run before setFixture, since it builds the shared
 * fixtureCriteria request. setFixture decides whether a reload is needed, then starts four loads;
 * each increments pendingRequests, and each of its completion paths calls finishRequest once,
 * which switches matchState to COMPLETED when the count reaches zero. When the chosen innings is
 * the fixture's own innings, batsmen and bowlers take a second request through
 * BatsmanStrikerCallback or BowlerCallback, which publish the list and finish the request, so the
 * count stays held until that second reply.
 */
package com.sylavel.handset.viewmodel

import com.sylavel.api.config.ServerHost
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sylavel.api.sports.model.CricketFallOfWicket
import com.sylavel.api.sports.model.CricketPlayerBatsman
import com.sylavel.api.sports.model.CricketPlayerBowler
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Inning
import com.sylavel.api.sports.service.SportsError
import retrofit2.Response
import sports.api.SportsApi
import java.util.concurrent.atomic.AtomicInteger
import sportsclient.ApiCallback
import sportsclient.SportsRequest

class CricketMatchViewModel : ViewModel() {

    enum class MatchState {
        IN_PROGRESS,
        COMPLETED
    }

    /**
     * Shared by every load and lateinit, so calling setFixture before setApiKey throws; matchId
     * and innings are overwritten on each reload.
     */
    private lateinit var fixtureCriteria: SportsRequest

    private var fixture: Fixture? = null
    private var matchStatus: String? = null
    /**
     * Innings to show, 0 until setInnings is called; a new value takes effect only at the next
     * setFixture that reloads.
     */
    private var innings: Int = 0

    fun getInnings(): Int {
        return innings
    }

    internal val batsmenData = MutableLiveData<List<CricketPlayerBatsman>>()

    internal val bowlersData = MutableLiveData<List<CricketPlayerBowler>>()

    private val inningData = MutableLiveData<Inning>()

    private val fallOfWicketsData = MutableLiveData<List<CricketFallOfWicket>>()

    private val matchStateData = MutableLiveData<MatchState>()

    /**
     * Number of loads started and not yet finished, including the follow-up striker and bowler
     * requests.
     */
    private val pendingRequests: AtomicInteger = AtomicInteger()

    fun setApiKey(key: String) {
        fixtureCriteria = SportsRequest().also {
            it.baseUrl = ServerHost.url("sports/stats/3.0/api/")
            it.apiKey = key
        }
    }


    fun setFixture(fixture: Fixture?) {
        this.fixture = fixture
        // Example: on the first call matchStatus is null, so any fixture with a status counts as
        // stale and loads whatever its liveness or innings.
        var isStale = fixture == null || fixture.matchStatus == null || fixture.matchStatus != matchStatus

        // an unchanged status only refreshes a live match on the selected innings
        if (!isStale && fixture?.isLiveMatch != true) {
            return
        }

        // Example: same status, live match, fixture innings 2: with innings 1 selected nothing
        // loads, with innings 2 everything reloads.
        if (!isStale && innings != fixture?.innings) {
            return
        }

        this.matchStatus = fixture?.matchStatus

        fixtureCriteria.matchId = fixture?.matchId
        fixtureCriteria.innings = innings

        // Set before the loads start so observers see IN_PROGRESS until finishRequest brings the
        // counter back to zero.
        matchStateData.value = MatchState.IN_PROGRESS

        loadBatsmen()
        loadBowlers()
        loadInning()
        loadFallOfWickets()
    }

    fun getBatsmen(): LiveData<List<CricketPlayerBatsman>> {
        return batsmenData
    }

    fun getBowlers(): MutableLiveData<List<CricketPlayerBowler>> {
        return bowlersData
    }

    fun getFallOfWickets(): MutableLiveData<List<CricketFallOfWicket>> {
        return fallOfWicketsData
    }

    fun getInning(): MutableLiveData<Inning> {
        return inningData
    }

    fun setInnings(innings: Int) {
        this.innings = innings
    }

    fun getMatchState(): MutableLiveData<MatchState> {
        return matchStateData
    }

    internal fun finishRequest() {
        var c = pendingRequests.decrementAndGet()
        // The counter is shared by overlapping reloads, so COMPLETED is set only after every
        // outstanding request from all of them has finished.
        if (c <= 0) {
            matchStateData.setValue(CricketMatchViewModel.MatchState.COMPLETED)
        }
    }

    private fun loadBatsmen() {
        pendingRequests.incrementAndGet()
        SportsApi.Holder.getInstance().loadBattingScorecards(fixtureCriteria, object : ApiCallback<List<CricketPlayerBatsman>> {
            override fun onFailure(error: SportsError?, message: String?) {
                finishRequest()
            }

            override fun onSuccess(response: Response<List<CricketPlayerBatsman>>?) {
                val body = response?.body()
                if (response != null && response!!.isSuccessful && body != null) {
                    val batsmen = ArrayList<CricketPlayerBatsman>()
                    for (i in body) {
                        // Keeps only entries whose battingOrder is 11 or lower.
                        if (i.battingOrder < 12) {
                            batsmen.add(i)
                        }
                    }
                    // innings is read when the response arrives, so a setInnings call made in
                    // between changes which branch runs.
                    if (innings == fixture?.innings) {
                        // finishRequest is not called here; BatsmanStrikerCallback publishes the
                        // list and finishes this request after its own reply.
                        markStriker(batsmen)
                    } else {
                        batsmenData.value = batsmen
                        finishRequest()
                    }
                } else {
                    // A failed or empty response leaves batsmenData holding its previous list.
                    finishRequest()
                }
            }
        })
    }

    private fun loadBowlers() {

        pendingRequests.incrementAndGet()
        SportsApi.Holder.getInstance().loadBowlingScorecards(fixtureCriteria, object : ApiCallback<List<CricketPlayerBowler>> {
            override fun onFailure(error: SportsError?, message: String?) {
                finishRequest()
            }

            override fun onSuccess(response: Response<List<CricketPlayerBowler>>?) {
                val body = response?.body()
                if (response != null && response.isSuccessful && body != null) {
                    if (innings == fixture?.innings) {
                        // As with batsmen, BowlerCallback publishes the list and calls
                        // finishRequest, so this branch must not finish the request itself.
                        markBowling(body)
                    } else {
                        bowlersData.value = body
                        finishRequest()
                    }
                } else {
                    finishRequest()
                }
            }
        })
    }

    private fun markStriker(list: List<CricketPlayerBatsman>) {
        // No increment here: this call continues the request already counted in loadBatsmen.
        SportsApi.Holder.getInstance().loadCurrentBatsmen(fixtureCriteria, BatsmanStrikerCallback(list, this))
    }

    private fun markBowling(list: List<CricketPlayerBowler>) {
        SportsApi.Holder.getInstance().loadCurrentBowlers(
                fixtureCriteria,
                BowlerCallback(list, this)
        )
    }

    private fun loadFallOfWickets() {
        pendingRequests.incrementAndGet()
        SportsApi.Holder.getInstance().loadFallOfWickets(fixtureCriteria, object : ApiCallback<List<CricketFallOfWicket>> {
            override fun onFailure(error: SportsError?, message: String?) {
                finishRequest()
            }

            override fun onSuccess(response: Response<List<CricketFallOfWicket>>?) {
                if (response != null && response.isSuccessful) {
                    // A successful response with no body sets the value to null.
                    fallOfWicketsData.value = response.body()
                }
                finishRequest()
            }
        })
    }

    private fun loadInning() {
        pendingRequests.incrementAndGet()
        SportsApi.Holder.getInstance().loadInningStats(fixtureCriteria, object : ApiCallback<Inning> {
            override fun onFailure(error: SportsError?, message: String?) {
                finishRequest()
            }

            override fun onSuccess(response: Response<Inning>?) {
                if (response != null && response.isSuccessful) {
                    inningData.value = response.body()
                }
                finishRequest()
            }
        })
    }

}
