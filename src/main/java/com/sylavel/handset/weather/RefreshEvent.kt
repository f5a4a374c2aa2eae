/*
 * Payload-free event posted to the default EventBus after the weather location changes.
 */
package com.sylavel.handset.weather

object RefreshEvent
