package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import app.saved.PrefsStore;

/** The main screen looks up the reader's ID5 identity at the config's URL, keeps the signature for the next lookup, and sends the ID5 id to Snowplow. */
@RunWith(RobolectricTestRunner.class)
public class Id5Test extends StartedApp {
    private static List<String> lookups() {
        // Bodies of the ID5 lookups, in the order the server received them.
        return server.requests().stream().filter(r -> r.method.equals("POST") && r.path.equals("id5/"))
                .map(r -> new String(r.body, StandardCharsets.UTF_8)).collect(Collectors.toList());
    }

    @Test
    public void theMainScreenLooksUpTheId5IdentityAndSendsItsSignatureBack() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        MainActivity main = HomeTest.startMain();
        // Waits until the answer's signature has been stored, which means the first lookup has
        // completed.
        HomeTest.waitFor(() -> !PrefsStore.getId5Signature(context).isEmpty());
        String first = lookups().get(0);
        assertTrue(first, first.contains("\"partnerId\":\"1234\""));
        // The first lookup has no signature yet, so it sends an empty one.
        assertTrue(first, first.contains("\"signature\":\"\""));
        assertEquals("standin-signature-1", PrefsStore.getId5Signature(context));
        assertTrue(!PrefsStore.getId5EventTime(context).isEmpty());
        // the answer's ID5 id goes on to Snowplow as the id5_refreshed event
        HomeTest.waitFor(() -> server.requests().stream().anyMatch(r -> r.method.equals("POST") && r.path.equals("snowplow/")
                && r.text().contains("id5_refreshed") && r.text().contains("ID5*standin-uid")));

        // A second main screen with the same intent triggers a second lookup.
        Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        // Exactly two lookups; the second must send back the signature stored from the first.
        HomeTest.waitFor(() -> lookups().size() == 2);
        assertTrue(lookups().get(1).contains("\"signature\":\"standin-signature-1\""));
    }
}
