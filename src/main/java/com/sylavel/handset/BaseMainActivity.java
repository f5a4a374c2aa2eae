package com.sylavel.handset;

/**
 * Base of the main screen, under its Hilt base: a podcast host (the mini player above the bottom
 * navigation). MainActivity supplies the views.
 */
public abstract class BaseMainActivity extends BasePodcastActivity {
}
