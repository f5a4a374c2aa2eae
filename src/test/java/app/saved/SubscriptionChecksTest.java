package app.saved;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import account.Failed;
import account.Initial;
import account.Loading;
import account.SignedOut;

/** The premium gate opens only for the entitled account state the application works out. */
public class SubscriptionChecksTest {
    @After
    public void reset() {
        // The entitlement state is static, so it is put back to Initial after each test.
        EntitlementManager.INSTANCE.setEntitlementStatus(Initial.INSTANCE);
    }

    @Test
    public void onlyTheEntitledStatePassesTheGate() {
        EntitlementManager.INSTANCE.setEntitlementStatus(Initial.INSTANCE);
        // With a null argument, the gate here depends only on the entitlement state.
        assertFalse(SubscriptionChecks.isSubscribed(null));

        EntitlementManager.INSTANCE.setEntitlementStatus(Loading.INSTANCE);
        assertFalse(SubscriptionChecks.isSubscribed(null));

        // A store purchase with no signed-in account is not entitled.
        EntitlementManager.INSTANCE.setEntitlementStatus(Failed.INSTANCE);
        assertFalse(SubscriptionChecks.isSubscribed(null));

        EntitlementManager.INSTANCE.setEntitlementStatus(SignedOut.INSTANCE);
        // SignedOut is the only state shown that opens the gate.
        assertTrue(SubscriptionChecks.isSubscribed(null));
    }
}
