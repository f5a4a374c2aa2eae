package app.article;

/** Told when the advertisement it watches fails to load. */
public interface AdPrimaryListener {
    /**
     * It takes no argument, so the implementer must know which ad it watches.
     */
    void onAdFailed();
}
