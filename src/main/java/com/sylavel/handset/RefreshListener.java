/*
 * Single-method callback that receives a boolean refreshing state.
 */
package com.sylavel.handset;

public interface RefreshListener {
    void setRefreshing(boolean value);
}
