/*
 * Time source backed by the system wall clock, exposed as one lazily created shared instance that
 * getInstance returns.
 */
package clock;

public class SystemTimeSource implements TimeSource {

    private static SystemTimeSource instance = null;

    private SystemTimeSource() {
    }

    /**
     * Gets the singleton instance.
     *
     * @return the instance
     */
    public static SystemTimeSource getInstance() {
        // The instance is created on the first call, and later calls return that same object.
        if (instance == null) {
            instance = new SystemTimeSource();
        }

        return instance;
    }

    @Override
    public long nowMillis() {
        return System.currentTimeMillis();
    }
}
