/*
 * Holds the first pager position and the cap on listed fixtures.
 */
package app.constants;

public class Constants {
    public static final int BASE = 0;
    public static final int LIMIT = 5;
}
