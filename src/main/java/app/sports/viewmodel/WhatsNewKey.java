package app.sports.viewmodel;

/**
 * Hilt view-model key (the KeyModule of one @HiltViewModel): the class name of com.sylavel.commonui.viewmodels.WhatsNewViewModel, for the
 * activity component's view-model key set.
 */
public final class WhatsNewKey {
    private WhatsNewKey() {}

    /**
     * This must equal WhatsNewViewModel's fully qualified name. Moving or renaming that class
     * means changing it here.
     */
    public static String key() {
        return "com.sylavel.commonui.viewmodels.WhatsNewViewModel";
    }
}
