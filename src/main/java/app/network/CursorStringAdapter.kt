/*
 * Maps the cursor scalar between Apollo's custom type values and plain Kotlin strings.
 */
package app.network

import com.apollographql.apollo.api.CustomTypeAdapter
import com.apollographql.apollo.api.CustomTypeValue

/**
 * Reads and writes cursor values as plain strings.
 */
class CursorStringAdapter: CustomTypeAdapter<String> {

    override fun decode(value: CustomTypeValue<*>): String {
        // Non-string values decode to an empty string rather than throwing.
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
