/* Stand-in for the Salesforce Marketing Cloud push SDK (no registry serves it): the result of configuring it; 1 = success, -1 = failed. */
package com.salesforce.marketingcloud.sfmcsdk;

public final class InitializationStatus {
    private final int status;

    public InitializationStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
