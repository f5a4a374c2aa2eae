/*
 * Callback carrying the origin and target positions of a moved item.
 */
package com.sylavel.handset.fragment;

public interface OnItemMovedListener {
    void onItemMoved(int origin, int target);
}
