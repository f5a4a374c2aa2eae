package app.sports.viewmodel;

/**
 * Hilt view-model key (the KeyModule of one @HiltViewModel): the class name of com.sylavel.handset.viewmodel.UtilityViewModel, for the
 * activity component's view-model key set.
 */
public final class SettingsTabKey {
    private SettingsTabKey() {}

    /**
     * This must equal UtilityViewModel's fully qualified name. Moving or renaming that class means
     * changing it here.
     */
    public static String key() {
        return "com.sylavel.handset.viewmodel.UtilityViewModel";
    }
}
