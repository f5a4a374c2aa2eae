/*
 * Gson model of the entitlements reply, where any entitlement field may be null.
 */
package com.sylavel.api.swg

data class SwGEntitleResponse(val entitlements:List<Entitlement>) {
    data class Entitlement(val source:String? = null,val products:List<String>? = null, val subscriptionToken: String? = null)
}
