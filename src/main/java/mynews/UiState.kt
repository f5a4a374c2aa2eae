package mynews

import com.sylavel.api.config.model.Section

/**
 * What the My News tab shows, worked out from the account state and the user's preference.
 */
sealed class UiState {
    /** No account: log in or subscribe. */
    object Anonymous : UiState()

    /** Signed in without a subscription: subscribe. */
    object NonSubscriber : UiState()

    /** A store subscription not yet connected to an account, and no topics: connect it. */
    object ConnectAccount : UiState()

    /** Entitled, with nothing followed yet: set up My News or My Local. */
    object SetupNeeded : UiState()

    /** Entitled and following these sections. */
    data class Sections(val sections: List<Section>) : UiState()

    /** Preferences are being fetched. */
    object Fetching : UiState()

    /** An essential-level account, which has no My News. */
    object EssentialUser : UiState()

    /** The location may not be used. */
    object LocationDenied : UiState()
}

// The names the view model works out its state under.
typealias MyNewsState = UiState
/**
 * The aliases add no types: InitialState is the UiState.Anonymous object itself. A when over
 * UiState therefore matches under either name.
 */
typealias InitialState = UiState.Anonymous
typealias LoggedInNonSubscriber = UiState.NonSubscriber
typealias EmptyAndNotLoggedIn = UiState.ConnectAccount
typealias EmptyAndLoggedIn = UiState.SetupNeeded
typealias Content = UiState.Sections
typealias NotMyNewsUser = UiState.EssentialUser
typealias PermissionDenied = UiState.LocationDenied
