package com.news.receipt

import java.util.Objects

fun getTAG(objects: Objects): String{
    return "${objects.javaClass.simpleName}:------->"
}

/**
 * Tag is the runtime class's simple name followed by an arrow marker, used for logging.
 */
fun getTAG(objects: Any): String{
    return "${objects.javaClass.simpleName}:------->"
}

/**
 * Log tag of the receipt service's data sources.
 */
const val TAG = "ReceiptService"
