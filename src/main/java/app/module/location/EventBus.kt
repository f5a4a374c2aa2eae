package app.module.location

import app.preferences.UserPreferenceStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Hands each preference update from C3poRepo to the screens that follow it (My News, My Local,
 * sections). Until the first update it holds the empty preference.
 */
class EventBus private constructor() {
    /**
     * Seeded so collectors get a value at once; being a StateFlow, an update equal to the current
     * one is not emitted again.
     */
    private val state = MutableStateFlow<SectionState>(ArticleSection(UserPreferenceStore.defaultPreference()))

    val preferenceFlow: StateFlow<SectionState> = state.asStateFlow()

    fun post(update: SectionState) {
        state.value = update
    }

    companion object {
        @JvmStatic
        val instance = EventBus()
    }
}
