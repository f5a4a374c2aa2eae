package app.module.extras;

/**
 * Hilt view-model key (the KeyModule of one @HiltViewModel): the class name of com.sylavel.handset.viewmodel.SplashViewModel, for the
 * activity component's view-model key set.
 */
public final class ExtraKeys {
    private ExtraKeys() {}

    public static String key() {
        // Must match the view model's fully qualified class name exactly.
        return "com.sylavel.handset.viewmodel.SplashViewModel";
    }
}
