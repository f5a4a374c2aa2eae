/*
 * Extension that applies one thirty-second limit to the whole call as well as to connecting,
 * reading and writing.
 */
package com.news.receipt.network

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

const val TIMEOUT = 30L
fun OkHttpClient.Builder.setNewsTimeout(): OkHttpClient.Builder {
    return this.callTimeout(TIMEOUT, TimeUnit.SECONDS)
        .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT, TimeUnit.SECONDS)
        .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
}
