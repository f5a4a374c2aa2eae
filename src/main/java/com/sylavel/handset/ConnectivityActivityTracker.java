/*
 * Lifecycle callbacks that share one lazily built connectivity receiver among RefreshListener
 * activities. The receiver is registered on resume, unregistered on pause and discarded on destroy
 * once no registrations are counted. Two start and stop tallies run side by side. startCount rises
 * and falls with started activities and brackets the Nielsen foreground and background calls,
 * while startedCount and stoppedCount are compared to spot when every started activity has
 * stopped.
 */
package com.sylavel.handset;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.sylavel.handset.fragment.SectionFragment;
import com.nielsen.app.sdk.AppLaunchMeasurementManager;

/**
 * Registers a connectivity receiver on each resumed RefreshListener activity, tracks foreground
 * start and stop events for the Nielsen foreground calls, and marks sections for refresh when every started
 * activity has stopped.
 */
public class ConnectivityActivityTracker implements Application.ActivityLifecycleCallbacks {

    private BroadcastReceiver connectivityReceiver;

    /**
     * Registrations currently held across activities; reset to zero whenever a new receiver is
     * built.
     */
    private int receiverCount;
    private int startCount = 0;

    int startedCount;

    int stoppedCount;

    private void ensureReceiver() {
        if (connectivityReceiver == null) {
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Refreshing turns on unless the broadcast says there is no connectivity; a
                    // missing extra counts as connected.
                    if (context instanceof RefreshListener) {
                        ((RefreshListener) context).setRefreshing(!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
                    }
                }
            };
            receiverCount =0;
        }
    }

    private void registerReceiver(Activity activity) {
        if (activity instanceof RefreshListener) {
            ensureReceiver();
            activity.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverCount++;
        }
    }

    private void unregisterReceiver(Activity activity) {
        if (activity instanceof RefreshListener) {
            if (connectivityReceiver != null) {
                try {

                    // An IllegalArgumentException for a receiver not registered here is swallowed,
                    // and the count below still drops.
                    activity.unregisterReceiver(connectivityReceiver);
                } catch (IllegalArgumentException e) {
                }
                receiverCount--;
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Drop the receiver only once no registrations remain, so the next resume builds a fresh
        // one.
        if (receiverCount <= 0) {
            connectivityReceiver = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        unregisterReceiver(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        registerReceiver(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // appInForeground runs only on the first start; appInBackground runs when the matching count falls back to
        // zero.
        if (startCount == 0) {
            AppLaunchMeasurementManager.appInForeground(activity.getApplicationContext());
            startCount++;
        } else if (startCount > 0) {
            startCount++;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stoppedCount++;
        // Both tallies only grow: with two activities started, the first stop gives 1 of 2 and the
        // second gives 2 of 2, which flags sections for refresh.
        if (stoppedCount == startedCount) {
            SectionFragment.needsRefresh = true;
        }
        startCount--;
        if (startCount == 0) {
            AppLaunchMeasurementManager.appInBackground(activity.getApplicationContext());
        }
    }
}
