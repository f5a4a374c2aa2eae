/*
 * Hilt-injected activity that, after the base onCreate, only sets its Compose content to the
 * lambda in PodcastScreenComposables.previewLambda.
 */
package com.sylavel.handset

import android.os.Bundle
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MyNewsEditActivity : InjectableNewsEditActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent(
            content = PodcastScreenComposables.previewLambda
        )
    }
}
