/*
 * Shows what's-new items for the app version given in the launching intent, then hands over to a
 * next screen the caller supplied. onCreate stores an optional base URL in WhatsNewPreferences,
 * observes the view model's updates and starts the fetch. Each result is handled in
 * onWhatsNewResponse. A success with items fills the list, and the adapter calls back into
 * onAdapterItemClick. An empty result, any non-success result, the close button and the
 * back-to-home row all go through navigateNext.
 */
package com.sylavel.commonui.whatsnew

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.URLUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylavel.commonapi.model.whatsnew.WhatsNewResponse
import com.sylavel.commonapi.model.whatsnew.WhatsNewResponseList
import com.sylavel.commonui.R
import com.sylavel.commonui.viewmodels.WhatsNewViewModel
import resource.Resource
import ui.binding.WhatsNewBinding
import commonui.WhatsNewPreferences

class WhatsNewActivity : WhatsNewBaseActivity() {
    private val logTag = "WhatsNewActivity"
    private lateinit var mViewModel: WhatsNewViewModel
    private lateinit var mBinding: WhatsNewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = WhatsNewBinding.inflate(layoutInflater)
        mBinding.closeWhatsNew.setOnClickListener { navigateNext() }
        val extras = intent.extras
        if (extras != null) {
            val baseUrl = extras.get(WHATS_NEW_BASE_URL)
            if (baseUrl != null) {
                // The extra must be a String; any other type throws ClassCastException here.
                WhatsNewPreferences.setBaseUrl(this, baseUrl as String)
            }
        }
        mViewModel = ViewModelProvider(this).get(WhatsNewViewModel::class.java)
        // The observer is registered before the fetch starts. LiveData delivers results only while
        // this activity is started.
        mViewModel.updates.observe(this) { onWhatsNewResponse(it) }
        // APP_VERSION is required: if it is missing, casting null to String throws.
        mViewModel.getWhatsNewUpdates(intent.extras?.get(APP_VERSION) as String)
        setContentView(mBinding.root)
    }

    private fun onWhatsNewResponse(resource: Resource<WhatsNewResponse>) {
        if (resource is Resource.Success) {
            Log.i(logTag, "Whats New Updates Response Success")
            // A null list and an empty list both skip the screen and navigate on.
            if (!resource.data.whatsNew.isNullOrEmpty()) {
                mBinding.container.visibility = View.VISIBLE
                mBinding.whatsNewList.layoutManager = LinearLayoutManager(this)
                // Each success emission replaces the layout manager and the adapter.
                mBinding.whatsNewList.adapter = WhatsNewAdapter(resource.data, ::onAdapterItemClick)
            } else {
                navigateNext()
            }
        } else {
            Log.w(logTag, "Whats New Updates Response Failed")
            navigateNext()
        }
    }

    private fun onAdapterItemClick(whatsNewResponseList: WhatsNewResponseList?, view: View) {
        // Example: a tap on the footer (backToHomePage) navigates on. A tap on an item's
        // whatsNewButton opens that button's intent string in a VIEW intent. Any other id is
        // ignored.
        if (view.id != R.id.backToHomePage) {
            if (view.id == R.id.whatsNewButton && whatsNewResponseList != null) {
                val intent = whatsNewResponseList.button?.intent
                // URLUtil.isValidUrl rejects text without a recognised URL scheme, so such a
                // button opens nothing.
                if (intent != null && URLUtil.isValidUrl(intent)) {
                    startActivity(Intent("android.intent.action.VIEW", Uri.parse(intent)))
                }
            }
        } else {
            navigateNext()
        }
    }

    // Opens the screen passed in by the caller and closes this one
    private fun navigateNext() {
        val extras = intent.extras
        // A missing extra opens nothing; finish still runs, so this screen always
        // closes.
        (extras?.get(NEXT_SCREEN_INTENT) as Intent?)?.let { startActivity(it) }
        finish()
    }

    companion object {
        const val NEXT_SCREEN_INTENT = "NEXT_SCREEN_INTENT"
        const val WHATS_NEW_BASE_URL = "WHATS_NEW_BASE_URL"
        const val APP_VERSION = "APP_VERSION"
    }
}
