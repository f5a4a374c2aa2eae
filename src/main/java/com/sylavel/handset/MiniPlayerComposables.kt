/*
 * Holds composable lambdas: contentLambda renders EditMyLocalScreen, and previewLambda wraps that
 * same content in PodcastScaffold.
 */
package com.sylavel.handset

import androidx.compose.runtime.Composable
import app.subscription.EditMyLocalScreen
import ui.theme.PodcastScaffold

object MiniPlayerComposables {
    val contentLambda: @Composable () -> Unit = {
        EditMyLocalScreen()
    }

    val previewLambda: @Composable () -> Unit = {
        PodcastScaffold(content = contentLambda)
    }
}
