/*
 * Single-method callback interface that hands a SectionFragment2 instance to its implementer.
 */
package com.sylavel.handset.fragment;

public interface FragmentAttachListener {
    void onFragmentAttached(SectionFragment2 fragment);
}
