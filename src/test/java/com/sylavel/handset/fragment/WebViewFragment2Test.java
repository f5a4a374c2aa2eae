/*
 * Hosts WebViewFragment2 for a ServerHost page URL. It uses the WebView shadow to see which URL
 * was loaded and to reach the fragment's WebViewClient. A host-lookup error reported through that
 * client swaps the web view for the retry button. Clicking retry brings the web view back and
 * loads the page again. The controller is kept so the activity can be torn down at the end.
 */
package com.sylavel.handset.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.config.ServerHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragment2Test {

    @Test
    public void loadsThePageAndOffersARetryWhenTheHostCannotBeReached() {
        String url = ServerHost.url("pages/privacy.html");
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WebViewFragment2.newInstance(url, false))
                .commitNow();

        WebView webView = activity.findViewById(R.id.webViewMainContent);
        View retry = activity.findViewById(R.id.fabRetry);
        // Robolectric renders no page, and getLastLoadedUrl reports the last URL passed to
        // loadUrl.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, retry.getVisibility());

        // The page cannot be reached: the web view gives way to the retry button
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The error is fed to the client directly because no real network request takes place.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", url);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());

        // Retry shows the page again and loads it anew
        webView.loadUrl("about:blank");
        // about:blank was loaded just before the click, so the URL check after it passes only if
        // retry loaded the page URL again.
        retry.performClick();
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // Pausing, stopping and destroying the activity runs the fragment's teardown callbacks
        // after the checks.
        controller.pause().stop().destroy();
    }
}
