/*
 * Shows the last onboarding step, a Compose screen that asks to enable notifications, and then
 * leaves onboarding for MainActivity. Tapping enable checks the notification permission on Android
 * 13 and later and asks for it if it is missing. The screen's own back action and the enable path
 * both end in the same finish routine. The system back button does not finish onboarding; it tells
 * the activity-scoped view model which earlier prompt to show.
 */
package com.sylavel.handset.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import account.isSignedOutOrFailed
import app.saved.EntitlementManager
import app.saved.PrefsStore
import app.sports.viewmodel.ScreenSelectionViewModel
import app.subscription.OnboardingNotificationScreen
import com.sylavel.handset.MainActivity
import com.sylavel.handset.viewmodel.PromptType
import ui.theme.PodcastScaffold
import kotlinx.coroutines.launch

class OnboardingNotificationFragment : Fragment() {
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    private val viewModel: ScreenSelectionViewModel by activityViewModels()
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Result launchers must be registered before the fragment is created, which onAttach
        // satisfies. The callback ignores the granted flag, so a denial also finishes onboarding.
        requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { finishAndStartMain() }
        // Bound to this fragment's lifecycle, so back presses are intercepted only while it is
        // alive. A signed-out or failed entitlement returns to the welcome prompt, and any other
        // state returns to the subscription feature prompt.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (EntitlementManager.entitlementFlow.value.isSignedOutOrFailed) {
                    viewModel.setScreen(PromptType.WELCOME)
                } else {
                    viewModel.setScreen(PromptType.SUBSCRIPTION_FEATURE)
                }
            }
        })
    }

    private fun finishAndStartMain() {
        // Onboarding is recorded as shown before the host activity is replaced.
        PrefsStore.markOnboardingShown(requireContext())
        startActivity(Intent(activity, MainActivity::class.java))
        requireActivity().finish()
    }

    private fun onEnableNotificationClick() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions continue
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                finishAndStartMain()
            } else {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            finishAndStartMain()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val ctx = requireContext()
        return ComposeView(ctx).apply {
            // Releases the composition when the fragment's view lifecycle is destroyed, so a
            // recreated view starts fresh.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            viewLifecycleOwner.lifecycleScope.launch {
                setContent {
                    PodcastScaffold(
                        content = {
                            OnboardingNotificationScreen(
                                childFragmentManager,
                                onBackPressed = this@OnboardingNotificationFragment::finishAndStartMain,
                                onEnableNotifications = this@OnboardingNotificationFragment::onEnableNotificationClick
                            )
                        }
                    )
                }
            }
        }
    }
}
