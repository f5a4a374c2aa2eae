/*
 * Contract the TodaysPaperHiltFragment component is cast to so that it can inject a
 * TodaysPaperFragment.
 */
package com.sylavel.handset.fragment;

public interface TodaysPaperInjector {
    void inject(TodaysPaperFragment fragment);
}
