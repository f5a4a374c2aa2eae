package com.sylavel.handset.fragment

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.saved.startActivity
import app.subscription.PreferenceBreachComposables
import com.sylavel.handset.MyLocalEditActivity
import podcast.PodcastScaffold

object WelcomeComposables {
    /**
     * Reads LocalContext, so this lambda must be invoked from within a composition.
     */
    val welcomeContent: @Composable () -> Unit = {
        val context = LocalContext.current
        PreferenceBreachComposables.preferenceBreachContent(
            "Add your location to also see the latest news from your local area.",
            v.d_2.a.h(),
            "Welcome to My Local",
            onClick = {
                PreferenceBreachComposables.emptyLocationActionButtons {
                    // Uses the context captured during composition to open the location editor.
                    context.startActivity(MyLocalEditActivity::class)
                }
            }
        )
    }

    /**
     * Wraps the welcome content in the podcast scaffold.
     */
    val signInContent: @Composable () -> Unit = {
        // The first argument is left at its default
        PodcastScaffold.scaffold(
            content = welcomeContent
        )
    }
}
