/*
 * Loads head-to-head data for one fixture by starting four requests at once: head-to-head records,
 * recent fixtures for each team, and the ladder. Each request adapts its callback into a
 * CompletableDeferred, and the coroutine awaits all four, trims and sorts the results, then
 * publishes them through LiveData along with a load status. The fixture and search key fields feed
 * buildQuery, so setKey must run before setFixture for the key to reach the requests.
 */
package com.sylavel.handset.viewmodel

import sports.api.SportsApi
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.HeadToHead
import com.sylavel.api.sports.model.HeadToHeadResponse
import com.sylavel.api.sports.model.Ladder
import com.sylavel.api.sports.model.Team
import com.sylavel.api.sports.service.SportsError
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Response
import sportsclient.ApiCallback
import sportsclient.SportsRequest

class HeadToHeadViewModel : ViewModel() {
    private val headToHeadLive = MutableLiveData<List<HeadToHead>>()
    private val formsLive = MutableLiveData<List<List<Fixture>?>>()
    private val teamsLive = MutableLiveData<List<Team>?>()
    private val statusLive = MutableLiveData<LoadStatus>()

    // The latest result may be used by next query
    private var fixture: Fixture? = null

    private var searchKey: String? = null

    /**
     * Starts true and becomes false only after a load where all four results arrive non-null;
     * after that, setFixture ignores further calls. A load with any failed request leaves it true,
     * so the same fixture can be retried.
     */
    private var ready = true

    val status: MutableLiveData<LoadStatus>
        get() = statusLive

    val headToHead: MutableLiveData<List<HeadToHead>>
        get() = headToHeadLive

    val forms: MutableLiveData<List<List<Fixture>?>>
        get() = formsLive

    val teams: MutableLiveData<List<Team>?>
        get() = teamsLive

    fun setKey(key: String) {
        searchKey = key
    }

    fun setFixture(fixture: Fixture?) {
        if (!ready) return

        // A null fixture leaves every field and LiveData unchanged.
        fixture?.let {
            // Stored before any request is built, because buildQuery reads this field.
            this.fixture = it
            statusLive.value = LoadStatus.IN_PROGRESS

            // The Main dispatcher keeps the LiveData value assignments on the main thread. All
            // four requests start before the first await, so they run concurrently.
            GlobalScope.launch(Dispatchers.Main) {
                val deferredRankings = requestHeadToHead()
                val deferredFormA = requestTeamFixtures(it.teamA.id)
                val deferredFormB = requestTeamFixtures(it.teamB.id)
                val deferredTeams = requestLadder()

                val rankings = deferredRankings.await()
                // The comparator returns -1 whenever its first item belongs to team A, which moves
                // team A's records to the front. For example, records [B, A] come out as [A, B].
                val sortedRankings = rankings?.sortedWith(Comparator { a, b -> compareByTeamA(it, a, b) })
                // Keeps only finished matches, then takes the first five in the order returned.
                // For example, 8 fixtures with 6 finished give 5.
                val teamA = deferredFormA.await()
                        ?.filter { it.isPostMatch }
                        ?.take(5)
                        ?.toList()
                val teamB = deferredFormB.await()
                        ?.filter { it.isPostMatch }
                        ?.take(5)
                        ?.toList()
                val teams = deferredTeams.await()?.teams
                // Keeps only the fixture's two ladder entries, with team A's entry first.
                val fixtureTeams = teams?.filter { team -> team.id == it.teamA.id || team.id == it.teamB.id }
                        ?.sortedWith(Comparator { a, b -> compareTeamsByTeamA(it, a, b) })

                headToHeadLive.value = sortedRankings
                formsLive.value = listOf(teamA, teamB)
                teamsLive.value = fixtureTeams
                // True if any result is null, meaning that request failed.
                ready = sortedRankings == null || teamA == null || teamB == null || fixtureTeams == null
                // ERROR needs all four results to be non-null and empty. If any request failed,
                // the status is COMPLETED even though some data is null.
                statusLive.value =
                        if ((sortedRankings != null && sortedRankings.isEmpty())
                                && (teamA != null && teamA.isEmpty())
                                && (teamB != null && teamB.isEmpty())
                                && (fixtureTeams != null && fixtureTeams.isEmpty()))
                            LoadStatus.ERROR
                        else
                            LoadStatus.COMPLETED
            }
        }
    }

