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

/**
 * Collects the view model state and maps each action to an activity launch. Editing my news and
 * editing the my-news preference both open MyNewsEditActivity.
 */
@Composable
fun MyNewsScreen(myNewsViewModel: MyNewsViewModel,
                 fragmentManager: FragmentManager) {
    // Each launch callback starts its activity from the context current at composition.
    val context = LocalContext.current
    // collectAsState recomposes this screen whenever stateFlow emits a new state.
    val state by myNewsViewModel.stateFlow.collectAsState()
    myNewsContent(state = state,
            onEditMyNews = {
                context.startActivity(MyNewsEditActivity::class)
            },
            onLogin = {
                context.startActivity(LoginActivity::class)
            },
            onSubscribe = {
                context.startActivity(MESubscribeActivity::class)
            },
            onEditMyNewsPreference = {
                context.startActivity(MyNewsEditActivity::class)
            },
            onEditMyLocal = {
                context.startActivity(MyLocalEditActivity::class)
            },
            onConnectAccount = {
                context.startActivity(MEConnectActivity::class)
            },
            onConnectAccountDenial = myNewsViewModel::onConnectAccountDenialClick,
            fragmentManager)
}
