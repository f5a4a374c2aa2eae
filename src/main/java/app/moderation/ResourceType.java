/*
 * Names the resource kinds (assets, comments, users) with their server strings, and converts
 * server strings back into constants, yielding $UNKNOWN for anything unmatched.
 */
package app.moderation;

public enum ResourceType {
    ASSETS("ASSETS"),
    COMMENTS("COMMENTS"),
    USERS("USERS"),
    /**
     * Returned by safeValueOf for unrecognized values
     */
    $UNKNOWN("$UNKNOWN");

    private final String serverValue;

    ResourceType(String serverValue) {
        this.serverValue = serverValue;
    }

    public static ResourceType safeValueOf(String value) {
        for (ResourceType constant : values()) {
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
