/*
 * Builds a FixtureByIdViewModel from the given id, sport and key whatever class is requested, so
 * it should only back that view model type.
 */
package app.sports.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FixtureViewModelFactory(private val fixtureId: String,
                              private val sports: String,
                              private val apiKey: String) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FixtureByIdViewModel(fixtureId, sports, apiKey) as T
    }
}
