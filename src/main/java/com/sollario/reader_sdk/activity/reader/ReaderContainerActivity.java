/*
 * Hosts a reader fragment and keeps the toolbar, footer, menu drawer, floating menu, tutorial and
 * banner ads in step with it. Actions arrive through handleAction, which turns them into parallel
 * lists of actions and item states and hands them to onStateChanged, refreshControls,
 * refreshNavBar and refreshTargetMenu so each control can redraw. setupArguments picks the edition
 * from intent extras, the courier manager or a saved renewal config, and loadContent either
 * reattaches the existing fragment or asks the reader manager to load a new one. Shared state such
 * as mNavBarsAreVisible, mReaderFragment and the ad counter is read and written by many of these
 * paths. The action observer is added in setupComponents, enabled on resume, disabled in onPause
 * and removed in onDestroy, and onPause saves the current edition so a later launch can renew it.
 */
package com.sollario.reader_sdk.activity.reader;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.activity.CustomToolbarActivity;
import com.sollario.reader_sdk.activity.IReaderContainer;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionListener;
import com.sollario.reader_sdk.component.config.EditionState;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.downloads2.edition.IEditionManager;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.menu.IMenuView;
import com.sollario.reader_sdk.component.menu.PSFloatingMenu;
import com.sollario.reader_sdk.component.menu.PSMenuDrawer;
import com.sollario.reader_sdk.component.menu.PSMenuFAB;
import com.sollario.reader_sdk.component.menu.PSMenuHelper;
import com.sollario.reader_sdk.component.navigation.PSNavigationBarView;
import com.sollario.reader_sdk.component.object.config.IConfigItem;
import com.sollario.reader_sdk.component.object.config.IConfigMenu;
import com.sollario.reader_sdk.component.object.config.IConfigNavigationBar;
import com.sollario.reader_sdk.component.object.config.PSAdvert;
import com.sollario.reader_sdk.component.object.config.PSConfigFloatingMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReaderSettings;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBarItems;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.misc.ActionStateHolder;
import com.sollario.reader_sdk.component.preferences.ReaderPreferences;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.component.tutorial.TutorialView;
import com.sollario.reader_sdk.fragment.reader.IReader;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("RtlHardcoded") public abstract class ReaderContainerActivity extends CustomToolbarActivity implements IActionListener, IReaderContainer {

  
  
  /**
   * Log tag, also used as the origin of the Actions this class builds and as the source of every
   * ContentException it reports.
   */
  protected static final String TAG = "PS_" + ReaderContainerActivity.class.getSimpleName();
  
  /**
   * Container views looked up by id in setupAdvert and cast to RelativeLayout there; showAdView
   * and hideAdView change only the visibility of these containers.
   */
  protected View mAdViewToolbar;
  protected View mAdViewFooter;
  /**
   * AdViews created in setupAdvert and added into the containers; each one gets its own refresh
   * schedule from fetchAdd.
   */
  protected AdView mAdViewTop;
  protected AdView mAdViewBottom;
  
  /**
   * Set by setReader. Methods that null-check it do nothing until a reader is attached.
   */
  protected IReader<? extends PageCollection> mReaderFragment;
  /**
   * Comes from the "arg_content_options" parcelable or a default instance; its pageType "normal"
   * is what turns ads on, and its isRenewal flag picks the branch in loadContent.
   */
  protected ContentOptions mInitialContentOptions;
  protected String mRequestedArticleGuid;
  /**
   * -1 means no page was requested; setupArguments then takes pageNum from mInitialContentOptions.
   */
  protected int mRequestedPnum = -1;
  protected String mRequestedEditionGuid;
  /**
   * Taken from the courier manager or the saved renewal config in setupArguments, passed to
   * loadContent, and written back to storage in onPause.
   */
  protected ReaderEdition mCurrentEdition;
  /**
   * One-shot flag armed in setupComponents and cleared by checkForAutoHideNavBars once the delayed
   * hide is posted, so the hide is scheduled only once.
   */
  protected boolean mHideNavBarsAfterDuration;
  protected boolean isFontAdjusterDialogVisible;
  protected boolean isTTSDialogVisible;
  /**
   * Set by handlePageBrowserVisibilityChange; TOGGLE_PAGEBROWSER and autoHideNavBars read it to
   * decide whether a back press should close the browser.
   */
  protected boolean isPageBrowserVisible;

  protected TutorialView mTutorialView;
  protected PSMenuDrawer mMenuDrawer;
  protected PSFloatingMenu mMenuFabView;
  protected PSMenuFAB mMenuFabBtn;
  protected Spinner mPageNumberSpinner;
  protected ImageView mToolbarToggle;

  /**
   * Holds at most five recent actions: when full, add drops the oldest first, so after six adds it
   * holds the second through sixth. Only add is overridden, so other insert methods such as push
   * or addAll do not apply the cap. PAGE_CHANGED looks at the entry before the newest one.
   */
  protected LinkedList<Action> mActionStack = new LinkedList<Action>() {
    int capacity = 5;
  
    @Override
    public boolean add(Action action) {
      if (size() >= capacity) {
        removeFirst();
      }
      return super.add(action);
    }
  };
  
  /**
   * Name of the preferences store that records, per edition guid, whether the page browser was
   * already shown on launch; subclasses can return a different name to keep separate records.
   */
  protected String getEditionPrefsKey() {
    return "edition_opened";
  }
  
  
  /**
   * Hides whichever nav bars exist, passing true when the config uses overlay mode or consumes nav
   * bar space while hidden. An open page browser is closed through onBackPressed, and the
   * visibility flag is cleared even if neither bar exists.
   */
  protected void autoHideNavBars() {
    try {
      if (mHeaderNavBar != null) {
        hideNavBar(getConfigSettings().navbarOverlayMode || getConfigSettings().consumeNavBarSpaceWhenHidden);
      }
      if (mFooterNavBar != null) {
        hideFooterNavBar(getConfigSettings().navbarOverlayMode || getConfigSettings().consumeNavBarSpaceWhenHidden);
      }
      if (isPageBrowserVisible) {
        onBackPressed();
      }
      mNavBarsAreVisible = false;
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  /**
   * removeCallbacksAndMessages(null) drops every pending message on the handler, including a hide
   * posted by checkForAutoHideNavBars. The handler exists only when setupComponents created it,
   * hence the null check.
   */
  protected void cancelAutoHideNavBars() {
    try {
      if (mAutoVisibilityHandler != null) {
        mAutoVisibilityHandler.removeCallbacksAndMessages(null);
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  /**
   * The configured autoHideNavBars value is the postDelayed delay in milliseconds. The handler is
   * created together with the flag in setupComponents, so it is set whenever the flag is true.
   */
  @Override protected void checkForAutoHideNavBars() {
    try {
      if (mHideNavBarsAfterDuration) {
        mAutoVisibilityHandler.postDelayed(this::autoHideNavBars, getConfigSettings().autoHideNavBars);
        mHideNavBarsAfterDuration = false;
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  /**
   * pnum must be above 0 and below the page count, so 0 and values equal to the count are ignored.
   * The page number is turned into a group index through PageGroups, because goToPage takes an
   * index.
   */
  protected void doPageJump(int pnum) {
    try {
      if (mReaderFragment != null && pnum > 0 && pnum < mReaderFragment.getPageCount()) {
        PageGroups groups = mReaderFragment.getPageGroups();
        int indexForPnum = groups.getIndexForPnum(pnum);
        mReaderFragment.goToPage(indexForPnum);
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  /**
   * Re-enables the observer that onPause disabled, so handleAction receives events again. It then
   * resyncs the download state of the edition and shows the ad containers again.
   */
  @Override protected void doPostOnResume(boolean isCreate) {
    super.doPostOnResume(isCreate);
    try {
      ReaderManagerInstance.getInstance().getActionManager().enableObserver(this);
      if (mMenuFabView != null) {
        mMenuFabView.onResume();
      }
      onMenuAndNavLoaded();
      showAdView();
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }
  
  /**
   * Number of ad loads posted since the last PAGE_CHANGED; the schedules of both AdViews read and
   * increment this one counter.
   */
  protected int mAdCount = 0;
  
  /**
   * One executor per AdView, so fetchAdd can stop the old schedule of a view before it starts a
   * new one.
   */
  protected final Map<AdView, ScheduledExecutorService> scheduleTaskExecutors = new HashMap<>();
  /**
   * Refreshes ads on one AdView every 15 seconds, starting at once. Each run passes the work to
   * the PSThreadManager pool. mAdCount is shared by every AdView and is reset by PAGE_CHANGED.
   * Once it reaches 4, the next run shuts that view's executor down.
   */
  protected void fetchAdd(final AdView adView) {
    if (adView != null) {
      try {
  
        // Each AdView keeps its own schedule. Starting a new one shuts down only that view's
        // previous executor, so the top and bottom banners both keep refreshing.
        ScheduledExecutorService previous = scheduleTaskExecutors.get(adView);
        if (previous != null) {
          previous.shutdown();
        }
        // The task on this executor only submits work to PSThreadManager, so its threads are not
        // held while a request is built.
        final ScheduledExecutorService scheduleTaskExecutor = Executors.newScheduledThreadPool(4);
        scheduleTaskExecutors.put(adView, scheduleTaskExecutor);
        // Initial delay 0 means the first request is built at once; each later tick follows 15
        // seconds after the previous one.
        scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
          @Override public void run() {
            PSThreadManager.getInstance().submit(new Runnable() {
              @Override public void run() {
                try {
                  if (mAdCount < 4) {
                    AdRequest.Builder builder = new AdRequest.Builder();
                    // Returns null when the current page is not a ReaderPage or when getContentUrl
                    // fails, and the request is then built without a content URL.
                    String url = getContentUrl();
                    if (!TextUtils.isEmpty(url)) {
                      builder.setContentUrl(url);
                    }
                    final AdRequest adRequest =  builder.build();
                    // The request is built on a worker thread, but loadAd is posted to the view so
                    // it runs on the view's own thread.
                    adView.post(new Runnable() {
                      @Override public void run() {
                        try {
                          adView.loadAd(adRequest);
                        } catch (Throwable tr) {
                          tr.printStackTrace();
                        }
                      }
                    });
                    // The count goes up when the load is posted, not when the ad loads. With a 15
                    // s period and a limit of 4, a lone view gets about four requests over 45 s
                    // (two banners share the four), and the next tick stops the schedule.
                    mAdCount++;
                    Log.e("AdDebug", "advert count " + mAdCount);
                  } else {
                    Log.e("AdDebug", "advert count outside " + mAdCount);
                    // This stops this view's own executor, not one started by a later fetchAdd.
                    scheduleTaskExecutor.shutdown();
                  }
                } catch (Throwable t) {
                  onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                }
              }
            }, "fetchAdd");
          }
        }, 0, 15, TimeUnit.SECONDS);
      } catch (Throwable t) {
        onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
      }
    }
  }
  

  /**
   * Maps the config string to an AdSize with exact, case-sensitive matches; any other value keeps
   * BANNER, so "leaderboard" gives BANNER, not LEADERBOARD.
   */
  protected AdSize getAdType(String adTypeString) {
    AdSize adType = AdSize.BANNER;
    switch (adTypeString) {
      case "BANNER":
        adType =  AdSize.BANNER;
        break;
      case "LARGE_BANNER":
        adType =  AdSize.LARGE_BANNER;
        break;
      case "SMART_BANNER":
        adType =  AdSize.SMART_BANNER;
        break;
      case "FULL_BANNER":
        adType =  AdSize.FULL_BANNER;
        break;
      case "LEADERBOARD":
        adType =  AdSize.LEADERBOARD;
        break;
      case "FLUID":
        adType =  AdSize.FLUID;
        break;
      case "MEDIUM_RECTANGLE":
        adType =  AdSize.MEDIUM_RECTANGLE;
        break;
      case "SEARCH":
        adType =  AdSize.SEARCH;
        break;
    }
    return adType;
  }
  
  /**
   * Returns null both when no floating menu is configured and on failure; setupMenu hides the FAB
   * button when it gets null.
   */
  protected PSConfigFloatingMenu getConfigFloatingMenu() {
    try {
      return ReaderManagerInstance.getInstance().getConfigManager().getReaderFloatingMenu();
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
      return null;
    }
  }
  
  /**
   * The footer config is returned even when it is null; the super fallback is used only when
   * reading it throws.
   */
  @Override protected IConfigNavigationBar getConfigFooterNavBar() {
    try {
      return getConfig().getReader().getFooter();
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
    return super.getConfigFooterNavBar();
  }
  
  @Override protected IConfigNavigationBar getConfigHeaderNavBar() {
    try {
      return getConfig().getReader().getHeader();
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
    return super.getConfigHeaderNavBar();
  }
  
  /**
   * A null result makes setupMenu mark the drawer loaded and lock it closed.
   */
  protected IConfigMenu getConfigMenu() {
    try {
      return getConfig().getReader().getMenu();
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
    return null;
  }
  
  /**
   * Lets refreshNavBar share one code path for header and footer.
   */
  public IConfigNavigationBar getConfigNavBar(boolean isHeader) {
    return isHeader ? getConfigHeaderNavBar() : getConfigFooterNavBar();
  }
  

  /**
   * Copies the field into a local so the null check and the later calls see the same reader even
   * if setReader runs meanwhile on another thread. Only ReaderPage gives a URL: the endpoint
   * manager's share link for its edition guid and page number. Any other page type gives null.
   */
  protected String getContentUrl() {
    try {
      IReader<? extends PageCollection> readerFragment = mReaderFragment;
      if (readerFragment != null) {
        BaseReaderPage currentPage = readerFragment.getCurrentPage();
        if (currentPage instanceof ReaderPage) {
          ReaderPage page = (ReaderPage) currentPage;
          return ReaderManagerInstance.getInstance().getEndpointManager().getShareLink(page.getEditionGuid(), page.getPageNum()).toString();
        }
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
    return null;
  }

  /**
   * Returns the page collection of the reader fragment, not mCurrentEdition, and null before
   * setReader.
   */
  public PageCollection getCurrentEdition() {
    if (mReaderFragment != null) {
      return mReaderFragment.getPageCollection();
    }
    return null;
  }

  /**
   * Factory hook so subclasses can supply their own menu helper; setupMenu passes it the menu
   * states that EditionState has just built.
   */
  protected PSMenuHelper getMenuDrawerHelper(IConfigMenu config, Map<String, SparseArray<PSConfigItemState.ITEM_STATE>> inUseStates) {
    return new PSMenuHelper(config, inUseStates);
  }
  
  
  @Override public IReader<? extends PageCollection> getReader() {
    return mReaderFragment;
  }
  
  
  /**
   * Walks config, reader and settings before it reads advert, so any missing level gives null,
   * which showAdView, hideAdView and setupAdvert treat as no ads.
   */
  protected PSAdvert getReaderAdvert() {
    try {
      if (getConfig() != null
              && getConfig().getReader() != null
              && getConfigSettings() != null
              && getConfigSettings().advert != null) {
        return getConfigSettings().advert;
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
    return null;
  }
  
  
  /**
   * Id of the view that holds the reader fragment; setReader makes this view visible.
   */
  public int getReaderFragmentTarget() {
    return R.id.reader_fragment_target;
  }

  /**
   * Central dispatcher for actions from the action manager. Every non-null action goes onto
   * mActionStack before anything else, even if it is not handled. Returns true for each listed
   * name, and false for a null action, a name not listed, or when a branch throws and the
   * exception is reported.
   */
  @Override public boolean handleAction(final Action action) {
    if (action != null) {
      try {
        mActionStack.add(action);
        
        Action.ActionName name = action.getName();

        Log.d(TAG, "Action: " + name);
        
        boolean hasParams = false;
        HashMap<Action.ActionParam, Object> params = action.getParams();
        if (params != null) {
          hasParams = true;
          // Only the presence of BUTTON_CALL matters, not its value; it cancels any pending
          // auto-hide so the bars stay up after a button press.
          if (params.containsKey(Action.ActionParam.BUTTON_CALL)) {
            cancelAutoHideNavBars();
          }
        }
        
        // DEFAULT unless the STATE param holds an ITEM_STATE; handleSingleAction and the
        // fit-to-width case use this value.
        PSConfigItemState.ITEM_STATE state = PSConfigItemState.ITEM_STATE.DEFAULT;
        if (hasParams) {
          Object stateObj = params.get(Action.ActionParam.STATE);
          if (stateObj instanceof PSConfigItemState.ITEM_STATE) {
            state = (PSConfigItemState.ITEM_STATE) stateObj;
          }
        }
        
        switch (name) {
  
          case PAGE_CHANGED:
         
            // Builds the bookmark, download and first/last page entries for the new page; null
            // means PAGE_NUM was missing, and then the whole block is skipped.
            ActionStateHolder actionStateHolder = handlePageChanged(action, params);
            if (actionStateHolder != null) {
              onStateChanged(actionStateHolder.mActions, actionStateHolder.mStates);
              // In magazine mode a page change hides visible bars, unless the action before this
              // one was a reload or a search load. The entry before it sits at size-2 because this
              // action was pushed at size-1. Example: a stack ending in SEARCHMODE_LOADED,
              // PAGE_CHANGED keeps the bars shown.
              if (getConfigSettings().magazineMode && mNavBarsAreVisible) {
                boolean autoAddToStackHandled = false;
                int size = mActionStack.size();
                if (size > 1) {
                  Action prev = mActionStack.get(size-2);
                  if (prev != null) {
                    switch (prev.getName()) {
                      case RELOADING_PAGE:
                      case RELOADING_EDITION_PAGECOUNT:
                      case SEARCHMODE_LOADED:
                        autoAddToStackHandled = true;
                        break;
                    }
                  }
                }
              
                if (!autoAddToStackHandled) {
                  cancelAutoHideNavBars();
                  autoHideNavBars();
                }
              }
              if (params != null) {
                Object pageNumObj = params.get(Action.ActionParam.PAGE_NUM);
                if (pageNumObj instanceof Integer) {
                  Integer pageNum = (Integer) pageNumObj;
  
                  Log.d(TAG, "Action: " + name + " to " + pageNum);
                }
              }
              // For normal pages each page change resets the shared counter and restarts both ad
              // schedules; fetchAdd does nothing for a view that was never created.
              if (mInitialContentOptions != null && mInitialContentOptions.pageType.equals("normal")) {
                mAdCount = 0;
                fetchAdd(mAdViewTop);
                fetchAdd(mAdViewBottom);
              }
            }
            return true;
    
          case PAGE_OPEN_SPINNER:
  
            // Opens a dialog whose spinner lists page labels; the chosen index goes to
            // handleSpinnerClick.
            openPageNumberSpinner();
            Log.d(TAG, "Action: " + name);

            return true;
            
          case TOGGLE_NAVIGATIONDRAWER:
            // With no drawer the action is logged and still reported as handled.
            if (mMenuDrawer != null) {
              String debugMsg;
              if (mMenuDrawer.isDrawerOpen()) {
                mMenuDrawer.closeDrawer();
                debugMsg = "closed";
              } else {
                mMenuDrawer.openDrawer();
                debugMsg = "opened";
              }
              Log.d(TAG, "Action: " + name + " - " + debugMsg);
            } else {
              Log.e(TAG, "No menu to toggle");
            }
            return true;
            
          // Both names go through onBackPressed, so they close the drawer, floating menu or
          // tutorial first, and leave the activity only when none of these is open.
          case APP_PREVIOUS:
          case TOGGLE_NAVIGATION_CLOSE:
            onBackPressed();
            Log.d(TAG, "Action: " + name);
  
            return true;
            
          case OPEN_ARCHIVE:
            // The target class comes from the class manager. "arg_loadedFromReader" marks the
            // launch as coming from the reader, and the result goes to mActivityLauncher, which
            // only logs it.
            Class<?> pageCls = ReaderManagerInstance.getInstance().getClassManager().getArchiveClass();
            {
              Bundle bundle = new Bundle();
              bundle.putBoolean("arg_loadedFromReader", true);
              Intent intent = new Intent(this, pageCls);
              intent.putExtras(bundle);
              mActivityLauncher.launch(intent);
            }
            Log.d(TAG, "Action: " + name);
  
            return true;

              case OPEN_SEARCH:
                  Class<?> searchClass = ReaderManagerInstance.getInstance().getClassManager().getSearchClass();
                  {
                      Bundle bundle = new Bundle();
                      // Passes the guid of the current fragment's collection so the search screen
                      // covers the open edition.
                      bundle.putString("arg_edition_id", mReaderFragment.getPageCollection().getEditionGuid());
                      bundle.putBoolean("arg_loadedFromReader", true);
                      Intent intent = new Intent(this, searchClass);
                      intent.putExtras(bundle);
                      mActivityLauncher.launch(intent);
                  }
                  Log.d(TAG, "Action: " + name);

                  return true;
                  
          case OPEN_DOWNLOADS:
            Class<?> downloadClass = ReaderManagerInstance.getInstance().getClassManager().getDownloadsClass();
            {
              Bundle bundle = new Bundle();
              bundle.putBoolean("arg_loadedFromReader", true);
              
              // The edition object goes into the bundle only when a courier manager exists and the
              // collection is a ReaderEdition; otherwise only the reader flag is sent.
              if (ReaderManagerInstance.getInstance().getCourierManager() != null) {
                PageCollection pageCollection = mReaderFragment.getPageCollection();
                if (pageCollection instanceof ReaderEdition) {
                  ReaderEdition request = (ReaderEdition) pageCollection;
                  String guid = request.getEditionGuid();
                  ReaderManagerInstance.getInstance().getCourierManager().passObjectViaBundle(bundle, request, guid);
                }
              }
              Intent intent = new Intent(this, downloadClass);
              intent.putExtras(bundle);
              mActivityLauncher.launch(intent);
            }
            Log.d(TAG, "Action: " + name);
            
            return true;
            
          case OPEN_BOOKMARKS:
            Class<?> bookmarkClass = ReaderManagerInstance.getInstance().getClassManager().getBookmarksClass();
            {
              Bundle bundle = new Bundle();
              bundle.putBoolean("arg_loadedFromReader", true);
  
              if (ReaderManagerInstance.getInstance().getCourierManager() != null) {
                PageCollection pageCollection = mReaderFragment.getPageCollection();
                if (pageCollection instanceof ReaderEdition) {
                  ReaderEdition request = (ReaderEdition) pageCollection;
                  String guid = request.getEditionGuid();
                  ReaderManagerInstance.getInstance().getCourierManager().passObjectViaBundle(bundle, request, guid);
                }
              }

              // The bookmarks screen also gets page type "normal", unlike the downloads screen.
              bundle.putString("arg_page_type", "normal");
              
              Intent intent = new Intent(this, bookmarkClass);
              intent.putExtras(bundle);
              mActivityLauncher.launch(intent);
            }
            Log.d(TAG, "Action: " + name);
            return true;

          case DOWNLOAD_EDITION:
            // This listener logs progress and delivery only in debug builds and reports failures;
            // it does not update any control.
            IContentManager.IContentProgressListener progressListener = new IContentManager.IContentProgressListener() {
              @Override public void progressUpdate(String contentId, int progress, PSEditionManager.PSDownloadState state) {
                if (PSUtils.isDebug()) {
                  Log.d(TAG, "Downloaded: " + progress + "%");
                }
              }
              @Override public void deliverContent(IContent content) {
                if (PSUtils.isDebug()) {
                  Log.d(TAG, "Downloaded and unzipped: " + content.getUrl());
                }
              }
              @Override public void failed(ContentException ce) {
                onContentException(ce);
              }
            };
            
            ReaderManagerInstance.getInstance().getEditionManager().get(mReaderFragment.getPageCollection(), progressListener);
            
            Log.d(TAG, "Action: " + name);
            return true;
          case DELETE_EDITION:
            // The success toast shows the collection's display name; a failure is reported first
            // and then a generic failure toast is shown.
            IContentManager.IContentListener<PageCollection> contentListener = new IContentManager.IContentListener<PageCollection>() {
              @Override public void deliverContent(PageCollection content) {
                if (PSUtils.isDebug()) {
                  Log.d(TAG, "Deleted: " + content.getUrl());
                }
                PSUtils.displayToast(ReaderContainerActivity.this, getString(R.string.toast_edition_deleted_success) + ": " + content.getDisplayName());
              }
              @Override public void failed(ContentException ce) {
                onContentException(ce);
                PSUtils.displayToast(ReaderContainerActivity.this, getString(R.string.toast_edition_deleted_failure));
              }
            };
            
            ReaderManagerInstance.getInstance().getEditionManager().remove(mReaderFragment.getPageCollection(), contentListener);

            Log.d(TAG, "Action: " + name);
            return true;

          case ADD_BOOKMARK:
          case REMOVE_BOOKMARK:
          case DOWNLOAD_PAGE:
          case DOWNLOAD_PAGE_FINISHED:
          case OPEN_PREVIOUS_PAGE:
          case OPEN_NEXT_PAGE:
          case DOWNLOAD_EDITION_STARTED:
          case DOWNLOAD_EDITION_FAILED:
          case DOWNLOAD_EDITION_FINISHED:
            // These names need no extra work here: the action and the state read from STATE are
            // refreshed as a single entry.
            handleSingleAction(action, state);
            return true;

          case TOGGLE_FIT_TO_WIDTH:
            // ACTIVE only when FIT_TO_WIDTH is Boolean true; otherwise the STATE-derived value is
            // used. Without params nothing is refreshed, but the action still counts as handled.
            PSConfigItemState.ITEM_STATE fitToWidthState = state;
            if (hasParams) {
              Object fitObj = params.get(Action.ActionParam.FIT_TO_WIDTH);
              if ((fitObj instanceof Boolean) && (Boolean) fitObj) {
                fitToWidthState = PSConfigItemState.ITEM_STATE.ACTIVE;
              }
              handleSingleAction(action, fitToWidthState);
            }

            Log.d(TAG, "Action: " + name);
            return true;

          case CLOSE_FAB:
            if (this.mMenuFabView != null && !this.mMenuFabView.isHidden()) {
              // Hides the floating menu only if it is showing, so an already hidden menu is left
              // alone.
              this.mMenuFabView.shouldHideMenu(true);
            }

            Log.d(TAG, "Action: " + name);
            return true;
            
          case LOAD_CUSTOM_VIEW:
            if (params != null) {
              if (params.size() > 0) {
                Object customView = params.get(Action.ActionParam.CUSTOM_VIEW);
                if (customView instanceof String) {
                  String customViewName = (String) customView;
                  // Only "tutorial", in any letter case, is recognised; other custom view names
                  // are ignored but still return true.
                  if ("tutorial".equalsIgnoreCase(customViewName)) {
                    mTutorialView.showTutorial();
                  }
                }
              }
            }

            Log.d(TAG, "Action: " + name);
            return true;
            
          case EDITION_LOADED:
            // Starts from the page-change entries and adds a fit-to-width entry; null means no
            // params or no reader, and then the whole block is skipped.
            ActionStateHolder tempHolder = handleEditionLoaded(action, params);
            if (tempHolder != null) {
              onStateChanged(tempHolder.mActions, tempHolder.mStates);
              if (params != null) {
                Object pageNumObj = params.get(Action.ActionParam.PAGE_NUM);
                if (pageNumObj instanceof Integer) {
                  Integer pageNum = (Integer) pageNumObj;
                  Log.d(TAG, "Action: " + name + " to " + pageNum);
                }
                Object editionGuidObj = params.get(Action.ActionParam.EDITION_GUID);
                if (editionGuidObj instanceof String) {
                  String editionGuidStr = (String) editionGuidObj;
                  // Shows the page browser once per edition guid when both launch settings are on:
                  // the first load of a guid stores true for it and opens the browser, and later
                  // loads read true and skip it. The pref is written before the browser opens.
                  SharedPreferences prefs = ReaderPreferences.getPrefs(getEditionPrefsKey());
                  boolean storedEditionPreviewed = prefs.getBoolean(editionGuidStr, false);
                  if (getConfigSettings().pageBrowserOnLaunch && getConfigSettings().displayNavBarOnLaunch && !storedEditionPreviewed) {
                    ReaderPreferences.addPref(prefs, editionGuidStr, true);
                    mReaderFragment.showPageBrowser(R.id.pageBrowser_container);
                  }
                }
              }
              // When bars must not show at launch they are hidden as soon as the edition loads.
              if (!getConfigSettings().displayNavBarOnLaunch) {
                autoHideNavBars();
              }
            }
            return true;
          
          case TOGGLE_PAGEBROWSER:
            // Closing goes through onBackPressed so the back-stack rules decide how the browser
            // leaves; opening puts it into pageBrowser_container.
            if (isPageBrowserVisible) {
              onBackPressed();
            } else {
              mReaderFragment.showPageBrowser(R.id.pageBrowser_container);
            }
            return true;
            
          case TOGGLE_PAGEBROWSER_DIALOG:
            // The dialog handlers track visibility and return a single entry, or null when
            // VISIBILITY is missing or not an Integer, in which case nothing is refreshed.
            tempHolder = handlePageBrowserVisibilityChange(action, params);
            if (tempHolder != null) {
              onStateChanged(tempHolder.mActions, tempHolder.mStates);
            }
            return true;
            
          case TOGGLE_TTS_DIALOG:
            tempHolder = handleTTSDialogVisibilityChange(action, params);
            if (tempHolder != null) {
              onStateChanged(tempHolder.mActions, tempHolder.mStates);
            }
            return true;
            
          case FONT_ADJUSTER:
            tempHolder = handleFontAdjusterDialogVisibilityChange(action, params);
            if (tempHolder != null) {
              onStateChanged(tempHolder.mActions, tempHolder.mStates);
            }
            
            return true;
            
          case TOGGLE_VIEW: 

            // Works only in magazine mode. Showing cancels pending hides but does not schedule a
            // new one; hiding also closes an open page browser through autoHideNavBars.
            if (getConfigSettings().magazineMode) {
              cancelAutoHideNavBars();
              mNavBarsAreVisible = !mNavBarsAreVisible;
              if (mNavBarsAreVisible) {
                showNavBar();
                showFooterNavBar();
              } else {
                autoHideNavBars();
              }
            }
            return true;
            
          case PINCH_ZOOM_STATE:
            if (hasParams) {
              // The visibility flag follows VISIBILITY whatever the config says, but bars and ads
              // are touched only when hideNavbarOnPinchToZoom is set. Hiding passes true directly
              // instead of reading overlay settings.
              Object visibility = params.get(Action.ActionParam.VISIBILITY);
              if (visibility instanceof Integer) {
                int vis = (Integer) visibility;
                boolean visible = vis == View.VISIBLE;
                mNavBarsAreVisible = visible;

                if (getConfigSettings().hideNavbarOnPinchToZoom) {
                  if (visible) {
                    cancelAutoHideNavBars();
                    showNavBar();
                    showFooterNavBar();
                    showAdView();
                  } else {
                    hideNavBar(true);
                    hideFooterNavBar(true);
                    hideAdView();
                  }
                }
              }
            }
            
            return true;
            
          case LOAD_STATE_CHANGED:
            // Applies in every mode: VISIBLE cancels any hide and shows both bars; any other
            // Integer value hides them through autoHideNavBars.
            if (hasParams) {
              Object visibility = params.get(Action.ActionParam.VISIBILITY);
              if (visibility instanceof Integer) {
                int vis = (Integer) visibility;
                boolean visible = vis == View.VISIBLE;
                if (visible) {
                  cancelAutoHideNavBars();
                  mNavBarsAreVisible = true;
                  showNavBar();
                  showFooterNavBar();
                } else {
                  autoHideNavBars();
                }
              }
            }
            return true;
            
          case MANUAL_VIEW_TOGGLE:
            // Like TOGGLE_VIEW but without the magazine-mode check; the hide branch clears the
            // flag again inside autoHideNavBars.
            mNavBarsAreVisible =! mNavBarsAreVisible;
            if (mNavBarsAreVisible) {
              cancelAutoHideNavBars();
              showNavBar();
              showFooterNavBar();
            } else {
              autoHideNavBars();
            }
            return true;
            
          case NOT_SUPPORTED:
            // The action manager decides how an unsupported action is shown to the user.
            ReaderManagerInstance.getInstance().getActionManager().handleNotSupported(this, action);
            return true;
        }
      } catch (Throwable t) {
        onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
      }
    }
    return false;
  }

  /**
   * Returns the page-change entries plus a TOGGLE_FIT_TO_WIDTH entry when the action has that
   * param: ACTIVE for true, DEFAULT for false. If PAGE_NUM is missing the lists start empty. A
   * FIT_TO_WIDTH value that is not a Boolean fails the cast, and the method reports it and returns
   * null.
   */
  protected ActionStateHolder handleEditionLoaded(Action action, HashMap<Action.ActionParam, Object> params) {
    try {
      if (params != null && params.size() > 0 && mReaderFragment != null) {
        ArrayList<Action> actions = new ArrayList<>();
        ArrayList<PSConfigItemState.ITEM_STATE> states = new ArrayList<>();
        
        ActionStateHolder pnChanged = handlePageChanged(action, params);
        if (pnChanged != null) {
          actions = pnChanged.mActions;
          states = pnChanged.mStates;
        }
  
        if (action.getParam(Action.ActionParam.FIT_TO_WIDTH) != null) {
          boolean f2w = (Boolean) action.getParam(Action.ActionParam.FIT_TO_WIDTH);
          Action a = new Action(Action.ActionName.TOGGLE_FIT_TO_WIDTH, TAG);
          a.addParam(Action.ActionParam.FIT_TO_WIDTH, f2w);
          actions.add(a);
  
          PSConfigItemState.ITEM_STATE state = PSConfigItemState.ITEM_STATE.DEFAULT;
          if (f2w) {
            state = PSConfigItemState.ITEM_STATE.ACTIVE;
          }
          states.add(state);
        }
  
        ActionStateHolder actionStateHolder = new ActionStateHolder();
        actionStateHolder.mActions = actions;
        actionStateHolder.mStates = states;
        return actionStateHolder;
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
    return null;
  }

  /**
   * Any value other than View.VISIBLE, including INVISIBLE and GONE, counts as hidden and gives
   * DEFAULT.
   */
  protected ActionStateHolder handleFontAdjusterDialogVisibilityChange(Action action, HashMap<Action.ActionParam, Object> params) {
    try {
      if (params != null && params.size() > 0) {
        Object visibility = params.get(Action.ActionParam.VISIBILITY);
        if (visibility instanceof Integer) {
          int visInt = (Integer) visibility;
          boolean visible = visInt == View.VISIBLE;
          ArrayList<Action> actions = new ArrayList<>();
          ArrayList<PSConfigItemState.ITEM_STATE> states = new ArrayList<>();
          PSConfigItemState.ITEM_STATE state = PSConfigItemState.ITEM_STATE.DEFAULT;
          if (visible) {
            this.isFontAdjusterDialogVisible = true;
            state = PSConfigItemState.ITEM_STATE.ACTIVE;
          } else {
            this.isFontAdjusterDialogVisible = false;
          }
          Action a = new Action(Action.ActionName.FONT_ADJUSTER, action.getOrigin());
          actions.add(a);
          states.add(state);
          ActionStateHolder actionStateHolder = new ActionStateHolder();
          actionStateHolder.mActions = actions;
          actionStateHolder.mStates = states;
          return actionStateHolder;
        }
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
    return null;
  }

  /**
   * Showing the browser hides the footer and gives ACTIVE. Hiding it restores the footer only if
   * the bars are meant to be visible, and rebuilds the page-change entries for the current page so
   * the page controls match it again. The TOGGLE_PAGEBROWSER entry always comes last.
   */
  protected ActionStateHolder handlePageBrowserVisibilityChange(Action action, HashMap<Action.ActionParam, Object> params) {
    try {
      if (params != null && params.size() > 0) {
        Object visibility = params.get(Action.ActionParam.VISIBILITY);
        if (visibility instanceof Integer) {
          int visInt = (Integer) visibility;
          boolean visible = visInt == View.VISIBLE;
          ArrayList<Action> actions = new ArrayList<>();
          ArrayList<PSConfigItemState.ITEM_STATE> states = new ArrayList<>();
          PSConfigItemState.ITEM_STATE state = PSConfigItemState.ITEM_STATE.DEFAULT;
          if (visible) {
            this.isPageBrowserVisible = true;
            hideFooterNavBar(false);
            state = PSConfigItemState.ITEM_STATE.ACTIVE;
          } else {
            this.isPageBrowserVisible = false;
            if (mNavBarsAreVisible) {
              showFooterNavBar();
            }
            IReader<? extends PageCollection> reader = mReaderFragment;
            if (reader != null) {
              BaseReaderPage currentPage = reader.getCurrentPage();
              // The instanceof test here only excludes null, since getCurrentPage already returns
              // a BaseReaderPage.
              if (currentPage instanceof BaseReaderPage) {
                Action toSend = new Action(Action.ActionName.PAGE_CHANGED, TAG);
                toSend.setParams(action.getParams());
                toSend.addParam(Action.ActionParam.PAGE_NUM, currentPage.getPageNum());

                boolean bookmarked = currentPage.isBookmarked();
                toSend.addParam(Action.ActionParam.IS_BOOKMARKED, currentPage.getPageNum());
                PSConfigItemState.ITEM_STATE stateBookmarked = PSConfigItemState.ITEM_STATE.DEFAULT;
                if (bookmarked) {
                  stateBookmarked = PSConfigItemState.ITEM_STATE.ACTIVE;
                }
                action.addParam(Action.ActionParam.IS_BOOKMARKED_STATE, stateBookmarked);
                boolean downloaded = currentPage.isDownloaded();
                action.addParam(Action.ActionParam.IS_DOWNLOADED, downloaded);
                PSConfigItemState.ITEM_STATE downloadState = PSConfigItemState.ITEM_STATE.DEFAULT;
                if (downloaded) {
                  downloadState = PSConfigItemState.ITEM_STATE.ACTIVE;
                }
                action.addParam(Action.ActionParam.IS_DOWNLOADED_STATE, downloadState);

                ActionStateHolder actionStateHolder = handlePageChanged(toSend, toSend.getParams());
                if (actionStateHolder != null) {
                  actions = actionStateHolder.mActions;
                  states = actionStateHolder.mStates;
                }
              }
            }
          }
          Action a = new Action(Action.ActionName.TOGGLE_PAGEBROWSER, action.getOrigin());
          actions.add(a);
          states.add(state);
          ActionStateHolder actionStateHolder = new ActionStateHolder();
          actionStateHolder.mActions = actions;
          actionStateHolder.mStates = states;
          return actionStateHolder;
        }
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
    return null;
  }

  /**
   * Needs an Integer PAGE_NUM, or returns null. ADD_BOOKMARK and DOWNLOAD_PAGE entries are always
   * made, with states read from the action, which may be null. Previous and next entries are added
   * only when the first-page or last-page state is present. Example: PAGE_NUM 3 with only
   * IS_FIRSTPAGE_STATE gives three entries. Index i of states belongs to index i of actions, and
   * the refresh methods depend on that pairing.
   */
  public ActionStateHolder handlePageChanged(Action action, HashMap<Action.ActionParam, Object> params) {
    if (params != null) {
      try {
        Object pageNumObj = params.get(Action.ActionParam.PAGE_NUM);

        if (pageNumObj instanceof Integer) {
          Integer pageNum = (Integer) pageNumObj;

          ArrayList<Action> actions = new ArrayList<>();
          ArrayList<PSConfigItemState.ITEM_STATE> states = new ArrayList<>();

          Action bookmarkToggle = new Action(Action.ActionName.ADD_BOOKMARK, action.getOrigin());
          bookmarkToggle.setParams(action.getParams());
          PSConfigItemState.ITEM_STATE state = (PSConfigItemState.ITEM_STATE) action.getParam(Action.ActionParam.IS_BOOKMARKED_STATE);
          actions.add(bookmarkToggle);
          states.add(state);

          Action dlPage = new Action(Action.ActionName.DOWNLOAD_PAGE, action.getOrigin());
          dlPage.setParams(action.getParams());
          PSConfigItemState.ITEM_STATE downloadedState = (PSConfigItemState.ITEM_STATE) action.getParam(Action.ActionParam.IS_DOWNLOADED_STATE);
          actions.add(dlPage);
          states.add(downloadedState);

          if (action.getParam(Action.ActionParam.IS_FIRSTPAGE_STATE) != null) {
            Action previousPage = new Action(Action.ActionName.OPEN_PREVIOUS_PAGE, action.getOrigin());
            previousPage.setParams(action.getParams());
            PSConfigItemState.ITEM_STATE firstPageState = (PSConfigItemState.ITEM_STATE) action.getParam(Action.ActionParam.IS_FIRSTPAGE_STATE);
            actions.add(previousPage);
            states.add(firstPageState);
          }

          if (action.getParam(Action.ActionParam.IS_LASTPAGE_STATE) != null) {
            Action nextPage = new Action(Action.ActionName.OPEN_NEXT_PAGE, action.getOrigin());
            nextPage.setParams(action.getParams());
            PSConfigItemState.ITEM_STATE lastPageState = (PSConfigItemState.ITEM_STATE) action.getParam(Action.ActionParam.IS_LASTPAGE_STATE);
            actions.add(nextPage);
            states.add(lastPageState);
          }
          ActionStateHolder actionStateHolder = new ActionStateHolder();
          actionStateHolder.mActions = actions;
          actionStateHolder.mStates = states;
          return actionStateHolder;
        }
      } catch (Throwable t) {
        onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
      }
    }
    return null;
  }

  /**
   * Wraps one action and state into one-element parallel lists. Unlike handleAction, this does not
   * push the action onto mActionStack.
   */
  protected void handleSingleAction(Action action, PSConfigItemState.ITEM_STATE state) {
    try {
      ArrayList<Action> actions = new ArrayList<>();
      ArrayList<PSConfigItemState.ITEM_STATE> states = new ArrayList<>();

      actions.add(action);
      states.add(state);

      onStateChanged(actions, states);

      Log.d(TAG, "Action: " + action);
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  /**
   * The spinner position is a page-group index, since loadSpinnerAdapter builds one label per
   * group index, so it goes straight to goToPage with no page-number conversion.
   */
  protected void handleSpinnerClick(int selection) {
    try {
      if (mReaderFragment != null) {
        mReaderFragment.goToPage(selection);
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  protected ActionStateHolder handleTTSDialogVisibilityChange(Action action, HashMap<Action.ActionParam, Object> params) {
    try {
      if (params != null && params.size() > 0) {
        Object visibility = params.get(Action.ActionParam.VISIBILITY);
        if (visibility instanceof Integer) {
          int visInt = (Integer) visibility;
          boolean visible = visInt == View.VISIBLE;
          ArrayList<Action> actions = new ArrayList<>();
          ArrayList<PSConfigItemState.ITEM_STATE> states = new ArrayList<>();
          PSConfigItemState.ITEM_STATE state = PSConfigItemState.ITEM_STATE.DEFAULT;
          if (visible) {
            this.isTTSDialogVisible = true;
            state = PSConfigItemState.ITEM_STATE.ACTIVE;
          } else {
            this.isTTSDialogVisible = false;
          }
          Action a = new Action(Action.ActionName.TOGGLE_TTS_DIALOG, action.getOrigin());
          actions.add(a);
          states.add(state);
          ActionStateHolder actionStateHolder = new ActionStateHolder();
          actionStateHolder.mActions = actions;
          actionStateHolder.mStates = states;
          return actionStateHolder;
        }
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
    return null;
  }

  /**
   * Only containers whose flag is set in the advert config are hidden; the AdViews inside keep
   * their refresh schedules.
   */
  protected void hideAdView() {
    try {
      PSAdvert advert = getReaderAdvert();
      if (advert != null) {
        
        if (advert.showTopBarAd) {
          if (mAdViewToolbar != null) {
            mAdViewToolbar.setVisibility(View.GONE);
          }
        }
        if (advert.showBottomBarAd) {
          if (mAdViewFooter != null) {
            mAdViewFooter.setVisibility(View.GONE);
          }
        }
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }
  
  /**
   * Reuses the edition, options and listener that setupArguments and the base class already set;
   * onNewIntent calls it after new arguments are read.
   */
  @Override public void loadContent() {
    try {
      loadContent(mCurrentEdition, mInitialContentOptions, mLoadListener);
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  /**
   * One label per page group, taken from getPageNumberString(i), so position i maps to group index
   * i. Both view callbacks inflate a fresh row each time and apply the primary font when one is
   * set. The spinner starts at the fragment's current page index.
   */
  protected void loadSpinnerAdapter(Spinner spinner, PageGroups pageGroups) {
    try {
      final List<String> pageLabels = new ArrayList<>(pageGroups.size());
      for (int i = 0; i < pageGroups.size(); i++) {
        pageLabels.add(mReaderFragment.getPageNumberString(i));
      }

      spinner.setAdapter(new ArrayAdapter<String>(this, R.layout.view_pagenumber, pageLabels) {
        @Override public View getDropDownView(int position, View convertView, ViewGroup parent) {
          View view = null;
          try {
            view = getLayoutInflater().inflate(R.layout.view_pagenumber, parent, false);
            TextView textView = (TextView) view.findViewById(R.id.text1);
            if (ReaderContainerActivity.this.mPrimaryFont != null) {
              textView.setTypeface(ReaderContainerActivity.this.mPrimaryFont);
            }
            textView.setText(String.valueOf(pageLabels.get(position)));
          } catch (Throwable t) {
            ReaderContainerActivity.this.onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
          }
          return view;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
          View view = null;
          try {
            view = getLayoutInflater().inflate(R.layout.view_pagenumber, parent, false);
            TextView textView = (TextView) view.findViewById(R.id.text1);
            if (ReaderContainerActivity.this.mPrimaryFont != null) {
              textView.setTypeface(ReaderContainerActivity.this.mPrimaryFont);
            }
            textView.setText(String.valueOf(pageLabels.get(position)));
          } catch (Throwable t) {
            ReaderContainerActivity.this.onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
          }
          return view;
        }
      });
      spinner.setSelection(mReaderFragment.getCurrentPageIndex());
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }
  
  /**
   * Registered as a field initializer, before the activity is created, as
   * registerForActivityResult requires. The callback only logs, so results from launched screens
   * are not used.
   */
  protected ActivityResultLauncher<Intent> mActivityLauncher =
          registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                  new ActivityResultCallback<ActivityResult>() {
                    @Override public void onActivityResult(ActivityResult result) {
                      Log.d(TAG, "onActivityResult: ");
                    }
                  });
  
  
  
  
  /**
   * Back presses close overlays in a fixed order: drawer, floating menu, tutorial, then one
   * fragment back-stack entry. The last back-stack entry is never popped here; the default back
   * handling runs instead.
   */
  @Override public void onBackPressed() {
    try {
      int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
      if (mMenuDrawer != null && mMenuDrawer.isDrawerOpen()) {
        mMenuDrawer.closeDrawer();
      } else if (mMenuFabView != null && !mMenuFabView.isHidden()) {
        mMenuFabView.shouldHideMenu(true);
      } else if (mTutorialView != null && !mTutorialView.isHidden()) {
        mTutorialView.hideTutorial();
      } else if (backStackEntryCount > 1) {
        getSupportFragmentManager().popBackStack();
      } else {
        super.onBackPressed();
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    try {
      // The menu is hidden at once. 333 ms later it is moved to its new position and opened again
      // only if it was open before, which gives the new configuration's layout time to run.
      if (mMenuFabView != null && mMenuFabBtn != null) {
        boolean isHidden = mMenuFabView.isHidden();
        mMenuFabView.shouldHideMenu(true);
        mMenuFabView.postDelayed(() -> {
          mMenuFabView.updatePosition();
          if (!isHidden) {
            mMenuFabView.shouldHideMenu(false);
          }
        }, 333);
      }
      onConfigurationUpdated();
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  /**
   * Reads the page-browser height fraction from resources again, as a value can differ between
   * configurations, and writes it onto the container's constraint layout params.
   */
  protected void onConfigurationUpdated() {
    try {
        View pageBrowserContainer = findViewById(R.id.pageBrowser_container);
        if (pageBrowserContainer != null) {
          ConstraintLayout.LayoutParams pageBrowserLp = (ConstraintLayout.LayoutParams) pageBrowserContainer.getLayoutParams();
          TypedValue outValue = new TypedValue();
          getResources().getValue(R.dimen.page_browser_height_percentage, outValue, true);
          float pbPerc = outValue.getFloat();
          pageBrowserLp.matchConstraintPercentHeight = pbPerc;
        }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  /**
   * Unregisters from the action manager and releases both menus before the activity is destroyed.
   */
  @Override protected void onDestroy() {
    try {
      ReaderManagerInstance.getInstance().getActionManager().removeObserver(this);
      if (mMenuDrawer != null) {
        mMenuDrawer.onDestroy();
      }
      if (mMenuFabView != null) {
        mMenuFabView.onDestroy();
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
    super.onDestroy();
  }
  
  /**
   * The floating menu and the drawer both report through onMenuAndNavLoaded, so the download-state
   * sync waits for whichever loads last.
   */
  public void onFloatingMenuLoaded() {
    try {
      onMenuAndNavLoaded();
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }
  
  /**
   * A missing component counts as loaded, so this waits only for the ones that exist. It then
   * sends the edition's download state: downloaded gives FINISHED with INACTIVE, in progress gives
   * STARTED with ACTIVE, and anything else gives FAILED with DEFAULT. FAILED goes through
   * handleSingleAction, so unlike the other two it is not pushed onto mActionStack.
   */
  public void onMenuAndNavLoaded() {
    try {
      boolean isNavLoaded = mHeaderNavBar == null || mHeaderNavBar.isLoaded();
      boolean isMenuDrawerLoaded = mMenuDrawer == null || mMenuDrawer.isLoaded();
      boolean isMenuFabLoaded = mMenuFabView == null || mMenuFabView.isLoaded();

      if (isMenuDrawerLoaded && isNavLoaded && isMenuFabLoaded) {
        if (mReaderFragment != null) {
          PageCollection pageCollection = mReaderFragment.getPageCollection();
          if (pageCollection != null) {

            IEditionManager editionManager = ReaderManagerInstance.getInstance().getEditionManager();
            if (editionManager.isDownloaded(pageCollection)) {
              Action action = new Action(Action.ActionName.DOWNLOAD_EDITION_FINISHED, TAG);
              action.addParam(Action.ActionParam.STATE, PSConfigItemState.ITEM_STATE.INACTIVE);
              action.addParam(Action.ActionParam.EDITION_GUID, pageCollection.getEditionGuid());
              handleAction(action);
            } else if (editionManager.isInProgress(pageCollection)) {
              Action action = new Action(Action.ActionName.DOWNLOAD_EDITION_STARTED, TAG);
              action.addParam(Action.ActionParam.STATE, PSConfigItemState.ITEM_STATE.ACTIVE);
              action.addParam(Action.ActionParam.EDITION_GUID, pageCollection.getEditionGuid());
              handleAction(action);
            } else {
              Action action = new Action(Action.ActionName.DOWNLOAD_EDITION_FAILED, TAG);
              action.addParam(Action.ActionParam.STATE, PSConfigItemState.ITEM_STATE.DEFAULT);
              action.addParam(Action.ActionParam.EDITION_GUID, pageCollection.getEditionGuid());
              handleSingleAction(action, PSConfigItemState.ITEM_STATE.DEFAULT);
            }

          }
        }
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }
  
  public void onMenuLoaded() {
    try {
      onMenuAndNavLoaded();
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }
  
  /**
   * Copies the current page label to both bars and rebuilds both menus, leaving out items held in
   * the header's removed repository. A reset also resends the download state. The super call sits
   * outside the try, so it runs even when these steps fail.
   */
  @Override public void onNavBarLoaded(boolean resetMenuDrawer) {
    try {
      if (mReaderFragment != null) {
        mHeaderNavBar.updatePageLabel(mReaderFragment.getPageNumberLabel(), false);
        mFooterNavBar.updatePageLabel(mReaderFragment.getPageNumberLabel(), false);
      }
      if (mMenuDrawer != null) {
        mMenuDrawer.updateMenuContent(getConfigMenu(), mHeaderNavBar.getRemovedRepository(), resetMenuDrawer);
      }
      if (mMenuFabView != null) {
        mMenuFabView.updateMenuContent(getConfigFloatingMenu(), mHeaderNavBar.getRemovedRepository(), resetMenuDrawer);
      }

      if (resetMenuDrawer) {
        onMenuAndNavLoaded();
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
    super.onNavBarLoaded(resetMenuDrawer);
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    try {
      // The new intent has to be stored before setupArguments, since that method reads
      // getIntent().
      setIntent(intent);

      setupArguments();
      if (mReaderFragment != null) {
        // Resets first-load on the fragment before the reload.
        mReaderFragment.resetFirstLoad();
      }
      loadContent();
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    try {
      if (item.getItemId() == android.R.id.home) {
        // The toolbar home button opens the drawer instead of going up.
        mMenuDrawer.openDrawer();
        return true;
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
    return super.onOptionsItemSelected(item);
  }

  @Override protected void onPause() {
    try {
      // Disables the observer so no actions are handled while paused; doPostOnResume enables it
      // again.
      ReaderManagerInstance.getInstance().getActionManager().disableObserver(this);
      if (mMenuFabView != null) {
        mMenuFabView.onPause();
      }
      
      // Saves mCurrentEdition under getRenewEditionFileName; setupArguments reads it back under
      // the same name when the intent brings no edition.
      if (savePSConfig()) {
        ReaderManagerInstance.getInstance();
        ReaderManager.saveReaderConfig(mCurrentEdition, getRenewEditionFileName());
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
    super.onPause();
  }

  
  
  
  
  /**
   * The file name for the renewal save and read; both sides use this method, so an override
   * changes both.
   */
  protected String getRenewEditionFileName() {
    return "renewal_readercontainerfilename";
  }

  /**
   * Hook that lets subclasses turn off the renewal save in onPause.
   */
  protected boolean savePSConfig() {
    return true;
  }
  
  /**
   * Looks up the current page, or null when there is no reader or no page, and passes the parallel
   * lists on to refreshControls.
   */
  public void onStateChanged(final ArrayList<Action> actions, final ArrayList<PSConfigItemState.ITEM_STATE> states) {
    try {
      BaseReaderPage currentPage = mReaderFragment != null ? mReaderFragment.getCurrentPage() != null ? mReaderFragment.getCurrentPage() : null : null;
      refreshControls(currentPage, actions, states);
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  @SuppressLint("InflateParams")
  public void openPageNumberSpinner() {
    try {
      LayoutInflater li = LayoutInflater.from(this);
      // Passing null as parent means the root layout params of the inflated view are not applied;
      // the dialog gets its own params.
      final View promptsView = li.inflate(R.layout.view_reader_pagenumber, null);
      AlertDialog.Builder dialog = new AlertDialog.Builder(this).setView(promptsView);
      final AlertDialog alert = dialog.create();

      final Spinner spinner = (Spinner) promptsView.findViewById(R.id.spinnerView);
      Button spinnerButton = (Button) promptsView.findViewById(R.id.spinnerButton);

      if (spinner != null) {
        // If the inflated layout has no spinner, the spinner from an earlier dialog is kept.
        mPageNumberSpinner = spinner;
      }
      // The spinner is filled on the first layout pass of the dialog view, and the listener then
      // removes itself so it runs only once.
      promptsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override public void onGlobalLayout() {
          try {
            updateSpinnerContent(mPageNumberSpinner);
            promptsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          } catch (Throwable t) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
          }
        }
      });

      spinnerButton.setOnClickListener(view -> {
        try {
          final int selection = mPageNumberSpinner.getSelectedItemPosition();
          // getSelectedItemPosition gives -1 when nothing is selected; the dialog is then
          // dismissed without a jump.
          if (selection > -1) {
            handleSpinnerClick(selection);
          }
          alert.dismiss();
        } catch (Throwable t) {
          onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
      });
      alert.show();
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  public void refreshControls(BaseReaderPage currentPage, ArrayList<Action> actions, ArrayList<PSConfigItemState.ITEM_STATE> states) {
    try {
      // Each bar is refreshed and rebuilt first, and each returns whether anything changed.
      boolean headerChanged = refreshNavBar(actions, states, true);
      boolean footerChanged = refreshNavBar(actions, states, false);

      // Nav bars are re-laid out unless only the menu drawer was refreshed
      boolean shouldRelayout = mMenuDrawer == null || !refreshTargetMenu(mMenuDrawer, actions, states, getConfigMenu());
      // When a floating menu exists it is refreshed as well and always triggers a relayout.
      // Example: the drawer is refreshed, there is no FAB, and the header changed, so no relayout;
      // add a FAB and the header is re-laid out.
      if (mMenuFabView != null) {
        refreshTargetMenu(mMenuFabView, actions, states, getConfigFloatingMenu());
        mMenuFabView.refreshToolbars(actions, states);
        shouldRelayout = true;
      }
      if (shouldRelayout && (headerChanged || footerChanged)) {
        // Setting the same layout params again asks the changed bar for a new layout;
        // runOnUiThread runs the block at once when already on the UI thread.
        runOnUiThread(() -> {
          try {
            if (headerChanged) {
              if (mHeaderNavBar != null) {
                ViewGroup.LayoutParams layoutParams = mHeaderNavBar.getLayoutParams();
                mHeaderNavBar.setLayoutParams(layoutParams);
              }
            }
            
            if (footerChanged) {
              if (mFooterNavBar != null) {
                ViewGroup.LayoutParams layoutParams = mFooterNavBar.getLayoutParams();
                mFooterNavBar.setLayoutParams(layoutParams);
              }
            }
          } catch (Throwable t) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
          }
        });
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  /**
   * Returns false and does nothing for a bar that is missing, hidden or not yet loaded. Otherwise
   * the bar counts as changed when any action changes item indexes in any area, when the action
   * list is null or empty, or when any left, middle or right item has exactly one state. A changed
   * bar is rebuilt from its config. Example: ADD_BOOKMARK giving {LEFT: []} and no single-state
   * item leaves the bar alone.
   */
  public boolean refreshNavBar(ArrayList<Action> actions, ArrayList<PSConfigItemState.ITEM_STATE> states, boolean isHeader) {
    try {
      PSNavigationBarView navBarView = isHeader ? mHeaderNavBar : mFooterNavBar;
      if (navBarView != null && navBarView.getLifeCycleState() != PSNavigationBarView.NavBar_LifeCycle.HIDDEN && navBarView.isLoaded()) {
        IConfigNavigationBar navBarConfig = getConfigNavBar(isHeader);
        boolean hasUpdated = false;
  
        PSConfigNavigationBarItems items = navBarConfig != null && navBarConfig.getItems() != null ? navBarConfig.getItems() : null;
        if (items != null) {
          EditionState editionState = ReaderManagerInstance.getInstance().getConfigManager().getEditionState();
          if (editionState != null) {
            // An empty or null action list always counts as an update, so the bar is rebuilt.
            int actionCount = actions != null ? actions.size() : 0;
            if (actionCount > 0) {
              for (int i=0;i<actionCount;i++) {
                Action action = actions.get(i);
                PSConfigItemState.ITEM_STATE state = states.get(i);
                Map<PSNavigationBarView.NavBar_Area, List<Integer>> m = editionState.updateNavBarStates(action, state, items, isHeader);
                if (m != null) {
                  Set<PSNavigationBarView.NavBar_Area> keys = m.keySet();
                  Iterator<PSNavigationBarView.NavBar_Area> iterator = keys.iterator();
                  while (iterator.hasNext()) {
                    PSNavigationBarView.NavBar_Area area = iterator.next();
                    List<Integer> updateIndexes = m.get(area);
                    if (updateIndexes != null && updateIndexes.size() > 0) {
                      hasUpdated = true;
                    }
                  }
                }
              }
            } else {
              hasUpdated = true;
            }
          }
          /*
               If any item in the config has a single state, always refresh
               */
          List<IConfigItem> leftItems = items.left;
          if (!hasUpdated &&leftItems != null) {
            for (IConfigItem item : leftItems) {
              if (item.getStates() != null && item.getStates().size() == 1) {
                hasUpdated = true;
                break;
              }
            }
          }
          List<IConfigItem> middleItems = items.middle;
          if (!hasUpdated && middleItems != null) {
            for (IConfigItem item : middleItems) {
              if (item.getStates() != null && item.getStates().size() == 1) {
                hasUpdated = true;
                break;
              }
            }
          }
          List<IConfigItem> rightItems = items.right;
          if (!hasUpdated &&rightItems != null) {
            for (IConfigItem item : rightItems) {
              if (item.getStates() != null && item.getStates().size() == 1) {
                hasUpdated = true;
                break;
              }
            }
          }
        }
        if (hasUpdated) {
          if (isHeader) {
            setupHeaderNavBar(navBarConfig, false, true);
          } else {
            setupFooterNavBar(navBarConfig, false, true);
          }
        }
        return hasUpdated;
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
    return false;
  }
  
  /**
   * Runs every action over every section in the menu's item map and calls refreshMenu once, and
   * only if something changed and the view is loaded. A null menu config makes getItemMap throw;
   * the exception is reported and the method returns false.
   */
  public boolean refreshTargetMenu(IMenuView menuView, ArrayList<Action> actions, ArrayList<PSConfigItemState.ITEM_STATE> states, IConfigMenu menu) {
    try {
      if (menuView != null) {
        EditionState editionState = menuView.getEditionState();
        if (editionState != null && actions != null && states != null) {
          int count = actions.size();
          if (count > 0 && states.size() > 0) {
            Map<String, List<IConfigItem>> map = menu.getItemMap();
            Set<Map.Entry<String, List<IConfigItem>>> entrySet = map.entrySet();
            Iterator<Map.Entry<String, List<IConfigItem>>> entryIterator = entrySet.iterator();
            boolean hasUpdated = false;

            while (entryIterator.hasNext()) {
              Map.Entry<String, List<IConfigItem>> entry = entryIterator.next();
              List<IConfigItem> items = entry.getValue();
              for (int i=0;i<count;i++) {
                Action action = actions.get(i);
                PSConfigItemState.ITEM_STATE state = states.get(i);
                List<Integer> updatedIndexes = editionState.updateMenuStates(action, state, entry.getKey(), items);
                if (updatedIndexes != null && updatedIndexes.size() > 0) {
                  hasUpdated = true;
                }
              }
            }

            if (hasUpdated && menuView.isLoaded()) {
              menuView.refreshMenu();
              return true;
            }
          }
        }
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
    return false;
  }
  
  /**
   * Puts the tutorial at the FAB's starting point, moved up by the header height: a FAB at y 900
   * with a 120 px header gives 780. The FAB then returns to its starting point and cannot be
   * dragged until the tutorial's hidden callback allows it again.
   */
  protected void resetFabPosition() {
    try {
      if (mTutorialView != null && mMenuFabBtn != null) {
        float[] pos = mMenuFabBtn.getInitialPosition();
        mTutorialView.updatePosition(pos[0], pos[1] - (mHeaderNavBar != null ? mHeaderNavBar.getHeight() : 0));
        mMenuFabBtn.resetPosition();
        mMenuFabBtn.disableDrag();
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  /**
   * The reference is stored at once, while the container is made visible only when the posted
   * runnable runs on the view's thread.
   */
  @Override public <T extends PageCollection> void setReader(IReader<T> reader) {
    try {
      final View fragmentContainer = findViewById(getReaderFragmentTarget());
      if (fragmentContainer != null && fragmentContainer.getVisibility() != View.VISIBLE) {
        fragmentContainer.post(new Runnable() {
          @Override
          public void run() {
            fragmentContainer.setVisibility(View.VISIBLE);
          }
        });
      }
      mReaderFragment = reader;
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  /**
   * MobileAds is initialised whenever an advert config exists, but AdViews are made only for
   * "normal" pages. Both banners use the same unit id and size, and each starts its refresh
   * schedule as soon as it is added.
   */
  protected void setupAdvert() {
    try {
      if (getReaderAdvert() != null) {
        PSAdvert advert = getReaderAdvert();
        /*
              Ads
             */
            MobileAds.initialize(this);
            if (mInitialContentOptions != null && mInitialContentOptions.pageType.equals("normal")) {

              mAdViewToolbar = findViewById(R.id.adViewToolbar);
              mAdViewFooter = findViewById(R.id.adViewFooter);

              String adUnit = advert.adUnit;
              AdSize adType = getAdType(advert.adType);

              if (mAdViewToolbar != null && advert.showTopBarAd) {
                mAdViewToolbar.setVisibility(View.VISIBLE);
                mAdViewTop = new AdView(this);
                mAdViewTop.setAdSize(adType);
                mAdViewTop.setAdUnitId(adUnit);
                ((RelativeLayout) mAdViewToolbar).addView(mAdViewTop);
                
                fetchAdd(mAdViewTop);
              }

              if (mAdViewFooter != null && advert.showBottomBarAd) {
                mAdViewFooter.setVisibility(View.VISIBLE);
                mAdViewBottom = new AdView(this);
                mAdViewBottom.setAdSize(adType);
                mAdViewBottom.setAdUnitId(adUnit);
                ((RelativeLayout) mAdViewFooter).addView(mAdViewBottom);

                fetchAdd(mAdViewBottom);
              }
            }
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  /**
   * Order of lookup: the editionGuid extra, then the courier object, then the saved renewal
   * edition. finish() only schedules the close, so the rest of the method still runs.
   */
  @Override public void setupArguments() {
    super.setupArguments();
    try {
      Bundle args = getIntent().getExtras();
      if (args != null) {
        try {
          boolean hasContentOptions = false;
          if (args.containsKey("editionGuid")) {
            mRequestedEditionGuid = args.getString("editionGuid");
            // pnum is read as a String; a value that does not parse throws, the inner catch
            // reports it, and the steps below are skipped.
            mRequestedPnum = Integer.parseInt(args.getString("pnum", "-1"));
            mRequestedArticleGuid = args.getString("articleGuid");
          } else {
            if (ReaderManagerInstance.getInstance().getCourierManager() != null) {
              Object object = ReaderManagerInstance.getInstance().getCourierManager().obtainObjectFromIntent(getIntent());
              if (object instanceof ReaderEdition) {
                mCurrentEdition = (ReaderEdition) object;
              }
            }
          }
          
          if (mCurrentEdition == null) {
            Object renewEdition = ReaderManagerInstance.getInstance().getSavedConfig(getRenewEditionFileName());
            if (renewEdition instanceof ReaderEdition) {
              mCurrentEdition = (ReaderEdition) renewEdition;
            } else {
              finish();
            }
            // Any path that needed the saved config marks the options as a renewal, so loadContent
            // reattaches the existing fragment instead of loading the reader again.
            hasContentOptions = true;
          }
          
          // Options are replaced only on first load or when none exist yet; an intent without the
          // parcelable falls back to a default ContentOptions.
          if (mInitialContentOptions == null || mFirstLoad) {
            ContentOptions contentOptions = args.getParcelable("arg_content_options");
            if (contentOptions != null) {
              mInitialContentOptions = contentOptions;
            }
            
            if (mInitialContentOptions == null) {
              mInitialContentOptions = new ContentOptions();
            }
          }
          
          if (mRequestedPnum == -1) {
            mRequestedPnum = mInitialContentOptions.pageNum;
          }
          
          if (TextUtils.isEmpty(mRequestedArticleGuid)) {
            mRequestedArticleGuid = mInitialContentOptions.pageId;
          }
          
          if (hasContentOptions) {
            mInitialContentOptions.isRenewal = true;
          }
        } catch (Throwable t) {
          onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  /**
   * Registers as an action observer. If bars are hidden at launch no handler is made, and
   * cancelAutoHideNavBars copes with that. Otherwise -999 turns auto-hide off; any other value
   * creates the handler and arms the one-shot hide. The no-arg Handler binds to the looper of the
   * calling thread.
   */
  @Override public void setupComponents() {
    super.setupComponents();
    try {
      ReaderManagerInstance.getInstance().getActionManager().addObserver(this);
      if (!getConfigSettings().displayNavBarOnLaunch) {
        mNavBarsAreVisible = false;
      } else if (getConfigSettings().autoHideNavBars != -999) {
        mAutoVisibilityHandler = new Handler();
        mHideNavBarsAfterDuration = true;
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  public void setupMenu() {
    try {
      // With a menu config the drawer gets the shared EditionState, and its menu states are set up
      // before the helper is built, since the helper takes getMenuStates. The header toolbar
      // becomes the support action bar. Without a config the drawer is marked loaded, so
      // onMenuAndNavLoaded does not wait for it, and it is locked closed.
      mMenuDrawer = findViewById(R.id.menu_drawerLayout);
      if (mMenuDrawer != null) {
        final IConfigMenu menuConfig = getConfigMenu();
        if (menuConfig != null) {
          Toolbar toolbar = null;
          if (mHeaderNavBar != null) {
            toolbar = mHeaderNavBar.getToolbar();
          }

          LoadingCallback loadingCallback = new LoadingCallback() {
            @Override public void failed(ContentException ce) {
              try {
                mMenuDrawer.closeDrawers();
                mMenuDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                onContentException(ce);
              } catch (Throwable t) {
                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
              }
            }
            @Override public void loaded(boolean isLoaded) {
              try {
                mMenuDrawer.setLoaded(true);
                onMenuLoaded();
              } catch (Throwable t) {
                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
              }
            }
          };
          EditionState editionState = ReaderManagerInstance.getInstance().getConfigManager().getEditionState();
          mMenuDrawer.setEditionState(editionState);
          editionState.setupMenuStates(menuConfig);
          PSMenuHelper menuHelper = getMenuDrawerHelper(menuConfig, editionState.getMenuStates());

          mMenuDrawer.setup(this, toolbar, menuHelper, loadingCallback);
          setSupportActionBar(toolbar);
        } else {
          mMenuDrawer.setLoaded(true);
          mMenuDrawer.closeDrawers();
          mMenuDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
      }

      // The FAB button is shown only when a floating menu config and its view both exist;
      // otherwise it is set to GONE.
      mMenuFabBtn = findViewById(R.id.menu_fab);
      if (getConfigFloatingMenu() != null) {
        if (getConfigFloatingMenu().getFab() != null) {
          mMenuFabBtn.setup(getConfigFloatingMenu().getFab());
        }

        mMenuFabView = findViewById(R.id.menu_fab_floatingMenu);
        if (mMenuFabView != null) {
          LoadingCallback loadingCallback = new LoadingCallback() {
            @Override public void failed(ContentException ce) {
              try {
                onContentException(ce);
              } catch (Throwable t) {
                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
              }
            }

            @Override
            public void loaded(boolean isLoaded) {
              try {
                onFloatingMenuLoaded();
              } catch (Throwable t) {
                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
              }
            }
          };
          
          mMenuFabView.setup(mMenuFabBtn, getConfigFloatingMenu(), mUiHandler, loadingCallback);

          if (mMenuFabBtn != null) {
            // Dragging the FAB calls this listener, which moves the floating menu with the button.
            mMenuFabBtn.mListener = () -> {
              try {
                if (mMenuFabView != null) {
                  mMenuFabView.updatePosition();
                }
              } catch (Throwable t) {
                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
              }
            };


            mMenuFabBtn.setOnClickListener(view -> {
              try {
                // A tap does not toggle the menu while the tutorial is showing.
                if (mTutorialView == null || mTutorialView.isHidden()) {
                  mMenuFabView.shouldHideMenu();
                }
              } catch (Throwable t) {
                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
              }
            });

            // Both positions are read after a layout pass, once the button and menu have sizes.
            mMenuFabBtn.post(() -> {
              mMenuFabBtn.setInitialPosition();
            });

            mMenuFabView.post(() -> {
              mMenuFabView.updatePosition();
            });
          }
        } else {
          if (mMenuFabBtn != null) {
            mMenuFabBtn.setVisibility(View.GONE);
          }
        }
      } else {
        if (mMenuFabBtn != null) {
          mMenuFabBtn.setVisibility(View.GONE);
        }
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  /**
   * The toggle is shown only when the header settings have a toolbarToggle whose default state is
   * enabled; every other case sets it to GONE.
   */
  @Override public void setupNavBarToggle(IConfigNavigationBar config) {
    try {
      if (mToolbarToggle == null) {
        mToolbarToggle = findViewById(R.id.toolbar_toggle);
      }
      if (mToolbarToggle != null) {
        if (config != null && config.getSettings() != null) {
          if (config.getSettings().toolbarToggle != null) {
            mHeaderNavBar.setToggleNavBarBtn(mToolbarToggle);
            PSConfigItemState state = config.getSettings().toolbarToggle.getState(PSConfigItemState.ITEM_STATE.DEFAULT);
            if (state != null && state.isEnabled(ReaderManagerInstance.getInstance().getApplicationContext())) {
              IContentManager.IContentListener<ByteContent> imageListener = new IContentManager.IContentListener<ByteContent>() {
                @Override
                public void deliverContent(ByteContent content) {
                  try {
                    mToolbarToggle.setTag(R.id.tag_imageLoaded, true);
                    // The toggle becomes visible only after a layout pass gives it a width above
                    // zero; the listener then removes itself.
                    mToolbarToggle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                      @Override
                      public void onGlobalLayout() {
                        try {
                          if (mToolbarToggle.getMeasuredWidth() > 0) {
                            mToolbarToggle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (mToolbarToggle.getVisibility() != View.VISIBLE) {
                              mToolbarToggle.setVisibility(View.VISIBLE);
                            }
                          }
                        } catch (Throwable t) {
                          onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                        }
                      }
                    });

                    ReaderManagerInstance.getInstance().getStylingManager().setViewTint(mToolbarToggle, state.tintColor);
                  } catch (Throwable t) {
                    onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                  }
                }
                @Override
                public void failed(ContentException ce) {
                  try {
                    ReaderManagerInstance.getInstance().getStylingManager().setViewTint(mToolbarToggle, state.tintColor);
                    onContentException(ce);
                  } catch (Throwable t) {
                    onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                  }
                }
              };

              // Two view tags track the image: tag_imageUrl holds the URL last requested and
              // tag_imageLoaded is set on delivery. The image loads when no URL is tagged, when
              // the last load never finished, or when the URL changed, compared ignoring case.
              // Otherwise deliverContent(null) runs the tint and visibility steps again without
              // loading.
              Object tagUrl = mToolbarToggle.getTag(R.id.tag_imageUrl);
              if (tagUrl == null) {
                mToolbarToggle.setTag(R.id.tag_imageUrl, state.url);
                ReaderManagerInstance.getInstance().getImageManager().loadImage(mToolbarToggle, state.url, imageListener);
              } else {
                if (mToolbarToggle.getTag(R.id.tag_imageLoaded) == null) {
                  mToolbarToggle.setTag(R.id.tag_imageUrl, state.url);
                  ReaderManagerInstance.getInstance().getImageManager().loadImage(mToolbarToggle, state.url, imageListener);
                } else {
                  if (tagUrl instanceof String) {
                    String tagUrlStr = (String) tagUrl;
                    if (!state.url.equalsIgnoreCase(tagUrlStr)) {
                      mToolbarToggle.setTag(R.id.tag_imageUrl, state.url);
                      ReaderManagerInstance.getInstance().getImageManager().loadImage(mToolbarToggle, state.url, imageListener);
                    } else {
                      imageListener.deliverContent(null);
                    }
                  }
                }
              }

              if (state.action != null) {
                Action action = new Action(state.action);
                mToolbarToggle.setOnClickListener(ReaderManagerInstance.getInstance().getActionManager().getOnActionClickedListener(action));
              }

              ViewGroup.LayoutParams lp = mToolbarToggle.getLayoutParams();
              if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
                rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
              }

              // The configured size is scaled by screen density: size 40 at scale 2.0 gives 80 px
              // for both width and height.
              if (state.size > 0) {
                float scaleFactor = DeviceUtils.getScreenDensityScale(this);

                int size = (int) ((float) state.size * scaleFactor);
                lp.height = size;
                lp.width = size;
              }

              // The params are applied on the UI handler. When bars start hidden the toggle is
              // rotated 180 degrees.
              mUiHandler.post(() -> {
                try {
                  if (mToolbarToggle != null) {
                    mToolbarToggle.setLayoutParams(lp);

                    if (!getConfigSettings().displayNavBarOnLaunch) {
                      ObjectAnimator oa = ObjectAnimator.ofFloat(mToolbarToggle, View.ROTATION, 180f);
                      oa.setInterpolator(new AccelerateInterpolator());
                      oa.start();
                    }
                  }
                } catch (Throwable t) {
                  t.printStackTrace();
                }
              });
            } else {
              mToolbarToggle.setVisibility(View.GONE);
            }
          } else {
            mToolbarToggle.setVisibility(View.GONE);
          }
        } else {
          mToolbarToggle.setVisibility(View.GONE);
        }
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  /**
   * The hidden callback lets the FAB be dragged again; the shown callback resets the FAB and
   * stores shownTutorial in user_preferences, which shouldShowTutorial reads. After 333 ms the
   * tutorial shows only when a FAB exists and the settings ask for it.
   */
  public void setupTutorial() {
    try {
      mTutorialView = findViewById(R.id.tutorialView);
      if (mTutorialView != null) {
        mTutorialView.mTutorialListener = new TutorialView.TutorialListener() {
          @Override public void hidden() {
            try {
              mMenuFabBtn.enableDrag();
            } catch (Throwable t) {
              onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
            }
          }

          @Override public void shown() {
            try {
              resetFabPosition();
              SharedPreferences preferences = getSharedPreferences("user_preferences", MODE_PRIVATE);
              SharedPreferences.Editor editor = preferences.edit();
              String key = "shownTutorial";
              boolean b = true;
              editor.putBoolean(key, b).apply();
            } catch (Throwable t) {
              onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
            }
          }
        };
        
        mTutorialView.postDelayed(() -> {
          try {
            if (mMenuFabBtn != null && shouldShowTutorial()) {
              mTutorialView.showTutorial();
            }
          } catch (Throwable t) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
          }
        }, 333);
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }
  
  
  /**
   * setupMenu runs before setupTutorial because the tutorial's delayed check and callbacks use
   * mMenuFabBtn.
   */
  @Override public void setupViews() {
    super.setupViews();
    try {
      setupMenu();
      setupTutorial();
      setupAdvert();
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  /**
   * alwaysShowTutorial wins. Otherwise showTutorial shows it until shown() has stored the flag.
   * With no settings, or on failure, it returns false.
   */
  protected boolean shouldShowTutorial() {
    try {
      PSConfigGenericReaderSettings settings = getConfigSettings();
      if (settings != null) {
        if (settings.alwaysShowTutorial) {
          return true;
        }

        if (settings.showTutorial) {
          SharedPreferences preferences = getSharedPreferences("user_preferences", MODE_PRIVATE);
          return !preferences.getBoolean("shownTutorial", false);
        }
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
    return false;
  }

  /**
   * Brings back only the containers enabled in the advert config; the AdViews and their schedules
   * are not touched.
   */
  protected void showAdView() {
    try {
      PSAdvert advert = getReaderAdvert();
      if (advert != null) {

        if (advert.showTopBarAd) {
          if (mAdViewToolbar != null) {
            mAdViewToolbar.setVisibility(View.VISIBLE);
          }
        }

        if (advert.showBottomBarAd) {
          if (mAdViewFooter != null) {
            mAdViewFooter.setVisibility(View.VISIBLE);
          }
        }
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  /**
   * Only the header label changes here; onNavBarLoaded sets both bars.
   */
  public void updatePageLabel(String label) {
    try {
      if (mHeaderNavBar != null) {
        mHeaderNavBar.updatePageLabel(label, false);
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  protected void updateSpinnerContent(final Spinner spinner) {
    if (spinner != null) {
      try {
        // The spinner tag caches the orientation it was built for, so the adapter is rebuilt only
        // on first use or after rotation: tag 1 (portrait) with orientation now 2 (landscape)
        // rebuilds it. A non-null tag that is not an Integer means no rebuild.
        Object o = spinner.getTag();
        int currentOrientation = getResources().getConfiguration().orientation;
        if (o == null || (o instanceof Integer) && (Integer) o != currentOrientation) {
          spinner.setTag(currentOrientation);
  
          PageGroups pageGroups = mReaderFragment.getPageGroups();
          loadSpinnerAdapter(spinner, pageGroups);
        }
      } catch (Throwable t) {
        onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
      }
    }
  }

  
  
  /**
   * Returns null when config, reader or settings is missing, or when reading them throws.
   */
  @Override protected PSConfigGenericReaderSettings getConfigSettings() {
    try {
      if (getConfig() != null && getConfig().getReader() != null && getConfig().getReader().getSettings() != null) {
        return getConfig().getReader().getSettings();
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
    return null;
  }
  
  /**
   * A renewal looks up the fragment tagged "arg_reader_fragment", gives it the options and page
   * type, registers it through setReader, and replaces it into options.layoutId under the same
   * tag; if no such fragment exists, nothing happens. Other loads go to the reader manager. A null
   * edition reports INVALID_EDITION to mLoadListener, if one is set.
   */
  public void loadContent(final ReaderEdition edition, final ContentOptions options, final ReaderLoadListener listener) {
    try {
      if (edition != null) {
        if (options != null && options.isRenewal) {
          FragmentManager fragmentManager = getSupportFragmentManager();
          Fragment fragment = fragmentManager.findFragmentByTag("arg_reader_fragment");
          if (fragment instanceof IReader) {

            IReader reader = (IReader) fragment;
            reader.setContentOptions(options);
            reader.setPageType(options.pageType);
            setReader(reader);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(options.layoutId, (Fragment) reader, "arg_reader_fragment");
            ft.commit();
          }
        } else {
          ReaderManagerInstance.getInstance().loadReader(this, this, edition, options, listener);
        }
      } else {
        if (mLoadListener != null) {
          mLoadListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
        }
      }
    } catch (Throwable t) {
      onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }
  }

  /**
   * Empty reader callbacks; this class does nothing on first load, load or update, and subclasses
   * can override them.
   */
  @Override public void onFirstLoad() {
    
  }

  @Override public void onContentLoaded() {
    
  }

  @Override public void onContentUpdated() {
    
  }
}
