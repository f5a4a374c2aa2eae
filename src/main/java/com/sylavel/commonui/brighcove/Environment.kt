/*
 * Selects which of three account id and public key slots a player uses.
 */
package com.sylavel.commonui.brighcove

enum class Environment(val value: Int) {
    PROD(0),
    SIT(1),
    UAT(2)
}
