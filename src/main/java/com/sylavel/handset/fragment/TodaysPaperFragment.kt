package com.sylavel.handset.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.smedia.newspaper.ncntnews.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.fragment.NewsstandFragment

class TodaysPaperFragment : TodaysPaperHiltFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.todays_paper, container, false)
    }

    /**
     * Hands the tab over to the reader SDK: the newsstand fills the edition container, and its
     * manager starts the SDK (which checks the licence key first); once the SDK is ready the
     * publication groups are downloaded and shown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(R.id.editionContainer) == null) {
            childFragmentManager.beginTransaction().replace(R.id.editionContainer, NewsstandFragment()).commitNow()
        }
        val newsstand = childFragmentManager.findFragmentById(R.id.editionContainer) as NewsstandFragment
        val manager = NewsstandManager(requireActivity().application)
        newsstand.mNewsstandManager = manager
        manager.setPublicationGroupsListener { group, _ -> view.post { newsstand.loadPublicationGroups(group) } }
        manager.makeReady(false) { manager.downloadPubGroups() }
    }
}
