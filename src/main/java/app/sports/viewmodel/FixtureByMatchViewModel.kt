/*
 * Loads the fixture for a match id through loadMatchFixture when the view model is created and
 * publishes the outcome as a pair. Calling loadFixture again rebuilds the request from the stored
 * match id, sport and key.
 */
package app.sports.viewmodel

import com.sylavel.api.config.ServerHost
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.service.SportsError
import retrofit2.Response
import sports.api.SportsApi
import sportsclient.FixtureCallback
import sportsclient.SportsRequest

class FixtureByMatchViewModel(private val matchId: String,
                              private val sports: String,
                              val apiKey: String)
    : ViewModel(){

    /**
     * Success fills the first side with the fixture and error fills the second with the error; the
     * other side is set to null.
     */
    var result: MutableLiveData<Pair<Fixture?, SportsError?>> = MutableLiveData()
        private set

    init {
        loadFixture()
    }

    fun loadFixture() {
        val request = SportsRequest().apply {
            baseUrl = ServerHost.url("sports/stats/3.0/api/")
            this.matchId = this@FixtureByMatchViewModel.matchId
            this.sport = this@FixtureByMatchViewModel.sports
            this.apiKey = this@FixtureByMatchViewModel.apiKey
        }

        SportsApi.Holder.getInstance().loadMatchFixture(request, object: FixtureCallback {
            override fun onError(error: SportsError, url: String) {
                result.value = Pair(null, error)
            }

            // The callback parameter is also called result, so the qualified this is needed to
            // reach the LiveData field.
            override fun onSuccess(result: Fixture?, respose: Response<Fixture>) {
                this@FixtureByMatchViewModel.result.value = Pair(result, null)
            }
        })
    }
}
