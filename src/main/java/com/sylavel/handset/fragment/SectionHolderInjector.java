/*
 * Contract the SectionHolderHiltFragment component is cast to so that it can inject a
 * SectionHolderFragment.
 */
package com.sylavel.handset.fragment;

public interface SectionHolderInjector {
    void inject(SectionHolderFragment fragment);
}
