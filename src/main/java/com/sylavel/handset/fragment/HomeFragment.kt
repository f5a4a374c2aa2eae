/*
 * Shows the home screen: a masthead logo above a child SectionFragment2 built from one fixed home
 * section. On each resume the day of week picks the Sunday or weekday logo, and a config flag
 * swaps the weekday logo for the Olympic one. The child is added once, then left to the child
 * fragment manager to restore.
 */
package com.sylavel.handset.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.HomeFragmentBinding
import com.sylavel.api.config.ConfigManager
import com.sylavel.api.config.model.Section
import com.sylavel.handset.config.AppConfig
import com.smedia.newspaper.ncntnews.R
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

class HomeFragment : Fragment() {
  private lateinit var viewBinding: HomeFragmentBinding

  companion object {
    /**
     * One section object serves all instances and is passed to SectionFragment2 whenever the child
     * is created.
     */
    private val topStoriesSection = Section(
        "Top Stories",
        "home",
        true
    )
  }

  private fun updateMastheadLogo(isSunday: Boolean) {
        // The cast requires getConfig to return a non-null AppConfig; any other result throws
        // here.
        val appConfig = ConfigManager.getInstance(activity)
            .getConfig(AppConfig::class.java) as AppConfig
        // Sunday beats the flag: with the flag on, Sunday still gets the Sunday logo and only
        // other days get the Olympic one.
        if (appConfig.isOlympicLogosEnabled) {
            if (isSunday) {
                viewBinding.appLogo.setImageResource(
                    R.drawable.logo_masthead_main_sunday
                )
            } else {
                viewBinding.appLogo.setImageResource(
                    R.drawable.logo_masthead_main_olympic
                )
            }
        } else {
            if (isSunday) {
                viewBinding.appLogo.setImageResource(
                    R.drawable.logo_masthead_main_sunday
                )
            } else {
                viewBinding.appLogo.setImageResource(
                    R.drawable.logo_masthead_main
                )
            }
        }
    }

    private fun updateMastheadForToday() {
        val cal = Calendar.getInstance()
        val day = cal.get(Calendar.DAY_OF_WEEK)
        // Saturday gets the Sunday logo only when this resource is true; for example, Saturday
        // with false falls through to the weekday logo.
        val hasWeekendEdition = resources.getBoolean(R.bool.has_weekend_edition)
        if (day == Calendar.SUNDAY) {
            updateMastheadLogo(true)
            return
        }
        if (hasWeekendEdition && day == Calendar.SATURDAY) {
            updateMastheadLogo(true)
            return
        }
        updateMastheadLogo(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = HomeFragmentBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on creation, so coming back to the screen on a new day
        // refreshes the logo.
        updateMastheadForToday()

    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Adds a SectionFragment only when the container does not already hold a restored one.
        if (childFragmentManager.findFragmentById(com.sollario.pdftools.R.id.container) == null) {
            childFragmentManager.beginTransaction().add(
                com.sollario.pdftools.R.id.container, SectionFragment2.newInstance(topStoriesSection)
            ).commit()
        }
    }
}
