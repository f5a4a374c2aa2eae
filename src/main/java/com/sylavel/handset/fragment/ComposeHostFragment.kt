package com.sylavel.handset.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

/**
 * Shown in a My Local section while no suburb is chosen: the welcome screen that leads to the
 * location editor.
 */
class ComposeHostFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // A new ComposeView is built on each call; it keeps no state of its own and takes no
            // arguments.
            setContent { WelcomeComposables.signInContent() }
        }
}
