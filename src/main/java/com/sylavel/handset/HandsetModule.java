/*
 * Final class with no members, so it provides nothing yet.
 */
package com.sylavel.handset;

public final class HandsetModule {
}
