/*
 * Stores app settings and small cached data in one SharedPreferences file, opened lazily from the
 * first context passed in and kept in a static field. Flags, counters and plain strings are read
 * with fixed defaults. Lists and config objects are kept as Gson JSON strings and parsed again on
 * each read. Read-modify-write helpers such as decrementMyNewsCardCount, addReadArticleId and
 * addMarketingTag read through the getters and write back through the setters, so the key names
 * must match exactly. Writes mix commit, which blocks and reports success, with apply, which
 * returns at once and persists in the background.
 */
package app.saved;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sylavel.api.config.model.Section;
import com.sylavel.api.config.model.authors.Authors;
import com.sylavel.api.config.model.sitemap.SiteMap;
import com.sylavel.api.config.model.teams.Teams;
import com.sylavel.commonapi.model.location.Location;
import com.smedia.newspaper.ncntnews.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PrefsStore {
    /**
     * Set by ensurePrefs on first use, then shared by every method and never reset.
     */
    protected static SharedPreferences prefs;


    /**
     * An unset key yields null, since Gson returns null for null input. Malformed stored JSON
     * throws, because nothing here catches it.
     */
    public static SiteMap getSiteMapConfig(Context context) {
        ensurePrefs(context);
        return new Gson()
                .fromJson(prefs.getString("pref_sitemap_config", null), SiteMap.class);
    }


    /**
     * Returns null when unset, the same as getSiteMapConfig.
     */
    public static Teams getTeamsConfig(Context context) {
        ensurePrefs(context);
        return new Gson()
                .fromJson(prefs.getString("pref_teams_config", null), Teams.class);
    }


    /**
     * Defaults to 3 until setMyNewsCardCount or decrementMyNewsCardCount writes a value.
     */
    public static int getMyNewsCardCount(Context context) {
        ensurePrefs(context);
        return prefs.getInt("pref_mynews_card_count", 3);
    }


    public static boolean isOnboardingShown(Context context) {
        ensurePrefs(context);
        return prefs.getBoolean("onboarding_shown", false);
    }


    /**
     * Defaults to true, so biometric auth is reported as needed until setBiometricAuthNeeded
     * stores false.
     */
    public static boolean needsBiometricAuth(Context context) {
        ensurePrefs(context);
        return prefs.getBoolean("pref_need_to_show_biometric_auth", true);
    }


    /**
     * Starts as true. In this class, only clearNotificationPrefsUpdated changes it, by writing
     * false.
     */
    public static boolean isNotificationPrefsUpdated(Context context) {
        ensurePrefs(context);
        return prefs.getBoolean("user_notifications_preferences_updated", true);
    }


    /**
     * With nothing stored this returns the current time, so an elapsed-time check against it sees
     * close to zero.
     */
    public static long getBackgroundTimestamp(Context context) {
        ensurePrefs(context);
        return prefs.getLong("background_timestamp_pref", System.currentTimeMillis());
    }


    /**
     * The counter reads -2 before any increment, so the first incrementOnboardingLaunchCount
     * stores -1.
     */
    public static int getOnboardingLaunchCount(Context context) {
        ensurePrefs(context);
        return prefs.getInt("applaunch_counter_onboarding", -2);
    }


    /**
     * The "[]" default gives an empty list when the key is unset, and stored text that fails to
     * parse also gives a new empty list.
     */
    public static List<String> getSavedArticleIds(Context context) {
        try {
            ensurePrefs(context);
            Type values = com.google.gson.internal.$Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, String.class);
            return new Gson().fromJson(prefs.getString("pref_saved_article_ids", "[]"), values);
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }


    /**
     * The key ends in an underscore; setReadArticleIds and observeReadArticleIds use the same
     * spelling.
     */
    public static List<String> getReadArticleIds(Context context) {
        try {
            ensurePrefs(context);
            Type values = com.google.gson.internal.$Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, String.class);
            return new Gson().fromJson(prefs.getString("pref_read_article_ids_", "[]"), values);
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }


    public static boolean isNotificationMigrationDialogNeeded(Context context) {
        ensurePrefs(context);
        return prefs.getBoolean("notification_migration_dialog_needed", false);
    }


    /**
     * Returns -1 when no version has been stored.
     */
    public static int getNotificationMigrationVersion(Context context) {
        ensurePrefs(context);
        return prefs.getInt("notification_migration_version", -1);
    }


    /**
     * Stops at zero. With 3 stored it writes and returns 2; with 0 stored it returns 0 and writes
     * nothing.
     */
    public static int decrementMyNewsCardCount(Context context) {
        int cardCount = getMyNewsCardCount(context);
        if (cardCount > 0) {
            editPrefs(context).putInt("pref_mynews_card_count", --cardCount).commit();
        }
        return cardCount;
    }


    /**
     * Reads through getOnboardingLaunchCount, so an unset counter goes from -2 to -1. The write is
     * committed synchronously.
     */
    public static void incrementOnboardingLaunchCount(Context context) {
        ensurePrefs(context);
        int onboardingLaunchCount = getOnboardingLaunchCount(context);
        final SharedPreferences.Editor sharedpreferenceseditor = prefs.edit();
        sharedpreferenceseditor.putInt("applaunch_counter_onboarding", ++onboardingLaunchCount);
        sharedpreferenceseditor.commit();
    }


    public static void setSiteMapConfig(Context context, SiteMap config) {
        editPrefs(context).putString("pref_sitemap_config", new Gson().toJson(config)).commit();
    }


    public static void setTeamsConfig(Context context, Teams config) {
        editPrefs(context).putString("pref_teams_config", new Gson().toJson(config)).commit();
    }


    /**
     * Returns the incremented value, so 0 becomes 1. The write uses apply, so it reaches memory at
     * once and disk later.
     */
    public static int incrementReauthFailCount(Context context) {
        int reauthFailCount = getReauthFailCount(context);
        editPrefs(context).putInt("pref_reauth_fail_count", ++reauthFailCount).apply();
        return reauthFailCount;
    }

    public static void setBiometricAuthNeeded(Context context, boolean needed) {
        editPrefs(context).putBoolean("pref_need_to_show_biometric_auth", needed).apply();
    }

    /**
     * Removing the key makes the next getReauthFailCount read 0.
     */
    public static void clearReauthFailCount(Context context) {
        editPrefs(context).remove("pref_reauth_fail_count").apply();
    }


    public static void setBackgroundTimestamp(Context context, long currentTimeMillis) {
        ensurePrefs(context);
        final SharedPreferences.Editor sharedpreferenceseditor = prefs.edit();
        sharedpreferenceseditor.putLong("background_timestamp_pref", currentTimeMillis);
        sharedpreferenceseditor.commit();
    }


    public static void clearNotificationPrefsUpdated(Context context) {
        ensurePrefs(context);
        final SharedPreferences.Editor sharedpreferenceseditor = prefs.edit();
        sharedpreferenceseditor.putBoolean("user_notifications_preferences_updated", false);
        sharedpreferenceseditor.commit();
    }

    public static void setLocations(Context context, List<Location> locations) {
        editPrefs(context).putString("pref_locations", new Gson().toJson(locations)).commit();
    }

    /**
     * Persists only each section's slug, as a JSON string array. A null list passes null to
     * putString, which removes the key, so getMyNewsTopics then returns null. Returns the commit
     * result.
     */
    public static boolean setMyNewsTopics(Context context, List<Section> sections) {
        String stringToPersist = sections == null ? null : new Gson().toJson(
                Stream.of(sections).map(PrefsStore::getSectionSlug).collect(Collectors.toList()));
        return editPrefs(context).putString("pref_mynews_mytopics", stringToPersist).commit();
    }

    public static void setAuthorsConfig(Context context, Authors config) {
        editPrefs(context).putString("pref_authors_config", new Gson().toJson(config)).commit();
    }

    public static String getDefaultContactKey(Context context) {
        ensurePrefs(context);
        return prefs.getString("default_contact_key", "");
    }

    /**
     * Builds Unknown_<brand>_<uuid>, or Unknown_<brand>_sub_<uuid> when hasSubscription is true,
     * using the lower-cased short app name. The result is stored as the default contact key and
     * returned. Each call makes a fresh random UUID, so it replaces the previous key.
     */
    public static String createUnknownUserId(Context context, Boolean hasSubscription) {

        String brandName = context.getString(R.string.short_app_name).toLowerCase();
        UUID uuid = UUID.randomUUID();
        String name = "Unknown_" + (hasSubscription ? (brandName + "_sub") : brandName) + "_" + uuid.toString();
        setDefaultContactKey(context, name);
        return name;
    }

    public static void setNotificationMigrationDialogNeeded(Context context, boolean needed) {
        editPrefs(context).putBoolean("notification_migration_dialog_needed", needed).commit();
    }

    public static void setNotificationMigrationVersion(Context context, int version) {
        editPrefs(context).putInt("notification_migration_version", version).commit();
    }


    public static void markOnboardingShown(Context context) {
        ensurePrefs(context);
        final SharedPreferences.Editor sharedpreferenceseditor = prefs.edit();
        sharedpreferenceseditor.putBoolean("onboarding_shown", true);
        sharedpreferenceseditor.commit();
    }


    /**
     * Written with apply, while setReadArticleIds commits and returns success.
     */
    public static void setSavedArticleIds(Context context, List<String> ids) {
        editPrefs(context).putString("pref_saved_article_ids", new Gson().toJson(ids)).apply();
    }


    public static boolean setReadArticleIds(Context context, List<String> ids) {
        return editPrefs(context).putString("pref_read_article_ids_", new Gson().toJson(ids)).commit();
    }


    /**
     * An empty ids list skips the write. Otherwise removeAll drops every occurrence of each id,
     * and the returned list is the one just stored.
     */
    public static List<String> removeReadArticleIds(Context context, List<String> ids) {
        List<String> readIds = PrefsStore.getReadArticleIds(context);
        if (!ids.isEmpty()) {
            readIds.removeAll(ids);
            setReadArticleIds(context, readIds);
        }
        return readIds;
    }

    /**
     * Appends without checking for an existing entry, so the same id can be stored more than once.
     */
    public static List<String> addReadArticleId(Context context, String id) {
        List<String> readIds = PrefsStore.getReadArticleIds(context);
        readIds.add(id);
        setReadArticleIds(context, readIds);
        return readIds;
    }

    public static void setMyNewsCardCount(Context context, int cardCount) {
        editPrefs(context).putInt("pref_mynews_card_count", cardCount).commit();
    }

    /**
     * Private, so in this class only createUnknownUserId writes this key.
     */
    private static void setDefaultContactKey(Context context, String contactKey) {
        editPrefs(context).putString("default_contact_key", contactKey).apply();
    }

    public static void setOnboardingLaunchCount(Context context, int count) {
        ensurePrefs(context);
        final SharedPreferences.Editor sharedpreferenceseditor = prefs.edit();
        sharedpreferenceseditor.putInt("applaunch_counter_onboarding", count);
        sharedpreferenceseditor.commit();
    }


    /**
     * The first call fixes the file, named by a string resource and opened private to the app.
     * Later calls keep that file, whatever context they pass.
     */
    protected static void ensurePrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getString(R.string.shared_preferences_name), Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns a new editor each time. Nothing is saved until the caller commits or applies it.
     */
    protected static SharedPreferences.Editor editPrefs(Context context) {
        ensurePrefs(context);
        return prefs.edit();
    }

    /**
     * Returns 0 when unset, which getWhatsNewUrl treats as production.
     */
    public static int getEnvMode(Context context) {
        ensurePrefs(context);
        return prefs.getInt("env_mode", 0);
    }

    public static int getReauthFailCount(Context context) {
        ensurePrefs(context);
        return prefs.getInt("pref_reauth_fail_count", 0);
    }

    /**
     * The LiveData is given the prefs, the key and an empty-list default. Its readValue ignores
     * that key and default and re-reads through getReadArticleIds, so every value it delivers gets
     * that method's parsing and empty-list fallback.
     */
    public static LiveData<List<String>> observeReadArticleIds(Context context) {
        ensurePrefs(context);
        return new PreferenceLiveData<List<String>>(prefs, "pref_read_article_ids_", Collections.<String>emptyList()) {
            @Override
            public List<String> readValue(String key, List<String> defaultValue) {
                return PrefsStore.getReadArticleIds(context);
            }
        };
    }

    /**
     * Follows the same pattern as observeReadArticleIds for the saved-ids key, reading through
     * getSavedArticleIds.
     */
    public static LiveData<List<String>> observeSavedArticleIds(Context context) {
        ensurePrefs(context);
        return new PreferenceLiveData<List<String>>(prefs, "pref_saved_article_ids", Collections.<String>emptyList()) {
            @Override
            public List<String> readValue(String key, List<String> defaultValue) {
                return PrefsStore.getSavedArticleIds(context);
            }
        };
    }

    public static String getWhatsNewVersion(Context context) {
        ensurePrefs(context);
        return prefs.getString("whats_new_version_key", "");
    }

    public static void setWhatsNewVersion(Context context, String versionData) {
        ensurePrefs(context);
        editPrefs(context).putString("whats_new_version_key", versionData).commit();
    }

    public static String getId5EventTime(Context context) {
        ensurePrefs(context);
        return prefs.getString("id5_event_time_key", "");
    }

    public static void setId5EventTime(Context context, String eventTime) {
        ensurePrefs(context);
        editPrefs(context).putString("id5_event_time_key", eventTime).commit();
    }

    public static String getId5Signature(Context context) {
        ensurePrefs(context);
        return prefs.getString("id5_signature_key", "");
    }

    public static void setId5Signature(Context context, String signature) {
        ensurePrefs(context);
        editPrefs(context).putString("id5_signature_key", signature).commit();
    }

    /**
     * Returns null when nothing is stored, unlike the article id lists, which default to empty.
     */
    public static List<Location> getLocations(Context context) {
        ensurePrefs(context);
        Type locType = TypeToken.getParameterized(List.class, Location.class).getType();
        return new Gson().fromJson(prefs.getString("pref_locations", null), locType);
    }

    public static void setMarketingTags(Context context, Set<String> tags) {
        editPrefs(context).putStringSet("pref_marketing_cloud_tags",tags).apply();
    }

    /**
     * Copies the stored set into a new HashSet, because a set returned by getStringSet must not be
     * modified. Callers can change the copy and pass it to setMarketingTags.
     */
    public static Set<String> getMarketingTags(Context context) {
        ensurePrefs(context);
        return new HashSet<>(prefs.getStringSet("pref_marketing_cloud_tags", new HashSet<>()));
    }

    /**
     * Writes only when the tag was present, just as addMarketingTag writes only for a new tag.
     */
    public static void removeMarketingTag(Context context, String tag) {
        Set<String> list = getMarketingTags(context);
        if (list.contains(tag)) {
            list.remove(tag);
            setMarketingTags(context, list);
        }
    }

    public static void addMarketingTag(Context context, String tag) {
        Set<String> list = getMarketingTags(context);
        if (!list.contains(tag)) {
            list.add(tag);
            setMarketingTags(context, list);
        }
    }

    public static Authors getAuthorsConfig(Context context) {
        ensurePrefs(context);
        return new Gson()
                .fromJson(prefs.getString("pref_authors_config", null), Authors.class);
    }

    /**
     * Returns null, not an empty list, when the key is unset.
     */
    public static List<String> getMyNewsTopics(Context context) {
        ensurePrefs(context);
        List<String> ids = null;
        try {
            Type type = com.google.gson.internal.$Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, String.class);
            ids = new Gson().fromJson(prefs.getString("pref_mynews_mytopics", null), type);
        } catch (JsonSyntaxException e) {
            // malformed stored topics are reported as null
        }

        return ids;
    }

    /**
     * Serves as setMyNewsTopics' mapping from each section to the value that is stored.
     */
    private static String getSectionSlug(Section section) {
        return section.slug;
    }

}
