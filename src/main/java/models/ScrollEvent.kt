/*
 * Sealed root for scroll events, so when expressions over them can be exhaustive.
 */
package models

sealed class ScrollEvent
