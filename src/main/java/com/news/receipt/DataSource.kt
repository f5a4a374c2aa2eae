/*
 * Selects which environment's hosts and token audience the receipt service uses.
 */
package com.news.receipt

enum class DataSource {
    SIT, UAT, PROD
}
