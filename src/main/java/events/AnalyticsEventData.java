package events;

/**
 * The user's sign-in state as posted (sticky) on the EventBus after sign-in, sign-out and token
 * refresh: what analytics, comments and the screens read to know who is reading.
 */
public class AnalyticsEventData {
    /** How the user is reported. */
    public enum UserType {
        FULL_SUBSCRIBER,
        REGISTERED_USER,
        LOG_OUT
    }

    /** The access level the article pages are told about. */
    public enum AccessLevel {
        FULL_SUBSCRIBER,
        REGISTERED_USER,
        ANONYMOUS
    }

    /**
     * Fixed at construction. The token and think id are set afterwards and may stay null.
     */
    private final UserType userType;
    private String accessToken;
    private String thinkId;

    public AnalyticsEventData(UserType userType) {
        this.userType = userType;
    }

    public UserType getUserType() {
        return userType;
    }

    /**
     * Subscribers and registered users both count as logged in; only LOG_OUT does not.
     */
    public boolean isLoggedIn() {
        return userType != UserType.LOG_OUT;
    }

    /** True only for a subscriber; a registered user without a subscription is not active. */
    public boolean isActive() {
        return userType == UserType.FULL_SUBSCRIBER;
    }

    /** Analytics' "authenticated" flag. */
    public boolean getAuthStatus() {
        return isLoggedIn();
    }

    /** Analytics' "subscriber" flag. */
    public boolean getMemberStatus() {
        return isActive();
    }

    /**
     * LOG_OUT, and any value without its own case, maps to ANONYMOUS.
     */
    public AccessLevel getAccessLevel() {
        switch (userType) {
            case FULL_SUBSCRIBER:
                return AccessLevel.FULL_SUBSCRIBER;
            case REGISTERED_USER:
                return AccessLevel.REGISTERED_USER;
            default:
                return AccessLevel.ANONYMOUS;
        }
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** The access token this event carries. */
    public String getToken() {
        return accessToken;
    }

    /** A signed-in event with a token: holders of an older token should take this one. */
    public boolean isRefresh() {
        // An event that is logged out but carries a token is not a refresh.
        return isLoggedIn() && accessToken != null;
    }

    public void setThinkId(String thinkId) {
        this.thinkId = thinkId;
    }

    public String getThinkId() {
        return thinkId;
    }

    /** The user id reported to the article pages: the account's think id. */
    public String getUserId() {
        // Null until setThinkId is called.
        return thinkId;
    }
}
