/*
 * Loads one fixture by its id as soon as the view model is created and publishes the outcome as a
 * pair. loadFixture builds a fresh request from the stored id, sport and key on each call, so it
 * can be called again to refresh.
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

class FixtureByIdViewModel(private val fixtureId: String,
                           private val sports: String,
                           val apiKey: String)
    : ViewModel(){

    /**
     * On success the first side holds the fixture, on error the second holds the error, and the
     * side not set by that path is null.
     */
    var result: MutableLiveData<Pair<Fixture?, SportsError?>> = MutableLiveData()
        private set

    init {
        loadFixture()
    }

    fun loadFixture() {
        val request = SportsRequest().apply {
            baseUrl = ServerHost.url("sports/stats/3.0/api/")
            this.fixtureId = this@FixtureByIdViewModel.fixtureId
            this.sport = this@FixtureByIdViewModel.sports
            this.apiKey = this@FixtureByIdViewModel.apiKey
        }

        SportsApi.Holder.getInstance().loadFixture(request, object: FixtureCallback {
            override fun onError(error: SportsError, url: String) {
                result.value = Pair(null, error)
            }

            // The parameter named result shadows the field, so the field is reached through the
            // qualified this.
            override fun onSuccess(result: Fixture?, respose: Response<Fixture>) {
                this@FixtureByIdViewModel.result.value = Pair(result, null)
            }
        })
    }
}
