/*
 * Lists the sort fields a comment query can name, each paired with the exact string exchanged with
 * the server, and maps incoming strings back to constants without throwing.
 */
package app.moderation;

public enum CommentSortField {
    CREATED_AT("CREATED_AT"),
    REPLIES("REPLIES"),
    LIKES("LIKES"),
    /**
     * Returned by safeValueOf for unrecognized values
     */
    $UNKNOWN("$UNKNOWN");

    private final String serverValue;

    CommentSortField(String serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * A linear scan with case-sensitive equals, so null or unmatched text falls through to
     * $UNKNOWN.
     */
    public static CommentSortField safeValueOf(String value) {
        for (CommentSortField constant : values()) {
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
