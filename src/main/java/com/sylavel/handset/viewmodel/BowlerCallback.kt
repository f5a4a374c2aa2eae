package com.sylavel.handset.viewmodel

import com.sylavel.api.sports.model.CricketPlayerBowler
import com.sylavel.api.sports.model.CricketPlayerCurrentBowler
import com.sylavel.api.sports.service.SportsError
import retrofit2.Response
import sportsclient.ApiCallback

/**
 * Completes the bowling request of the current innings, copying each current bowler's bowling flag
 * onto the scorecard entries.
 */
class BowlerCallback(
        private val bowlers: List<CricketPlayerBowler>,
        private val viewModel: CricketMatchViewModel
) : ApiCallback<CricketPlayerCurrentBowler> {
    override fun onSuccess(response: Response<CricketPlayerCurrentBowler>?) {
        val body = response?.body()
        if (response != null && response.isSuccessful && body != null) {
            // Duplicate ids in the response keep the last entry.
            val aBowlers = HashMap<Int, CricketPlayerBowler>()
            for (i in body.bowlers) {
                aBowlers[i.id] = i
            }
            // With no current bowlers the list is published unchanged.
            if (aBowlers.size > 0) {
                for (bowler in bowlers) {
                    if (aBowlers.containsKey(bowler.id)) {
                        val b = aBowlers[bowler.id]
                        // Only bowlers found in the response are updated; the others keep their
                        // existing flag.
                        bowler.setIsBowling(b?.isBowling())
                    }
                }
            }
        }
        viewModel.bowlersData.value = bowlers
        // register that a request has finished; once none are pending, this sets matchState to completed
        viewModel.finishRequest()
    }

    override fun onFailure(error: SportsError?, message: String?) {
        // Publishes the bowling list without bowling flags so the scorecard still shows.
        viewModel.bowlersData.value = bowlers
        // register that a request has finished; once none are pending, this sets matchState to completed
        viewModel.finishRequest()
    }
}
