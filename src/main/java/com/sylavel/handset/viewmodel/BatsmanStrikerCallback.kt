package com.sylavel.handset.viewmodel

import com.sylavel.api.sports.model.CricketPlayerBatsman
import com.sylavel.api.sports.model.CricketPlayerCurrentBatsman
import com.sylavel.api.sports.service.SportsError
import retrofit2.Response
import sportsclient.ApiCallback

/**
 * Completes the batting request of the current innings, marking at most one striker before
 * publishing.
 */
class BatsmanStrikerCallback(
        private val batsmen: List<CricketPlayerBatsman>,
        private val viewModel: CricketMatchViewModel
) : ApiCallback<CricketPlayerCurrentBatsman> {
    override fun onFailure(error: SportsError?, message: String?) {
        // Publishes the batting list without a striker mark so the scorecard still shows.
        viewModel.batsmenData.value = batsmen
        // register that a request has finished; once none are pending, this sets matchState to completed
        viewModel.finishRequest()
    }

    override fun onSuccess(response: Response<CricketPlayerCurrentBatsman>?) {
        // A value of -1 means no striker was found; no batsman is marked then.
        var strikerId = -1
        if (response != null && response.isSuccessful) {
            val currentBatsmen = response.body()?.batsmen
            if (currentBatsmen != null) {
                for (i in currentBatsmen) {
                    // Only the first striker in the response counts.
                    if (i.isStriker) {
                        strikerId = i.id
                        break
                    }
                }
            }
        }
        // Only the first batsman with the matching id gets the flag; the objects in the list are
        // changed in place.
        if (strikerId != -1) {
            for (i in batsmen) {
                if (i.id == strikerId) {
                    i.isStriker = true
                    break
                }
            }
        }
        viewModel.batsmenData.value = batsmen
        // register that a request has finished; once none are pending, this sets matchState to completed
        viewModel.finishRequest()
    }
}
