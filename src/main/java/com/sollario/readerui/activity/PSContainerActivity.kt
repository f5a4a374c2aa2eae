/*
 * Hosts one settings fragment picked by an intent extra and titles the screen from another extra.
 * doPostOnCreate reads both extras, shows the title and passes the target key to loadFragment,
 * which maps the key to a fragment and swaps it into the container view. setupToolbar applies the
 * stored title again and tints the navigation icon, while loadContent loads nothing and only calls
 * the load callback with false. Each of these steps catches any Throwable and reports it through
 * NewsstandManager as a ContentException tagged with TAG, so a failure leaves the screen partly
 * set up rather than crashing it.
 */
package com.sollario.readerui.activity

import android.graphics.PorterDuff
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.sollario.reader_sdk.activity.BaseToolbarActivity
import com.sollario.reader_sdk.component.listener.LoadingCallback
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.fragment.automation.Fragment_Setting_ForceDeleteEditions
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.fragment.SettingsFragment
import com.sollario.readerui.fragment.settings.CacheSettingsFragment
import com.sollario.readerui.fragment.settings.DownloadSettingsFragment

open class PSContainerActivity : BaseToolbarActivity() {
    //Variables
    //PS Specific
    open var mFragment: Fragment? = null //Store for overriding
    /**
     * Stays null when the intent has no ARGS_TITLE extra; doPostOnCreate and setupToolbar both
     * apply it.
     */
    protected open var mTitle: String? = null

    //Overrides
    override fun doPostOnCreate(savedState: Boolean) {
        super.doPostOnCreate(savedState)
        try {
            val mArgs: Bundle? = intent.extras
            if (mArgs != null) {
                mTitle = mArgs.getString(ARGS_TITLE)
                if (supportActionBar != null) {
                    supportActionBar?.setTitle(mTitle)
                }
                val mTarget: String? = mArgs.getString(ARGS_TARGET)
                // A missing or blank target skips loadFragment, so the container is left empty
                // unless a subclass loads a fragment itself.
                if (mTarget != null && !mTarget.isBlank()) {
                    loadFragment(mTarget)
                }
            }
            //Complete
            return
        } catch (exc: Throwable) {
            // The error is reported and not rethrown, so onCreate finishes even if the title or
            // the fragment was never set.
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(exc)
            NewsstandManager.reportError(ce)
        }
    }

    @LayoutRes
    override fun getLayout(): Int {
        return R.layout.ps_activity_container
    }

    //Functions
    override fun loadContent() {
        try {
            // This activity has no content of its own to fetch, so it only reports the load as
            // finished.
            if (mContentLoadCallback != null) {
                (mContentLoadCallback as LoadingCallback).loaded(false)
            }
            //Complete
            return
        } catch (exc: Throwable) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(exc)
            NewsstandManager.reportError(ce)
        }
    }

    protected fun loadFragment(target: String) {
        try {
            // Keys are matched exactly and by case; "Settings" or "download" match no branch and
            // leave mFragment unchanged.
            when (target) {
                "downloadOptions" -> mFragment =
                    DownloadSettingsFragment()
                "autoDelete" -> mFragment =
                    Fragment_Setting_ForceDeleteEditions()
                "cacheOptions" -> mFragment =
                    CacheSettingsFragment()
                "settings" -> mFragment =
                    SettingsFragment()
            }
            // An unknown key with no preset fragment leaves mFragment null and commits nothing;
            // with a preset fragment, that fragment is shown instead.
            if (mFragment != null) {
                // replace drops any fragment already in the container; commit only schedules the
                // change, and a commit after state is saved throws, which the catch below reports.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.ps_container_fragmentTarget, mFragment as Fragment)
                    .commit()
            }
            //Complete
            return
        } catch (exc: Throwable) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(exc)
            NewsstandManager.reportError(ce)
        }
    }

    override fun setupToolbar() {
        super.setupToolbar()
        try {
            // The title is set here as well as in doPostOnCreate, so whichever of the two runs
            // later with mTitle set decides what is shown.
            supportActionBar?.setTitle(mTitle)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(true)
            if (mToolbar.navigationIcon != null) {
                // SRC_ATOP paints the colour only over the icon's opaque pixels, which recolours
                // the arrow and keeps its shape.
                mToolbar.navigationIcon?.setColorFilter(
                    ContextCompat.getColor(
                        this,
                        R.color.ps_defaults_backButton
                    ), PorterDuff.Mode.SRC_ATOP
                )
            }
            //Complete
            return
        } catch (exc: Throwable) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(exc)
            NewsstandManager.reportError(ce)
        }
    }

    companion object {
        //Statics
        const val TAG = "PSContainerActivity"
        /**
         * Callers must put the title and the fragment key under these extra names.
         */
        const val ARGS_TITLE = "activityTitle"
        const val ARGS_TARGET = "fragmentToContain"
    }
}
