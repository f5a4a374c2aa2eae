/*
 * Shows the settings screen and keeps its rows in step with the user's login and subscription
 * state. Click handlers either launch activities directly (login, subscribe, connect, browser,
 * store) or forward a SettingsItem to the host activity, which must implement
 * OnFragmentInteractionListener and is bound in onAttach. The fragment registers itself with the
 * application's ReceiptService while its view exists. Both subscription callbacks and a successful
 * login result lead to refreshUiByUserStatus, which recomputes which rows are visible. An item
 * passed to newInstance is forwarded to the host once, on attach.
 */
package com.sylavel.handset.fragment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.news.receipt.ReceiptService
import com.news.receipt.utils.SubscriptionStatus
import com.news.receipt.utils.SubscriptionStatusListener
import com.sylavel.api.auth.AuthAPI
import com.sylavel.android_analytics.AdobeAnalyticsReporter
import com.sylavel.handset.BaseApplication
import com.sylavel.handset.LoginActivity
import com.sylavel.handset.subscription.MEConnectActivity
import com.sylavel.handset.subscription.MESubscribeActivity
import com.sylavel.handset.utils.SettingsItem
import tl.AnalyticsTracker
import app.binding.FragmentSettingsBinding
import app.saved.AppUtils
import app.saved.SubscriptionChecks
import com.smedia.newspaper.ncntnews.R

