/*
 * Base for screens that load a Section's content through TcogService, with pull-to-refresh, a
 * spinner and error views. Subclasses map a slug argument to a Section in onCreate. onViewCreated
 * stores it in a BaseSectionViewModel and wires observers, and the state observer starts the first
 * load when no response is held yet. In local mode a suburb argument may first be resolved to a
 * location section through LocationsInfoViewModel, whose result calls loadSection again. While
 * offline, a connectivity receiver reloads when the network returns. A static flag with
 * KeySetRegistry reloads content after ten minutes or more in the background.
 */
package com.sylavel.handset.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.news.c3po.models.UserPreference;
import com.sylavel.android_analytics.AdobeAnalyticsReporter;
import com.sylavel.api.article.views.ScaledTextSizeTextView;
import com.sylavel.api.config.ConfigManager;
import com.sylavel.api.config.model.Section;
import com.sylavel.api.content.model.tcog.TcogResponse;
import com.sylavel.commonapi.model.location.LocationDetail;
import com.sylavel.commonapi.model.location.LocationSection;
import com.sylavel.handset.KeySetRegistry;
import com.sylavel.handset.MyLocalEditActivity;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.viewmodel.BaseSectionViewModel;
import com.sylavel.handset.viewmodel.LocationsInfoViewModel;
import com.smedia.newspaper.ncntnews.R;

import resource.Resource;

import java.util.List;

import app.module.location.SectionState;

import app.preferences2.PreferenceUtilsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tl.AnalyticsTracker;

import app.saved.AppUtils;
import app.saved.BrandKeys;
import app.saved.NielsenTracker;
import app.saved.PrefsStore;

import app.talsaro.TcogService;

import playback.PlaybackChecker;

import app.binding.ItemHeaderBinding;

public abstract class SectionFragment extends HiltFragmentBase {

    protected RecyclerView recyclerView;
    public BaseSectionViewModel sectionViewModel;
    public LocationsInfoViewModel locationsViewModel;
    protected ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    protected ItemHeaderBinding errorBinding;
    protected ScaledTextSizeTextView changeLocationView;
    protected ScaledTextSizeTextView emptyErrorMessage;
    Section section;
    public boolean hasLoaded = false;
    /**
     * Guards against double registration, and lets unregistering happen only when a registration
     * was made.
     */
    private boolean isReceiverRegistered;
    private BroadcastReceiver connectivityReceiver;

    /**
     * Set when onResume finds no section; the next onViewCreated that has one sends the skipped
     * analytics and clears it.
     */
    private boolean pendingAnalytics = false;
    protected FrameLayout fragmentContainer;
    /**
     * Static, so it is shared by every SectionFragment; while true, onStop marks the slug as
     * dismissed and onResume may reload it.
     */
    public static boolean needsRefresh;


