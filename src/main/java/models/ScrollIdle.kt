/*
 * Singleton scroll event signalling that no scroll is in progress.
 */
package models

object ScrollIdle : ScrollEvent()
