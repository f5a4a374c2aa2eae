package twitter;

/** One tweet as the retweet bar shows it: its text and its author. */
public class TweetData {
    /**
     * Plain public fields with no defaults: each stays null until set.
     */
    public User user;
    public String text;

    public static class User {
        public String name;
        public String screenName;
    }
}