    private void createConnectivityReceiver() {
        // Built once and reused across registrations until onDestroy drops it.
        if (connectivityReceiver == null) {
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A true EXTRA_NO_CONNECTIVITY means the network was lost, so pull-to-refresh
                    // is disabled. Otherwise refresh is enabled again and the section reloads,
                    // which also hides the error and unregisters this receiver.
                    if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setEnabled(true);
                        }
                        reloadSection();
                    } else {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setEnabled(false);
                        }
                    }
                }
            };
        }
    }

    private void refreshSection() {
        // When playback is unavailable or no section is set, no load runs that would end the
        // refresh, so the spinner is stopped here.
        if (PlaybackChecker.isPlaybackAvailable(getContext()) && sectionViewModel.getSection() != null) {
            loadSection(sectionViewModel.getSection(), true, true);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * May return null; onViewCreated then falls back to the section kept in the view model.
     */
    protected abstract Section findSection(AppConfig config, String slug);

    private void onRetryClicked(View v) {
        reloadSection();
    }

    private void onLocationLoaded(Resource<List<LocationDetail>> details) {
        // Any non-success resource, or a success with no matching location section, ends in the
        // error view. A match replaces the section in both the field and the view model and is
        // loaded.
        if (details instanceof Resource.Success) {
            LocationSection locationSection = locationsViewModel.findSectionForPreference(((Resource.Success<List<LocationDetail>>) details).getData());
            if (locationSection != null) {
                section = new Section(locationSection.getCaption(), locationSection.getRoute(), locationSection.getDomain());
                sectionViewModel.setSection(section);
                loadSection(section, PlaybackChecker.isPlaybackAvailable(getContext()), true);
            } else {
                showError();
            }
        } else {
            showError();
        }
    }

    private void onPreferenceChanged(SectionState preferenceState) {
        UserPreference preference = PreferenceUtilsKt.toPreference(preferenceState);
        // In local mode with no suburb in the preference, the list area is hidden and the child
        // container shows a ComposeHostFragment instead.
        if (isMyLocal() && !PreferenceUtilsKt.hasSuburb(preference)) {
            swipeRefreshLayout.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, new ComposeHostFragment())
                    .commit();
        } else {
            // A load starts only if the view model holds no response, so state re-emissions after
            // a load, or with a retained view model, do not fetch again.
            if (sectionViewModel.getResponseLiveData().getValue() == null) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                fragmentContainer.setVisibility(View.GONE);
                showLoading(true);
                // showStale is true only when a section exists and its slug is not yet among
                // KeySetRegistry's pending keys, which a successful response adds.
                loadSection(sectionViewModel.getSection(), PlaybackChecker.isPlaybackAvailable(getContext()), sectionViewModel.getSection() != null && !KeySetRegistry.isPendingKey(sectionViewModel.getSection().slug));
            }
        }
    }

    private void registerConnectivityReceiver() {
        Activity activity = getActivity();
        if (activity != null && !isReceiverRegistered) {
            createConnectivityReceiver();
            activity.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            isReceiverRegistered = true;
        }
    }

    private void unregisterConnectivityReceiver() {
        Activity activity = getActivity();
        // Needs an activity, a registration and a receiver. An IllegalArgumentException from
        // unregistering is swallowed, and the flag is still cleared.
        if (activity != null && isReceiverRegistered && connectivityReceiver != null) {
            try {
                activity.unregisterReceiver(connectivityReceiver);
            } catch (IllegalArgumentException e) {
            }
            isReceiverRegistered = false;
        }
    }

    protected void hideErrorState() {
        if (errorBinding != null) {
            errorBinding.getRoot().setVisibility(View.GONE);
        }
        // emptyErrorMessage is looked up in onViewCreated, so this needs the view to exist.
        emptyErrorMessage.setVisibility(View.GONE);
        // With the errors gone, waiting for connectivity is no longer needed.
        unregisterConnectivityReceiver();
    }

    protected Boolean isMyLocal() {
        // False when the fragment has no arguments.
        return getArguments() != null && getArguments().getBoolean("is_my_local");
    }

    protected void loadSection(final Section section, boolean useCache, boolean showStale) {
        // In local mode the suburb argument is required; without it nothing is requested. When
        // isSuburbChanged reports true, location details are fetched instead, and onLocationLoaded
        // later calls back here with the resolved section.
        if (isMyLocal()) {
            final String suburb = getArguments().getString("bundle_key_suburb");
            if (suburb == null) {
                return;
            } else if (locationsViewModel.isSuburbChanged(suburb)) {
                locationsViewModel.fetchLocationDetailsFromSuburb(suburb);
                return;
            }
        }
        // The request time goes to Crashlytics in whole seconds through long division; for example
        // 2,700 ms is recorded as 2.
        final long startTime = System.currentTimeMillis();
        Callback<TcogResponse> loadCallback = new Callback<TcogResponse>() {
            @Override
            public void onResponse(Call<TcogResponse> call, Response<TcogResponse> response) {
                long endTime = System.currentTimeMillis();
                FirebaseCrashlytics.getInstance().setCustomKey("TCOG Request Success - Time", (endTime - startTime) / 1000);
                if (response.isSuccessful()) {
                    onSectionLoaded(response);
                    // The slug is marked pending only after a 2xx response, even if
                    // onSectionLoaded then finds no results.
                    KeySetRegistry.addPendingKey(section.slug);
                } else {
                    onLoadFailure(new RuntimeException(response.errorBody().toString()));
                }
            }

            @Override
            public void onFailure(Call<TcogResponse> call, Throwable t) {
                long endTime = System.currentTimeMillis();
                FirebaseCrashlytics.getInstance().setCustomKey("TCOG Request Failure - Time", (endTime - startTime) / 1000);

                onLoadFailure(t);
            }
        };

        // Some fragment types override the stale flag when the cache is not used
        if (this instanceof SectionFragment2) {
            // For example, loadSection(s, false, true) sends showStale false from a
            // SectionFragment2 and true from a WatchFragment; other subclasses keep the caller's
            // flag.
            if (!useCache) {
                showStale = false;
            }
        } else if (this instanceof WatchFragment && !useCache) {
            showStale = true;
        }

        // The request uses the view model's section for slug, author flag and domain, while the
        // brand key comes from the section parameter's domain.
        if (sectionViewModel.getSection() != null) {
            TcogService.loadRoute(
                    getContext(),
                    sectionViewModel.getSection().slug,
                    !useCache,
                    showStale,
                    loadCallback,
                    sectionViewModel.getSection().isAuthor(),
                    sectionViewModel.getSection().getDomain(),
                    BrandKeys.getBrandKey(section.getDomain())
            );
        } else {
            showError();
        }

    }

    protected void onLoadFailure(Throwable t) {
        // Used for transport failures and for responses that are not 2xx.
        swipeRefreshLayout.setRefreshing(false);
        showLoading(false);
        showError();

    }

    protected void onSectionLoaded(Response<TcogResponse> response) {
        // A body whose results list is null or empty counts as an error and is not stored, so the
        // view model keeps its earlier response. A null body skips this check and is stored.
        if (response.body() != null && (response.body().results == null || response.body().results.size() == 0)) {
            swipeRefreshLayout.setRefreshing(false);
            showError();
            return;
        }
        sectionViewModel.setResponse(response);
        swipeRefreshLayout.setRefreshing(false);
        hideErrorState();
    }

    protected void reloadSection() {
        // Used by the retry button and the connectivity receiver; clearing the error first leaves
        // the spinner showing alone.
        hideErrorState();
        showLoading(true);
        loadSection(sectionViewModel.getSection(), PlaybackChecker.isPlaybackAvailable(getContext()), true);
    }

    protected void showLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loading) {
            // Raising the spinner keeps it above the list and any error view inflated into the
            // same parent.
            progressBar.bringToFront();
        }
    }

    protected void setSection(Section section) {
        this.section = section;
    }

    protected void showError() {
        // Skipped when the fragment is detached, since the error views need a context.
        if (getContext() == null) {
            return;
        }

        // Local mode shows only the inline empty message. Other modes inflate the error layout
        // into the root view once, wire its click listener to reload, and reuse it afterwards.
        if (isMyLocal()) {
            emptyErrorMessage.setVisibility(View.VISIBLE);
        } else {
            if (errorBinding == null) {
                // The layout is attached directly to the root view, so getView must be a ViewGroup
                // here.
                errorBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.section_error, (ViewGroup) getView(), true);
                errorBinding.setClickListener(this::onRetryClicked);
            } else {
                errorBinding.getRoot().setVisibility(View.VISIBLE);
            }
            int errorTitleRes;
            int errorSubTitleRes;

            // Offline errors register the connectivity receiver, so the section reloads when the
            // network comes back.
            if (AppUtils.isNetworkConnected(getContext())) {
                errorTitleRes = R.string.section_error_title_general;
                errorSubTitleRes = R.string.section_error_msg_general;
            } else {
                errorTitleRes = R.string.section_error_title_no_network;
                errorSubTitleRes = R.string.section_error_msg_no_network;
                registerConnectivityReceiver();
            }
            errorBinding.subtitleView.setText(errorSubTitleRes);
            errorBinding.titleView.setText(errorTitleRes);
        }
        showLoading(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A section already set through setSection or kept on this instance is not replaced.
        // Resolving also needs the bundle_key_slug argument and a loaded AppConfig.
        if (args != null
                && section == null
                && args.containsKey("bundle_key_slug")) {
            AppConfig config = (AppConfig) ConfigManager.getInstance(getContext()).getConfig(AppConfig.class);
            if (config != null) {
                section = findSection(config, args.getString("bundle_key_slug"));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_section_default, container, false);
    }

    @Override
    public void onDestroy() {
        // Unregisters and drops the receiver, so a later registration builds a new one.
        unregisterConnectivityReceiver();
        connectivityReceiver = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-view analytics go to Adobe and Nielsen only when a section is known and a context
        // exists; otherwise they are deferred through pendingAnalytics.
        if (sectionViewModel.getSection() != null && getContext() != null) {
            AdobeAnalyticsReporter.getInstance().trackIndexView(
                    getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    getContext().getString(R.string.analytics_page_name_prefix),
                    AnalyticsTracker.buildSection(sectionViewModel.getSection()), null
            );
            NielsenTracker.getInstance(getActivity().getApplicationContext())
                    .sendMetadata(sectionViewModel.getSection().slug, getString(com.sollario.readerui.R.string.app_name), sectionViewModel.getSection().title);
        } else {
            pendingAnalytics = true;
        }

        // Pairs with onStop. The dismissed mark is cleared, and needsRefresh too once no marks
        // remain. The list reloads only after at least 600,000 ms since the stored background
        // time; for example, returning after nine minutes clears the mark but keeps the old
        // content.
        if (needsRefresh && KeySetRegistry.isDismissedKey(sectionViewModel.getSection().slug)) {
            KeySetRegistry.removeDismissedKey(sectionViewModel.getSection().slug);
            if (KeySetRegistry.hasNoDismissedKeys()) {
                needsRefresh = false;
            }
            if (System.currentTimeMillis() - PrefsStore.getBackgroundTimestamp(getContext()) >= 600_000) {
                // Removing the adapter clears the old list while the spinner shows.
                recyclerView.setAdapter(null);
                showLoading(true);
                loadSection(sectionViewModel.getSection(), PlaybackChecker.isPlaybackAvailable(getContext()), true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The timestamp is written on every stop while the flag is set, so the most recent stop
        // sets the time used by all fragments.
        if (needsRefresh) {
            KeySetRegistry.addDismissedKey(sectionViewModel.getSection().slug);
            PrefsStore.setBackgroundTimestamp(getContext(), System.currentTimeMillis());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both view models are scoped to this fragment and outlive view recreation. A section
        // resolved in onCreate wins; otherwise the one kept in the view model is taken over.
        sectionViewModel = new ViewModelProvider(this).get(BaseSectionViewModel.class);
        locationsViewModel = new ViewModelProvider(this).get(LocationsInfoViewModel.class);

        if (section != null) {
            sectionViewModel.setSection(section);
        } else {
            this.section = sectionViewModel.getSection();
        }

        progressBar = view.findViewById(R.id.section_loading);
        changeLocationView = view.findViewById(R.id.change_my_location);
        fragmentContainer = view.findViewById(R.id.fragment_container);
        emptyErrorMessage = view.findViewById(R.id.my_local_empty_error_message);
        recyclerView = view.findViewById(R.id.section_recycler);

        swipeRefreshLayout = view.findViewById(R.id.section_swipeToRefresh);
        // Observers follow the view lifecycle and stop when the view is destroyed; the state
        // observer is what starts the first load.
        locationsViewModel.getLocations().observe(getViewLifecycleOwner(), locations -> onLocationLoaded(locations));

        sectionViewModel.getStateLiveData().observe(getViewLifecycleOwner(), state -> onPreferenceChanged(state));
        // The change-location link appears only in local mode and opens the location editor
        // without waiting for a result.
        changeLocationView.setVisibility(isMyLocal() ? View.VISIBLE : View.GONE);
        changeLocationView.setOnClickListener(clicked ->
                startActivity(new Intent(getContext(), MyLocalEditActivity.class))
        );
        swipeRefreshLayout.setOnRefreshListener(() -> refreshSection());


        // Sends the analytics that onResume deferred, now that the view model may hold a section.
        if (pendingAnalytics && sectionViewModel.getSection() != null) {
            AdobeAnalyticsReporter.getInstance().trackIndexView(
                    getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    getContext().getString(R.string.analytics_page_name_prefix),
                    AnalyticsTracker.buildSection(sectionViewModel.getSection()), null
            );
            NielsenTracker.getInstance(getActivity().getApplicationContext())
                    .sendMetadata(sectionViewModel.getSection().slug, getString(com.sollario.readerui.R.string.app_name), sectionViewModel.getSection().title);
            pendingAnalytics = false;
        }

    }
}
