/*
 * Gives the two sort directions with their server strings; safeValueOf maps a server string back,
 * returning $UNKNOWN for anything else, including lowercase forms such as "asc".
 */
package app.moderation;

public enum SortDirection {
    DESC("DESC"),
    ASC("ASC"),
    /**
     * Returned by safeValueOf for unrecognized values
     */
    $UNKNOWN("$UNKNOWN");

    private final String serverValue;

    SortDirection(String serverValue) {
        this.serverValue = serverValue;
    }

    public static SortDirection safeValueOf(String value) {
        for (SortDirection constant : values()) {
            if (constant.serverValue.equals(value)) {
                return constant;
            }
        }

        return $UNKNOWN;
    }

    public String rawValue() {
        return this.serverValue;
    }
}
