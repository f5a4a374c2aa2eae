/*
 * Callback contract with one method that receives a SectionActivity instance.
 */
package com.sylavel.handset;

public interface SectionActivityListener {

    void onSectionActivity(SectionActivity activity);

}
