package com.sollario.reader_sdk.activity;

import androidx.appcompat.widget.Toolbar;

import com.sollario.reader_sdk.R;

/**
 * A screen with a toolbar (R.id.toolbar) as its action bar, set up after the views:
 * setupToolbar, then setupHeader.
 */
public abstract class BaseToolbarActivity extends BaseActivity {

    protected Toolbar mToolbar;

    @Override
    public void setupViews() {
        super.setupViews();
        setupToolbar();
        setupHeader();
    }

    public void setupToolbar() {
        // A subclass can set mToolbar first to use a toolbar of its own.
        if (mToolbar == null) {
            mToolbar = findViewById(R.id.toolbar);
        }
        // Without R.id.toolbar no action bar is set here.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
    }

    public void setupHeader() {
    }
}
