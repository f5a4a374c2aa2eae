package com.sylavel.handset

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import account.isSignedOutOrFailed
import app.saved.EntitlementManager
import app.sports.viewmodel.ScreenSelectionViewModel
import app.subscription.SubscriptionFeatureScreen
import com.smedia.newspaper.ncntnews.R
import com.sylavel.handset.fragment.OnboardingNotificationFragment
import com.sylavel.handset.fragment.OnboardingWelcomeFragment
import com.sylavel.handset.viewmodel.PromptType

/**
 * First-launch onboarding: welcome, then (for accounts without a subscription) the subscription
 * features, then the notification opt-in, which marks onboarding shown and opens MainActivity.
 * The shown screen lives in ScreenSelectionViewModel, which the notification screen also sets.
 */
class OnboardingActivity : BaseActivity2() {

    private val screens: ScreenSelectionViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        // Every screen change goes through show(), including the screen held by the view model
        // after a configuration change.
        screens.screen.observe(this, ::show)
        // Only on first creation; after a configuration change the view model already holds the
        // current screen.
        if (savedInstanceState == null) {
            screens.setScreen(PromptType.WELCOME)
        }
    }

    /** Called by the welcome screen's "get started". */
    fun showSubscriptionFeature() {
        screens.setScreen(
            if (EntitlementManager.entitlementFlow.value.isSignedOutOrFailed) PromptType.NOTIFICATION
            else PromptType.SUBSCRIPTION_FEATURE
        )
    }

    private fun show(type: PromptType) {
        val tag = type.name
        // The screen is already showing, for instance when the observer fires again after
        // recreation, so the existing fragment and its state are kept.
        if (supportFragmentManager.findFragmentByTag(tag) != null) return
        val fragment = when (type) {
            PromptType.WELCOME -> OnboardingWelcomeFragment.newInstance(false)
            PromptType.SUBSCRIPTION_FEATURE -> SubscriptionFeatureFragment()
            PromptType.NOTIFICATION -> OnboardingNotificationFragment()
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.onboarding_container, fragment, tag)
            .commit()
    }

    /** The subscription features; "skip" goes on to the notification opt-in. */
    class SubscriptionFeatureFragment : Fragment() {
        private val screens: ScreenSelectionViewModel by activityViewModels()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            ComposeView(requireContext()).apply {
                // Disposes the composition when the fragment's view is destroyed, not when the
                // ComposeView is detached.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    SubscriptionFeatureScreen(
                        onAlreadySubscriberClick = { startActivity(Intent(requireContext(), LoginActivity::class.java)) },
                        onSkipClick = { screens.setScreen(PromptType.NOTIFICATION) }
                    )
                }
            }
    }

    companion object {
        /** Onboarding shows on every PAGE_COUNT-th launch until it has been completed once. */
        const val PAGE_COUNT = 3
    }
}
