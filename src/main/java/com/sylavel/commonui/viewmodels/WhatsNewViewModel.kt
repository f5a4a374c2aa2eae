/*
 * Fetches what's-new updates for an app version and publishes each value collected from the
 * repository through a LiveData the screen observes. Every call starts a new collection in
 * viewModelScope, which is cancelled when the view model is cleared.
 */
package com.sylavel.commonui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylavel.commonapi.model.whatsnew.WhatsNewResponse
import resource.Resource
import kotlinx.coroutines.launch
import app.module.whatsnewusecase.WhatsNewRepository

class WhatsNewViewModel(application: Application, private val repository: WhatsNewRepository) : AndroidViewModel(application) {
    private val _updates = MutableLiveData<Resource<WhatsNewResponse>>()
    val updates: LiveData<Resource<WhatsNewResponse>> = _updates

    fun getWhatsNewUpdates(appVersion: String) = viewModelScope.launch {
        repository.fetchWhatsNewUpdates(appVersion).collect {
            // Setting value directly works because viewModelScope collects on the main thread.
            _updates.value = it
        }
    }
}
