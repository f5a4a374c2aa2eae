/* Stand-in for the Salesforce Marketing Cloud push SDK (no registry serves it): configures the push module and reports the result. */
package com.salesforce.marketingcloud.sfmcsdk;

import android.content.Context;

import com.salesforce.marketingcloud.MarketingCloudSdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SFMCSdk {
    private SFMCSdk() {}

    public static void configure(Context context, SFMCSdkModuleConfig config, Function1<? super InitializationStatus, Unit> callback) {
        MarketingCloudSdk.init(config.getPushModuleConfig());
        callback.invoke(new InitializationStatus(1));
    }
}
