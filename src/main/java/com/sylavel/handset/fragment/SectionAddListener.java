/*
 * Callback that receives a section the user chose to add.
 */
package com.sylavel.handset.fragment;

import com.sylavel.api.config.model.Section;

public interface SectionAddListener {
    void addSection(Section section);
}
