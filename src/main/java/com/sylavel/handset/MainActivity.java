package com.sylavel.handset;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import app.binding.ActivityMainBinding;
import app.network.result.ApiResult;
import app.saved.AppUtils;

import com.google.android.material.snackbar.Snackbar;
import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.config.ConfigManager;
import com.sylavel.api.config.model.Section;
import com.sylavel.api.content.model.id5.Id5Response;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.fragment.HomeFragment;
import com.sylavel.handset.fragment.MyNewsFragment;
import com.sylavel.handset.fragment.TodaysPaperFragment;
import com.sylavel.handset.fragment.WatchFragment;
import com.sylavel.handset.podcast.ui.view.MiniPlayerView;
import com.sylavel.handset.viewmodel.Id5ManagerViewModel;

/**
 * The hub: the bottom navigation switches the tab fragments in nav_host_fragment, the menu item
 * opens MenuActivity, and the podcast mini player sits above the navigation. An intent with
 * "link_slug" opens the podcasts tab with it.
 */
public class MainActivity extends HiltMainActivityBase {
    public static final String EXTRA_LINK_SLUG = "link_slug";

    private ActivityMainBinding binding;
    private Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The listener is set before any tab is selected below, so that selection reaches
        // onTabSelected.
        binding.bottomNavigation.setOnItemSelectedListener(this::onTabSelected);
        // The ad-targeting identity: the reader's hashed e-mail (empty when signed out), then its ID5
        // lookup, whose ID5 id goes to Snowplow (id5_refreshed).
        Id5ManagerViewModel id5 = new ViewModelProvider(this).get(Id5ManagerViewModel.class);
        // Every emitted hashed e-mail starts an ID5 lookup.
        id5.getHashEmail().observe(this, id5::fetchId5);
        id5.getId5Result().observe(this, result -> {
            // Anything other than a Success gives no uid, and a Success without an original uid
            // sends no event.
            String uid = result instanceof ApiResult.Success ? ((ApiResult.Success<Id5Response>) result).getValue().getOriginalUid() : null;
            if (uid != null) {
                id5.sendSnowplowEvent(uid);
            }
        });
        id5.fetchHashEmail();
        // Only on first creation; after recreation the fragment manager restores the tab that was
        // shown.
        if (savedInstanceState == null && getIntent().getStringExtra(EXTRA_LINK_SLUG) != null) {
            // The bottom navigation holds at most five items, so the podcasts tab opens only by its link.
            showTab(R.id.bottom_nav_item_podcasts);
        } else if (savedInstanceState == null) {
            // Selecting the item fires onTabSelected, which puts HomeFragment in place.
            binding.bottomNavigation.setSelectedItemId(R.id.bottom_nav_item_topstories);
        }
        // Checked once, at creation. The snackbar stays until dismissSnackbar() is called.
        if (!AppUtils.isNetworkConnected(this)) {
            snackbar = Snackbar.make(binding.coordinatorLayout, R.string.dialog_msg_no_connection, Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
        }
    }

    @NonNull
    @Override
    public MiniPlayerView getMiniPlayer() {
        return binding.miniPlayer;
    }

    private boolean onTabSelected(@NonNull MenuItem item) {
        // The menu item opens a screen instead of a tab. Returning false keeps the previous tab
        // highlighted.
        if (item.getItemId() == R.id.bottom_nav_item_menu) {
            startActivity(new Intent(this, MenuActivity.class));
            return false;
        }
        return showTab(item.getItemId());
    }

    private boolean showTab(int itemId) {
        Fragment tab = tabFragment(itemId);
        // A tab without a fragment, such as Watch with no watch section, is refused. False keeps
        // the previous item selected.
        if (tab == null) {
            return false;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.nav_host_fragment, tab, String.valueOf(itemId))
                // The tab gets system Back first, so a tab's own navigation host (podcasts) goes back.
                .setPrimaryNavigationFragment(tab)
                .commit();
        return true;
    }

    /** The fragment of each tab. */
    private Fragment tabFragment(int itemId) {
        if (itemId == R.id.bottom_nav_item_topstories) {
            return new HomeFragment();
        }
        if (itemId == R.id.bottom_nav_item_mynews) {
            return new MyNewsFragment();
        }
        if (itemId == R.id.bottom_nav_item_edition) {
            return new TodaysPaperFragment();
        }
        if (itemId == R.id.bottom_nav_item_watch) {
            // The Watch tab shows the first watch section of the app config.
            AppConfig config = (AppConfig) ConfigManager.getInstance(this).getConfig(AppConfig.class);
            List<Section> watch = config != null ? config.getWatch() : null;
            if (watch == null || watch.isEmpty()) {
                return null;
            }
            Fragment fragment = new WatchFragment();
            Bundle args = new Bundle();
            // Only the first section's slug is passed on.
            args.putString("bundle_key_slug", watch.get(0).slug);
            fragment.setArguments(args);
            return fragment;
        }
        if (itemId == R.id.bottom_nav_item_podcasts) {
            Fragment podcasts = new PodcastFragment();
            Bundle args = new Bundle();
            // Null when the activity was started without a link, so the podcasts tab gets a null
            // slug.
            args.putString(EXTRA_LINK_SLUG, getIntent().getStringExtra(EXTRA_LINK_SLUG));
            podcasts.setArguments(args);
            return podcasts;
        }
        return null;
    }

    public void dismissSnackbar() {
        // Does nothing when no snackbar is shown. Clearing the field makes a second call a no-op.
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
    }
}
