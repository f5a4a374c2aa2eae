/*
 * Enumerates why a user or a comment can be reported, with the USERNAME_ and COMMENT_ prefixes
 * grouping reasons by target; each constant carries its server string, and safeValueOf maps such
 * strings back, defaulting to $UNKNOWN.
 */
package app.moderation;

public enum ReportReason {
    USERNAME_OFFENSIVE("USERNAME_OFFENSIVE"),
    USERNAME_NOLIKE("USERNAME_NOLIKE"),
    USERNAME_IMPERSONATING("USERNAME_IMPERSONATING"),
    USERNAME_SPAM("USERNAME_SPAM"),
    USERNAME_OTHER("USERNAME_OTHER"),
    COMMENT_OFFENSIVE("COMMENT_OFFENSIVE"),
    COMMENT_SPAM("COMMENT_SPAM"),
    COMMENT_OTHER("COMMENT_OTHER"),
    /**
     * Returned by safeValueOf for unrecognized values
     */
    $UNKNOWN("$UNKNOWN");

    private final String serverValue;

    ReportReason(String serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Unknown or null input returns $UNKNOWN instead of throwing as valueOf would.
     */
    public static ReportReason safeValueOf(String value) {
        for (ReportReason constant : values()) {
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
