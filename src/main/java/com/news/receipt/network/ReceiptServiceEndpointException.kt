package com.news.receipt.network

/**
 * A commerce or receipt service call failed; the message holds the service's error code or the
 * failure's message.
 */
class ReceiptServiceEndpointException(message: String) : Exception(message)
