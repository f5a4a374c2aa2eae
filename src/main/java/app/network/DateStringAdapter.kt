package app.network

import h7.a_2
import h7.b_2

/**
 * Reads and writes date values as plain strings.
 */
class DateStringAdapter: a_2<String> {

    /**
     * Any non-string value decodes to an empty string rather than failing.
     */
    override fun b(value: b_2<*>): String {
        return if (value is b_2.f_2) {
            value.a
        } else {
            ""
        }
    }

    override fun a(value: String): b_2<String> {
        return b_2.f_2(value)
    }
}
