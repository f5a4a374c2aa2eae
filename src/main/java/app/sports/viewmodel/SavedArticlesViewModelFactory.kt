/*
 * Builds a SavedArticlesViewModel around the given repository for any requested class, letting the
 * repository be supplied from outside.
 */
package app.sports.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.saved2.SavedArticlesRepository
import viewmodel.SavedArticlesViewModel

class SavedArticlesViewModelFactory(private val savedArticlesRepo: SavedArticlesRepository) : ViewModelProvider.NewInstanceFactory() {

    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        return SavedArticlesViewModel(savedArticlesRepo) as T
    }
}
