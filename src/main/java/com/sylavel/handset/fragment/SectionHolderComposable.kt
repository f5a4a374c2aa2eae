/*
 * Hosts a SectionHolderFragment for the given sections inside Compose through FragmentContainer.
 */
package com.sylavel.handset.fragment

import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentManager
import com.sylavel.api.config.model.Section
import app.subscription.FragmentContainer

@Composable
fun SectionHolderFragmentComposable(sections: List<Section>, fragmentManager: FragmentManager) {
    // Each call builds a new fragment instance, passing a DefaultSectionAdapterFactory and false.
    val sectionHolderFragment = SectionHolderFragment.newInstance(
        sections,
        SectionHolderFragment.DefaultSectionAdapterFactory(),
        false
    )
    FragmentContainer(fragmentManager = fragmentManager, fragment = sectionHolderFragment)
}
