/*
 * Activity that shows a URL from its launch intent in a WebViewFragment2 under a toolbar. The
 * layout is bound in onCreate, and the toolbar and fragment are set up in onPostCreate, which
 * needs that binding already in place. Back presses go to the fragment first.
 */
package com.sylavel.handset;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.binding.ToolbarContainerBinding;

import com.sylavel.api.config.model.Section;
import com.sylavel.handset.fragment.WebViewFragment2;
import com.smedia.newspaper.ncntnews.R;

public class WebViewActivity extends BaseActivity2 {
    private ToolbarContainerBinding binding;
    private WebViewFragment2 webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setupToolbar();
        loadWebContent();
    }

    private void loadWebContent() {
        String url = getIntent().getStringExtra("extra_url");
        Section section = (Section) getIntent().getSerializableExtra("extra_section");
        // With no URL no fragment is added, so back presses and the toolbar arrow simply finish.
        if (!TextUtils.isEmpty(url)) {
            // A fragment already in the container, as after recreation, is reused so a second copy
            // isn't stacked on it.
            Fragment existing = getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
            if (existing instanceof WebViewFragment2) {
                webFragment = (WebViewFragment2) existing;
                return;
            }
            webFragment = WebViewFragment2.newInstance(url, getIntent().getBooleanExtra("extra_is_mobile", false));
            // JavaScript items come only from an optional Section extra.
            if (section != null) {
                webFragment.setJsItems(section.jsItems);
            }

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_fragment_container, webFragment)
                    .commit();
        }
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(null);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);

            // The toolbar arrow finishes outright, unlike the back key, which tries web history
            // first.
            binding.toolbar.setNavigationOnClickListener(this::onBackClicked);
        }

        int titleResId = getIntent().getIntExtra("extra_title_res_id", 0);
        // A non-zero resource id wins; otherwise the plain string extra is used, even if null.
        if (titleResId != 0) {
            binding.setTitle(getString(titleResId));
        } else {
            String title = getIntent().getStringExtra("extra_title");
            binding.setTitle(title);
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // If there is no fragment or goBack returns false, the default back behaviour runs.
        if (webFragment == null || !webFragment.goBack()) {
            super.onBackPressed();
        }
    }
}
