/*
 * Hosts MyNewsScreen in Compose inside a Hilt-injected fragment, wrapped in PodcastScaffold and
 * given a fragment-scoped MyNewsViewModel and the child fragment manager.
 */
package com.sylavel.handset.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.sylavel.handset.viewmodel.MyNewsViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import app.subscription.MyNewsScreen
import ui.theme.PodcastScaffold

@AndroidEntryPoint
class MyNewsFragment : MyNewsHiltFragment() {

    private val viewModel: MyNewsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Keeps the composition alive until the view tree's lifecycle owner is destroyed, so
            // it follows the fragment's view rather than window detachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // lifecycleScope launches on the main dispatcher, so setContent still runs on the UI
            // thread.
            viewLifecycleOwner.lifecycleScope.launch {
                setContent {
                    PodcastScaffold {
                        MyNewsScreen(viewModel,childFragmentManager)
                    }
                }
            }
        }
    }
}
