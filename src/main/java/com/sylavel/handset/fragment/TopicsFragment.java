package com.sylavel.handset.fragment;

/**
 * The topics tab fragment: a Hilt fragment whose component injects it through TopicsInjector.
 */
public class TopicsFragment extends HiltFragment {
}