/**
 *
 * Use the [SettingsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
public class SettingsFragment : Fragment(), SubscriptionStatusListener {
  /**
   * Implemented by the host activity, which receives the settings rows this fragment does not
   * handle itself.
   */
  public interface OnFragmentInteractionListener {
    public fun onItemSelected(settingsItem: SettingsItem)
  }
  
  private var listener: OnFragmentInteractionListener? = null
  
  /**
   * Item handed over by newInstance and waiting to be forwarded to the host on attach; null means
   * there is nothing to deliver.
   */
  private var pendingItem: SettingsItem? = null
  
  private lateinit var mBinding: FragmentSettingsBinding
  
  /**
   * Created on first use, because requireContext() throws before the fragment is attached.
   */
  private val auth: AuthAPI by lazy { AuthAPI.initializeInstance(requireContext()) }
  
  /**
   * Reaches the shared ReceiptService through the application object, so the cast needs the
   * application class to be a BaseApplication.
   */
  private val receiptService: ReceiptService by lazy {
    (requireContext().applicationContext as BaseApplication).receiptService
  }
  
  public override fun onCreate(savedInstanceState: Bundle?): Unit {
    super.onCreate(savedInstanceState)
    // Keeps this instance across configuration changes, so field values such as pendingItem
    // survive when the activity is recreated.
    retainInstance = true
  }
  
  public override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    mBinding = FragmentSettingsBinding.inflate(inflater, container, false)
    return mBinding.root
  }
  
  public override fun onViewCreated(v: View, savedInstanceState: Bundle?): Unit {
    super.onViewCreated(v, savedInstanceState)
    val activity: AppCompatActivity? = activity as AppCompatActivity?
    activity?.supportActionBar?.title = getString(R.string.drawer_menu_settings)
    activity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    // The same row toggles: with an access token it logs out in place, otherwise it opens
    // LoginActivity with request code 0x1, which onActivityResult matches to refresh the rows.
    mBinding.signInText.setOnClickListener { v: View ->
      if (auth.hasAccessToken) {
        logOut()
      } else {
        startActivityForResult(Intent(getContext(), LoginActivity::class.java), 0x1)
      }
    }
    // Opens the subscribe screen and records the upgrade click as a page track, using the brand
    // and site names from resources.
    mBinding.settingsSubscribeLayout.setOnClickListener { v: View ->
      startActivity(Intent(getContext(), MESubscribeActivity::class.java))
      AdobeAnalyticsReporter.getInstance().trackPage(
          requireContext(),
          requireContext().getString(R.string.analytics_brand_name),
          requireContext().getString(R.string.analytics_site_name),
          AnalyticsTracker.AnalyticsEvent.USER_CLICKED_UPGRADE.value,
          null,
          null,
          null,
      )
    }
    mBinding.settingsConnectLayout.setOnClickListener { v: View ->
      startActivity(Intent(getContext(), MEConnectActivity::class.java).putExtra("tutorial_mode",
          true))
    }
    // These paper download rows are hidden unconditionally on this screen.
    mBinding.paperDownloadText.setVisibility(View.GONE)
    mBinding.paperSettingTitle.setVisibility(View.GONE)
    mBinding.rowSettings.getRoot().setVisibility(View.GONE)
    // This fragment does not handle these rows itself; each forwards its SettingsItem to the host,
    // and clicks are dropped while no listener is attached.
    mBinding.notificationLayout.setOnClickListener { v: View ->
      listener?.onItemSelected(SettingsItem.NOTIFICATION)
    }
    mBinding.textSizeText.setOnClickListener { v: View ->
      listener?.onItemSelected(SettingsItem.FONT_SIZE)
    }
    mBinding.aboutText.setOnClickListener { v: View ->
      listener?.onItemSelected(SettingsItem.ABOUT)
    }
    mBinding.myAccountText.setOnClickListener { v: View ->
      openUrl(getString(R.string.my_account_url))
    }
    mBinding.rateUsText.setOnClickListener { v: View ->
      openPlayStore()
    }
    mBinding.faqText.setOnClickListener { v: View -> listener?.onItemSelected(SettingsItem.FAQ) }
    mBinding.termsConditionText.setOnClickListener { v: View ->
      listener?.onItemSelected(SettingsItem.TERMS)
    }
    // Paired with the removal in onDestroyView, so callbacks arrive only while the binding is
    // valid.
    receiptService.addSubscriptionListener(this)
  }
  
  /**
   * Reads the login, subscription, remember-me and refresh-token state, then shows only the rows
   * that state allows. For example, logged out but subscribed shows only the connect row, while
   * logged in, unsubscribed and with a null refresh token shows both sign-in and subscribe. The
   * subscribe row stays hidden whenever the refresh token equals the essential string resource.
   */
  private fun refreshUiByUserStatus(): Unit {
    lifecycleScope.launch {
      val isLoggedIn: Boolean = auth.hasAccessToken
      val isSubscribed: Boolean = SubscriptionChecks.isSubscribed(requireContext())
      val rememberMe: Boolean = auth.isRememberMe
      val refreshToken: String? = AuthAPI.getSharedInstance2().refreshToken
      mBinding.myAccountText.visibility = if (rememberMe) View.VISIBLE else View.GONE
      mBinding.signInText.setText(if (isLoggedIn) R.string.label_logout
      else R.string.label_login_register)
      // Hiding all three rows first means each branch below only has to turn rows on.
      mBinding.settingsSubscribeLayout.visibility = View.GONE
      mBinding.settingsConnectLayout.visibility = View.GONE
      mBinding.signInText.visibility = View.GONE
      if (isLoggedIn && isSubscribed) {
        mBinding.signInText.visibility = View.VISIBLE
      } else if (isLoggedIn && !isSubscribed) {
        mBinding.signInText.visibility = View.VISIBLE
        if (refreshToken == null || refreshToken != getString(R.string.essential)) {
          mBinding.settingsSubscribeLayout.visibility = View.VISIBLE
        }
      } else if (!isLoggedIn && isSubscribed) {
        mBinding.settingsConnectLayout.visibility = View.VISIBLE
      } else if (!isLoggedIn && !isSubscribed) {
        mBinding.signInText.visibility = View.VISIBLE
        if (refreshToken == null || refreshToken != getString(R.string.essential)) {
          mBinding.settingsSubscribeLayout.visibility = View.VISIBLE
        }
      }
    }
  }
  
  /**
   * Clears the session, posts the signed-out auth event, drops the receipt email and refreshes the
   * rows. It then sets the host's result to OK if the host is not finishing.
   */
  private fun logOut(): Unit {
    auth.logout(context)
    AppUtils.postAuthEvent(false)
    receiptService.setEmail(null)
    refreshUiByUserStatus()
    val activity: Activity? = activity
    if (activity != null && !activity.isFinishing) {
      activity.setResult(Activity.RESULT_OK)
    }
  }
  
  public override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?,
  ): Unit {
    super.onActivityResult(requestCode, resultCode, data)
    // Only the login request started from the sign-in row triggers a refresh, and only when login
    // succeeded.
    if (requestCode == 0x1 && resultCode == Activity.RESULT_OK) {
      refreshUiByUserStatus()
    }
  }
  
  public override fun onDestroyView(): Unit {
    // Unregisters before the view goes away, so a late callback does not touch a destroyed
    // binding.
    receiptService.removeSubscriptionListener(this)
    super.onDestroyView()
  }
  
  public override fun onAttach(context: Context): Unit {
    super.onAttach(context)
    try {
      listener = activity as OnFragmentInteractionListener
      // pendingItem is cleared once delivered, so it is sent only on the first attach and not
      // again after the activity is recreated.
      if (pendingItem != null) {
        listener!!.onItemSelected(pendingItem!!)
        pendingItem = null
      }
    } catch (e: ClassCastException) {
      // Rethrown with a message that names the host, so a missing interface shows up at attach
      // time.
      throw ClassCastException("$activity must implement OnFragmentInteractionListener")
    }
  }
  
  public override fun onDetach(): Unit {
    super.onDetach()
    // Dropped so that click handlers stop reaching an activity the fragment has left.
    listener = null
  }
  
  public override fun onSubscriptionResult(status: SubscriptionStatus): Unit {
    // A double-connect status only shows a warning toast; every other status refreshes the rows.
    when (status) {
      SubscriptionStatus.DOUBLE_CONNECT -> {
        Toast.makeText(context,
            "You have already connected to another user.",
            Toast.LENGTH_LONG).show()
        return
      }
      
      else -> {
        refreshUiByUserStatus()
        return
      }
    }
  }
  
  /**
   * When no installed app can view the URL, a toast with the browser error message is shown
   * instead.
   */
  public fun openUrl(url: String?): Unit {
    try {
      startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
      Toast.makeText(activity,
          getString(R.string.open_browser_error_msg),
          Toast.LENGTH_LONG).show()
      e.printStackTrace()
    }
  }
  
  public fun openPlayStore(): Unit {
    val appPackageName: String = requireContext().packageName
    // Tries the store app's market scheme first, and falls back to the web store page when no app
    // handles it.
    val uri: Uri = Uri.parse("market://details?id=" + appPackageName)
    val googlePlayIntent: Intent = Intent(Intent.ACTION_VIEW, uri)
    // These flags keep the store activity out of this app's history and open it as a separate
    // document task.
    googlePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
        Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
    try {
      startActivity(googlePlayIntent)
    } catch (e: ActivityNotFoundException) {
      startActivity(Intent(Intent.ACTION_VIEW,
          Uri.parse("http://play.google.com/store/apps/details?id=" + context?.packageName)))
    }
  }
  
  public companion object {
    /**
     * JvmStatic lets Java callers call SettingsFragment.newInstance directly.
     */
    @JvmStatic
    public fun newInstance(settingsItem: SettingsItem?): SettingsFragment {
      val fragment: SettingsFragment = SettingsFragment()
      // Kept in a field rather than in arguments; onAttach delivers it to the host and then clears
      // it.
      fragment.pendingItem = settingsItem
      return fragment
    }
  }
}
