/*
 * Holds two composable lambdas for the My Local welcome screen: welcomeContent shows the welcome
 * message with buttons that open MyLocalEditActivity, and signInContent wraps that same content in
 * PodcastScaffold.
 */
package com.sylavel.handset.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.saved.startActivity
import app.subscription.EmptyLocationActionButtons
import app.subscription.PreferenceBreachContent
import com.sylavel.handset.MyLocalEditActivity
import ui.theme.PodcastScaffold

object WelcomeComposables {
    val welcomeContent: @Composable () -> Unit = {
        val context = LocalContext.current
        PreferenceBreachContent(
            "Add your location to also see the latest news from your local area.",
            Arrangement.Center,
            "Welcome to My Local",
            actionContent = {
                EmptyLocationActionButtons {
                    // Launches the edit screen through the startActivity extension that takes an
                    // activity class.
                    context.startActivity(MyLocalEditActivity::class)
                }
            }
        )
    }

    val signInContent: @Composable () -> Unit = {
        // The first argument is left at its default
        PodcastScaffold(
            content = welcomeContent
        )
    }
}
