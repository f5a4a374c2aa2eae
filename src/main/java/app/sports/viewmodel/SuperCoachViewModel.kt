/*
 * Loads SuperCoach players for a fixture's round and publishes them grouped by team. setFixture
 * turns the fixture id into a round number, and roundIndex maps that round to its bracket in
 * roundThresholds for the request. The response is filtered to players with stats for that round,
 * sorted by points and grouped by team name. An error or an unusable response posts null.
 */
package app.sports.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.sylavel.api.config.ConfigManager
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.SuperCoachPlayer
import com.sylavel.api.sports.service.SportsError
import com.sylavel.handset.config.AppConfig
import retrofit2.Response
import sports.api.SportsApi
import sportsclient.ApiCallback
import sportsclient.SportsRequest

class SuperCoachViewModel(application: Application) : AndroidViewModel(application) {

    private val baseFixtureId = 4447

    private val firstRoundId = 44

    /**
     * Ascending bracket bounds; the Int.MAX_VALUE end catches every round above the last real
     * bound.
     */
    private val roundThresholds = arrayOf(44, 49, 53, 57, 61, 65, 70, 74, 78, 82, 87, 92, 96, Int.MAX_VALUE)

    private var round: Int = 0

    private val playersByTeam = MutableLiveData<Map<String, List<SuperCoachPlayer>>>()

    val players: MutableLiveData<Map<String, List<SuperCoachPlayer>>>
        get() = playersByTeam

    fun setFixture(fixture: Fixture?) {
        fixture?.let {
            // round number derived from the fixture id
            round = (it.id - baseFixtureId) + firstRoundId
            loadPlayers(it)
        }
    }

    private fun loadPlayers(fixture: Fixture?) {
        val appConfig = ConfigManager.getInstance(getApplication<Application>()).getConfig(AppConfig::class.java) as AppConfig

        val request = SportsRequest().apply {
            baseUrl = appConfig.supercoachEndpoints?.bblEndpoint
            round = roundIndex()
        }

        SportsApi.Holder.getInstance().loadSuperCoachPlayers(request, object : ApiCallback<List<SuperCoachPlayer>> {
            override fun onError(error: SportsError?, message: String?) {
                playersByTeam.postValue(null)
            }

            override fun onSuccess(response: Response<List<SuperCoachPlayer>>?) {
                // Sorting before groupBy keeps each team's list ordered highest points first,
                // since groupBy keeps element order, and teams appear in order of their first
                // player.
                if (response != null && response.isSuccessful && response.body() != null) {
                    (response.body()!! as List<SuperCoachPlayer>)
                            .asSequence()
                            .filter { it.hasMatchStatsForFixture(round) }
                            .sortedWith(compareByDescending { it.points })
                            .groupBy { it.team.name }
                            .run { playersByTeam.postValue(this) }
                } else {
                    playersByTeam.postValue(null)
                }
            }
        })
    }

    // index of the first threshold above the current round
    private fun roundIndex(): Int {
        // Example: round 47 is not below 44 but is below 49, giving index 1; round 43 gives 0.
        for (index in roundThresholds.indices) {
            if (round < roundThresholds[index]) {
                return index
            }
        }

        return 1
    }
}
