/*
 * Callback contract with one method that receives a MainActivity instance.
 */
package com.sylavel.handset;

public interface MainActivityListener {

    void onMainActivityReady(MainActivity activity);

}
