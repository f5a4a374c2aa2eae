/*
 * Links MyNewsViewModel to MyNewsContent. It collects the view model's state flow as Compose
 * state, so each new value recomposes the content. Each user action becomes either an activity
 * launch from the current context or a view-model call. The edit and setup callbacks open the same
 * edit activity, and the fragment manager is passed through unchanged.
 */
package app.subscription

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentManager
import com.sylavel.handset.LoginActivity
import com.sylavel.handset.MyLocalEditActivity
import com.sylavel.handset.MyNewsEditActivity
import com.sylavel.handset.subscription.MEConnectActivity
import com.sylavel.handset.subscription.MESubscribeActivity
import com.sylavel.handset.viewmodel.MyNewsViewModel
import app.saved.startActivity

@Composable
fun MyNewsScreen(myNewsViewModel: MyNewsViewModel,
                 fragmentManager: FragmentManager) {
    val context = LocalContext.current
    // collectAsState with no initial value starts from the StateFlow's current value, so the first
    // composition already has real state.
    val state by myNewsViewModel.getStateFlow().collectAsState()
    MyNewsContent(uiState = state,
            onEditClick = {
                context.startActivity(MyNewsEditActivity::class)
            },
            onLoginClick = {
                context.startActivity(LoginActivity::class)
            },
            onSubscribeClick = {
                context.startActivity(MESubscribeActivity::class)
            },
            onSetupMyNewsClick = {
                context.startActivity(MyNewsEditActivity::class)
            },
            onAddMyLocationClick = {
                context.startActivity(MyLocalEditActivity::class)
            },
            onConnectAccountClick = {
                context.startActivity(MEConnectActivity::class)
            },
            onConnectAccountDenialClick = myNewsViewModel::clearSelection,
            fragmentManager = fragmentManager)
}
