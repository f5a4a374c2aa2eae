/*
 * Declares an internal object with no members.
 */
package com.sylavel.handset

internal object NoOpSingleton
