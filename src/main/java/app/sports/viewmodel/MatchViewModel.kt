/*
 * Loads the match for a fixture once and keeps it in a single LiveData. setKey must be called
 * before getMatch, since the request reads the key when it is built.
 */
package app.sports.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Match
import com.sylavel.api.sports.service.SportsError
import retrofit2.Response
import sports.api.SportsApi
import sportsclient.MatchCallback
import sportsclient.SportsRequest

class MatchViewModel : ViewModel() {

    private val matchLiveData: MutableLiveData<Match> = MutableLiveData()
    private var key: String? = null

    private fun loadMatch(fixture: Fixture) {
        val request = SportsRequest().apply {
            sport = fixture.sport
            matchId = fixture.matchId
            apiKey = key
        }

        SportsApi.Holder.getInstance().loadPlayers(request, object : MatchCallback {

           override fun onError(e: SportsError?, s: String?) {
              // Posting null lets observers leave a waiting state; the error itself is only
              // printed.
              matchLiveData.postValue(null)
              e?.printStackTrace()
           }

            override fun onSuccess(match: Match?, response: Response<*>?) {
                matchLiveData.postValue(match)
            }
        })
    }

    fun getMatch(fixture: Fixture): LiveData<Match> {

        // postValue applies later, so the value stays null until a match arrives; each call before
        // then, or after a null result, starts another load.
        if (matchLiveData.value == null) {

            if (fixture.sport != null && fixture.matchId != null) {
                loadMatch(fixture)
            } else {
                matchLiveData.postValue(null)
            }
        }
        return matchLiveData
    }

    fun setKey(key: String) {
        this.key = key
    }

}
