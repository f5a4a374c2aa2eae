/*
 * Search screen that hosts a SearchFragment, passes it an edition GUID taken from the intent and
 * reacts to actions from the shared action manager. setupArguments stores the "arg_edition_id"
 * extra in mEditionGuid, and doPostOnCreate hands that value to the fragment, so the GUID reaches
 * the fragment only if setupArguments has run first. The activity joins the action manager as an
 * observer once in doPostOnCreate, is enabled on resume, disabled on pause and removed on destroy.
 * handleAction handles CLOSE_VIEW and NOT_SUPPORTED and returns false for everything else. Header,
 * footer and settings all come from config.search.
 */
package com.sollario.readerui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.sollario.reader_sdk.ReaderManagerInstance
import com.sollario.reader_sdk.activity.CustomToolbarActivity
import com.sollario.reader_sdk.component.action.Action
import com.sollario.reader_sdk.component.action.IActionListener
import com.sollario.reader_sdk.component.navigation.PSNavigationBarView
import com.sollario.reader_sdk.component.`object`.config.IConfigNavigationBar
import com.sollario.reader_sdk.component.`object`.config.PSConfigGenericViewSettings
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.fragment.SearchFragment

open class PSSearchActivity : CustomToolbarActivity(),
    IActionListener {
    //Variables
    //Other
    protected open var mEditionGuid: String? = null

    //PS Specific
    protected open var mSearchFragment: SearchFragment? = null

    //Overrides
    override fun doPostOnCreate(savedState: Boolean) {
        super.doPostOnCreate(savedState)
        try {
            // The searchFragment getter builds a new fragment on every read, so it is read once
            // here and kept; a second read would give a different instance from the one committed.
            mSearchFragment = searchFragment
            if (mSearchFragment != null) {
                // Set before the transaction so the fragment already holds the GUID when it is
                // attached, since commit only schedules the change.
                mSearchFragment?.mEditionGuid = mEditionGuid
                supportFragmentManager.beginTransaction()
                    .replace(R.id.ps_search_fragmentTarget, mSearchFragment as Fragment)
                    .commit()
            }

            //Register with Action Manager
            if (ReaderManagerInstance.getInstance() != null &&
                ReaderManagerInstance.getInstance()?.actionManager != null
            ) {
                // Registered only once, here; doPostOnResume, onPause and onDestroy only enable,
                // disable and remove it, and each repeats the null checks because the singleton or
                // its manager may be missing.
                ReaderManagerInstance.getInstance()?.actionManager?.addObserver(this)
            }

            //Complete
            return
        } catch (exc: Throwable) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(exc)
            NewsstandManager.reportError(ce)
        }
    }

    override fun doPostOnResume(savedState: Boolean) {
        super.doPostOnResume(savedState)
        //Re-enable with Action Manager
        if (ReaderManagerInstance.getInstance() != null &&
            ReaderManagerInstance.getInstance()?.actionManager != null
        ) {
            // Pairs with disableObserver in onPause, so the observer is active only between resume
            // and pause.
            ReaderManagerInstance.getInstance()?.actionManager?.enableObserver(this)
        }
    }

    /**
     * All three config getters read from config.search, so a change there changes the header, the
     * footer and the settings together.
     */
    override fun getConfigFooterNavBar(): IConfigNavigationBar? =
        config.search.getFooter()

    override fun getConfigHeaderNavBar(): IConfigNavigationBar =
        config.search.header

    override fun getConfigSettings(): PSConfigGenericViewSettings? =
        config.search.settings

    @LayoutRes
    override fun getLayout(): Int {
        return R.layout.ps_activity_search
    }

    /**
     * Open so a subclass can supply its own SearchFragment; the getter creates a new instance on
     * every access.
     */
    protected open val searchFragment: SearchFragment
        protected get() = SearchFragment()

    override fun handleAction(action: Action?): Boolean {
        if (action != null) {
            try {
                // Only these two names are handled; other names and a null action return false, as
                // does any Exception caught below.
                when (action.getName()) {
                    Action.ActionName.CLOSE_VIEW -> {
                        onBackPressed() //Will unregister the action management
                        return true
                    }
                    Action.ActionName.NOT_SUPPORTED -> {
                        if (ReaderManagerInstance.getInstance() != null &&
                            ReaderManagerInstance.getInstance()?.actionManager != null
                        ) {
                            ReaderManagerInstance.getInstance()
                                ?.actionManager?.handleNotSupported(this, action)
                        }
                        // Returns true even when no manager was present to handle the action.
                        return true
                    }
                    else -> {}
                }
            } catch (exc: Exception) {
                val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                ce.setInternalException(exc)
                NewsstandManager.reportError(ce)
            }
        }
        return false
    }

    override fun loadContent() {
        try {
            // This screen fetches nothing itself and only reports the load as finished with false.
            mContentLoadCallback?.loaded(false)
            //Complete
            return
        } catch (exc: Throwable) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(exc)
            NewsstandManager.reportError(ce)
        }
    }

    override fun onDestroy() {
        //Unregister with Action Manager
        if (ReaderManagerInstance.getInstance() != null &&
            ReaderManagerInstance.getInstance()?.actionManager != null
        ) {
            // Removed before super.onDestroy so the manager no longer keeps this activity as an
            // observer once it is destroyed.
            ReaderManagerInstance.getInstance()?.actionManager?.removeObserver(this)
        }
        super.onDestroy()
    }

    override fun onPause() {
        //Disable with Action Manager
        if (ReaderManagerInstance.getInstance() != null &&
            ReaderManagerInstance.getInstance()?.actionManager != null
        ) {
            // Disabled rather than removed, so the registration from doPostOnCreate survives and
            // doPostOnResume can enable it again.
            ReaderManagerInstance.getInstance()?.actionManager?.disableObserver(this)
        }
        super.onPause()
    }

    override fun setupArguments() {
        super.setupArguments()
        try {
            //Check for provided Edition GUID
            val mIntent: Intent? = intent
            if (mIntent != null) {
                val mBundle: Bundle? = mIntent.extras
                if (mBundle != null) {
                    // A missing key gives null and an empty string is skipped, and in both cases
                    // mEditionGuid keeps its earlier value.
                    val mGuid: String? = mBundle.getString("arg_edition_id", null)
                    if (!TextUtils.isEmpty(mGuid)) {
                        mEditionGuid = mGuid
                    }
                }
            }
            //Complete
            return
        } catch (exc: Throwable) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(exc)
            NewsstandManager.reportError(ce)
        }
    }

    override fun setupHeader() {
        // Does not call super.setupHeader, so this replaces the base header setup.
        try {
            // The view is looked up only once and reused on later calls.
            if (mHeaderNavBar == null) {
                mHeaderNavBar =
                    findViewById<PSNavigationBarView>(R.id.navigationBar)
            }
            //Setup GUI header
            val mNavigation = getConfigHeaderNavBar()
            // Without a header config, setupHeaderNavBar is not called and the bar is only marked
            // as loaded.
            if (mNavigation != null) {
                //Setup Nav Header
                setupHeaderNavBar(mNavigation, false, false)
            } else {
                mHeaderNavBar.setLoaded(true) //Show anyway
                hideNavBar(false)
            }
            //Complete
            return
        } catch (exc: Exception) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(exc)
            NewsstandManager.reportError(ce)
        }
    }

    companion object {
        //Statics
        val TAG = ("PS_" + PSSearchActivity::class.java.getSimpleName())
    }
}
