/*
 * Keeps date scalars as unparsed text, turning Apollo values into Kotlin strings and back without
 * parsing any date.
 */
package app.network

import com.apollographql.apollo.api.CustomTypeAdapter
import com.apollographql.apollo.api.CustomTypeValue

/**
 * Reads and writes date values as plain strings.
 */
class DateStringAdapter: CustomTypeAdapter<String> {

    override fun decode(value: CustomTypeValue<*>): String {
        // Non-string values, such as numbers, decode to an empty string rather than throwing.
        return if (value is CustomTypeValue.GraphQLString) {
            value.value
        } else {
            ""
        }
    }

    override fun encode(value: String): CustomTypeValue<String> {
        return CustomTypeValue.GraphQLString(value)
    }
}
