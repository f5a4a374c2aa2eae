/*
 * Same pattern for EditMyNewsScreen: contentLambda shows the screen alone, while previewLambda
 * reuses it inside PodcastScaffold.
 */
package com.sylavel.handset

import androidx.compose.runtime.Composable
import app.subscription.EditMyNewsScreen
import ui.theme.PodcastScaffold

object PodcastScreenComposables {
    val contentLambda: @Composable () -> Unit = {
        EditMyNewsScreen()
    }

    val previewLambda: @Composable () -> Unit = {
        PodcastScaffold(content = contentLambda)
    }
}
