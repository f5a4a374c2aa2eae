/*
 * Callback receiving the list position of a removed topic.
 */
package com.sylavel.handset.fragment;

public interface OnTopicRemovedListener {
    void onTopicRemoved(int position);
}
