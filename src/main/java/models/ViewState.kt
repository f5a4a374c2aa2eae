/*
 * Sealed root for view states, letting when expressions cover every subtype.
 */
package models

sealed class ViewState
