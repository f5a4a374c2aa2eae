package app.network

import h7.a_2
import h7.b_2

/**
 * Reads and writes cursor values as plain strings.
 */
class CursorStringAdapter: a_2<String> {

    /**
     * Any non-string value decodes to an empty string, not an error.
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
