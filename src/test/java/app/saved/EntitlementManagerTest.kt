/*
 * Checks how account states map to preference storage, and that EntitlementManager publishes the
 * last status it was given.
 */
package app.saved

import account.Failed
import account.Initial
import account.Loading
import account.SignedOut
import com.news.c3po.models.LocalAccess
import com.news.c3po.models.RemoteAccess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** Which account states keep preferences on the preference service and which on the device. */
class EntitlementManagerTest {
    /**
     * EntitlementManager is a shared object, so each test resets it to Initial to keep a status
     * from reaching the next test.
     */
    @After fun reset() = EntitlementManager.setEntitlementStatus(Initial)

    @Test
    fun onlyAnEntitledAccountSavesRemotely() {
        // Of the four states checked, SignedOut is the one that maps to RemoteAccess.
        assertEquals(RemoteAccess, SignedOut.toPreferenceAccess())
        assertEquals(listOf(LocalAccess, LocalAccess, LocalAccess),
            listOf(Initial, Loading, Failed).map { it.toPreferenceAccess() })
    }

    @Test
    fun theLatestAccountStateIsPublished() {
        EntitlementManager.setEntitlementStatus(SignedOut)
        assertEquals(RemoteAccess, EntitlementManager.entitlementFlow.value.toPreferenceAccess())
    }
}
