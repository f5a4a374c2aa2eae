package app.sports.viewmodel;

/**
 * Hilt view-model key (the KeyModule of one @HiltViewModel): the class name of com.sylavel.handset.viewmodel.Id5ManagerViewModel, for the
 * activity component's view-model key set.
 */
public final class PodcastEventListener {
    private PodcastEventListener() {}

    /**
     * This must equal Id5ManagerViewModel's fully qualified name. Moving or renaming that class
     * means changing it here.
     */
    public static String key() {
        return "com.sylavel.handset.viewmodel.Id5ManagerViewModel";
    }
}
