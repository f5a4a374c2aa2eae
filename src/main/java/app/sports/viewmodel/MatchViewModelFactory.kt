/*
 * Builds a FixtureByMatchViewModel from the match id, sport and key for any requested class, so it
 * should only be used for that type.
 */
package app.sports.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MatchViewModelFactory(private val matchId: String,
                            private val sports: String,
                            private val apiKey: String) :
        ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FixtureByMatchViewModel(matchId, sports, apiKey) as T
    }
}
