/*
 * Names the moderation states a comment can carry, each bound to its server string; safeValueOf
 * turns a server string back into a constant and rawValue gives the string to send.
 */
package app.moderation;

public enum CommentStatus {
    NONE("NONE"),
    ACCEPTED("ACCEPTED"),
    REJECTED("REJECTED"),
    PREMOD("PREMOD"),
    SYSTEM_WITHHELD("SYSTEM_WITHHELD"),
    /**
     * Returned by safeValueOf for unrecognized values
     */
    $UNKNOWN("$UNKNOWN");

    private final String serverValue;

    CommentStatus(String serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Null never throws here, because equals(null) is false for every constant.
     */
    public static CommentStatus safeValueOf(String value) {
        for (CommentStatus constant : values()) {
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
