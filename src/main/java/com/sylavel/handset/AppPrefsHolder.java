/*
 * Declares an empty final class with no members and so no behavior.
 */
package com.sylavel.handset;

public final class AppPrefsHolder {
}
