package vm;

import com.sylavel.handset.view.ExpandableTextView;

/**
 * A parent that holds expandable texts and is told when one of them is expanded or collapsed by a
 * click (ExpandableTextView walks up to it).
 */
public interface ExpandableContainer {
    /**
     * The view passed is the one whose state the click just changed.
     */
    void onExpandToggled(ExpandableTextView view);
}
