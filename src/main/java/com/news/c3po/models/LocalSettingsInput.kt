/*
 * Pairs postcode and suburb; toString renders both as quoted argument fields, suburb first.
 */
package com.news.c3po.models

data class LocalSettingsInput(val postcode: String, val suburb: String) {

    override fun toString(): String {
        return "suburb: \"${suburb}\", postcode: \"${postcode}\""
    }
}
