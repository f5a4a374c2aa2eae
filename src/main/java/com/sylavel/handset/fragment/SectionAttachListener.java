/*
 * Single-method callback interface that hands a SectionFragment instance to its implementer.
 */
package com.sylavel.handset.fragment;

public interface SectionAttachListener {

    void onSectionAttached(SectionFragment fragment);

}
