/*
 * Holds the currently chosen prompt screen; only setScreen writes it, on the main thread, while
 * others observe the read-only screen.
 */
package app.sports.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sylavel.handset.viewmodel.PromptType

class ScreenSelectionViewModel : ViewModel() {
    private val mutableScreen = MutableLiveData<PromptType>()
    val screen: LiveData<PromptType> = mutableScreen

    fun setScreen(screen: PromptType) {
        mutableScreen.value = screen
    }
}
