/*
 * Single-method contract that accepts a TopicsFragment to inject.
 */
package com.sylavel.handset.fragment;

public interface TopicsInjector {
    void inject(TopicsFragment fragment);
}
