/*
 * Checks how DownloadErrorHolder.volleyErrorToDownloadError sorts Volley errors into DownloadError
 * values: by the attached response's status code when there is one, otherwise by the error's
 * class. It also checks that NO_CONNECTION gives its English user message.
 */
package com.sollario.downloads;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.sollario.downloads.components.DownloadErrorHolder;
import com.sollario.downloads.components.DownloadErrorHolder.DownloadError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadErrorHolderTest {

    /**
     * Builds a response that holds only a status code: an empty body, not marked not-modified,
     * zero network time and no headers.
     */
    private static NetworkResponse status(int code) {
        return new NetworkResponse(code, new byte[0], false, 0, java.util.Collections.emptyList());
    }

    @Test
    public void statusCodesWinOverTheErrorType() {
        // All three are ServerError, so only the code decides: 404 and 503 get their own values,
        // while 500 falls to UNKNOWN.
        assertEquals(DownloadError.CONTENT_UNAVAILABLE, DownloadErrorHolder.volleyErrorToDownloadError(new ServerError(status(404))));
        assertEquals(DownloadError.SERVICE_UNAVAILABLE, DownloadErrorHolder.volleyErrorToDownloadError(new ServerError(status(503))));
        assertEquals(DownloadError.UNKNOWN, DownloadErrorHolder.volleyErrorToDownloadError(new ServerError(status(500))));
    }

    @Test
    public void noConnectionIsToldApartFromOtherNetworkErrors() {
        assertEquals(DownloadError.NO_CONNECTION, DownloadErrorHolder.volleyErrorToDownloadError(new NoConnectionError()));
        assertEquals(DownloadError.CONNECTION_TIMEOUT, DownloadErrorHolder.volleyErrorToDownloadError(new TimeoutError()));
        assertEquals("No internet connection",
                DownloadError.NO_CONNECTION.getUserMsg(ApplicationProvider.getApplicationContext()));
    }
}