    /**
     * Starts from the shared query and replaces teamAId with the given team. teamBId is still the
     * fixture's team B.
     */
    private fun requestTeamFixtures(teamId: Int): Deferred<List<Fixture>?> {
        val deferred = CompletableDeferred<List<Fixture>?>()

        val sportsRequest = buildQuery()
        sportsRequest.teamAId = teamId
        val api = SportsApi.Holder.getInstance()
        api.loadFixturesByTeam(sportsRequest, FixturesCallback(deferred))

        return deferred
    }

    private fun requestHeadToHead(): Deferred<List<HeadToHead>?> {
        val deferred = CompletableDeferred<List<HeadToHead>?>()

        val sportsRequest = buildQuery()
        val api = SportsApi.Holder.getInstance()
        api.loadHeadToHead(sportsRequest, HeadToHeadCallback(deferred))

        return deferred
    }

    private fun requestLadder(): Deferred<Ladder?> {
        val deferred = CompletableDeferred<Ladder?>()

        val sportsRequest = buildQuery()
        val api = SportsApi.Holder.getInstance()
        api.loadLadder(sportsRequest, LadderCallback(deferred))

        return deferred
    }

    /**
     * Missing series, season and team ids become 0, and a missing round becomes -1. With no stored
     * fixture, only the API key is set.
     */
    private fun buildQuery(): SportsRequest {
        val sportsRequest = SportsRequest()
        sportsRequest.apiKey = searchKey

        fixture?.let {
            sportsRequest.sport = it.sport
            sportsRequest.seriesId = it.series?.id ?: 0
            sportsRequest.seasonId = it.season?.id ?: 0
            sportsRequest.teamAId = it.teamA?.id ?: 0
            sportsRequest.teamBId = it.teamB?.id ?: 0
            sportsRequest.roundNumber = it.round?.number ?: -1
        }

        return sportsRequest
    }

    /**
     * Indicates the status of sports source data loading progress.
     */
    enum class LoadStatus {
        /**
         * Sports data is loading
         */
        IN_PROGRESS,

        /**
         * Sports data loaded
         */
        COMPLETED,

        /**
         * Every loaded sports data source came back empty.
         */
        ERROR
    }

    /**
     * Handles the result of loading fixtures for a team.
     *
     * @param deferred completed with the loaded fixtures, or null on failure
     */
    class FixturesCallback(private val deferred: CompletableDeferred<List<Fixture>?>) : ApiCallback<List<Fixture>> {
        override fun onSuccess(response: Response<List<Fixture>>?) {
            // A null response or body completes the deferred with null, the same result as a
            // failure.
            deferred.complete(response?.body() as List<Fixture>?)
        }

        override fun onError(error: SportsError?, message: String?) {
            // Completing with null here lets the awaiting coroutine resume instead of suspending
            // forever.
            deferred.complete(null)
            error?.printStackTrace()
        }
    }

    /**
     * Handles the result of loading ladder for a fixture.
     *
     * @param deferred completed with the loaded ladder, or null on failure
     */
    class LadderCallback(private val deferred: CompletableDeferred<Ladder?>) : sportsclient.LadderCallback {
        override fun onSuccess(ladder: Ladder?, response: Response<*>?) {
            deferred.complete(ladder)
        }

        override fun onError(error: SportsError?, message: String?) {
            deferred.complete(null)
            error?.printStackTrace()
        }
    }

    /**
     * Handles the result of loading head to head data for a fixture.
     *
     * @param deferred completed with the loaded head to head list, or null on failure
     */
    class HeadToHeadCallback(private val deferred: CompletableDeferred<List<HeadToHead>?>) : sportsclient.HeadToHeadCallback {
        override fun onSuccess(response: Response<HeadToHeadResponse>?) {
            // A null response or body gives null rather than an empty list.
            deferred.complete(response?.body()?.head_to_head_collection)
        }

        override fun onError(error: SportsError?, message: String?) {
            deferred.complete(null)
            error?.printStackTrace()
        }
    }

    // Items belonging to the fixture's team A are sorted first.
    private fun compareByTeamA(fixture: Fixture, headToHead: HeadToHead, headToHead1: HeadToHead): Int = when (headToHead.team.id) {
        // Never returns 0. Any item whose team is team A sorts before the other item, and the
        // second argument is not examined.
        fixture.teamA.id -> -1
        else -> 1
    }

    /**
     * Same ordering as compareByTeamA, applied to Team values from the ladder.
     */
    private fun compareTeamsByTeamA(fixture: Fixture, teamA: Team, teamB: Team): Int = when (teamA.id) {
        fixture.teamA.id -> -1
        else -> 1
    }
}
