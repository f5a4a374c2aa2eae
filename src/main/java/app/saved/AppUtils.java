/*
 * Static helpers shared across the app's screens: version tracking against a stored value,
 * analytics auth events, story image lookup and sharing, article styling from resources,
 * relative-time and duration text, environment-based URL choice, network and Play Services checks,
 * and marketing-cloud tag and contact-key updates. Persistent values go through PrefsStore,
 * configuration comes from ConfigManager's AppConfig, and auth state comes from the shared AuthAPI
 * instance. buildAuthEvent is the common step behind postAuthEvent and sendAuthEvent.
 * postAuthEvent publishes the event on the default EventBus, and sendAuthEvent hands it to
 * AnalyticsTracker. The class holds no state of its own apart from two date-format constants.
 */
package app.saved;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.auth0.android.Auth0Exception;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.ConfigManager;
import com.sylavel.api.config.ServerHost;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.android_analytics.AdobeAnalyticsReporter;
import com.sylavel.handset.BaseApplication;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.config.CollectionId;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.registration.RegistrationManager;
import com.smedia.newspaper.ncntnews.R;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import account.Profile;
import tl.AnalyticsTracker;
import app.article.rows.ArticleTheme;
import events.AnalyticsEventData;
import kotlin.Unit;

public class AppUtils {

    /**
     * The trailing Z is a pattern letter, so it parses and prints a numeric offset such as +0000
     * and the timestamp carries its own zone.
     */
    public static final SimpleDateFormat isoDateFormat =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    /**
     * Here 'Z' is quoted, so the letter Z is matched as plain text and the instant is read in the
     * format's own time zone.
     */
    private static final SimpleDateFormat simpleDateFormat =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * Reads the stored version and overwrites it with the running version name. It then reports
     * whether the two differed, so a given upgrade yields true only on the first call after it.
     * When nothing has been stored yet, the comparison uses the store's default value.
     */
    public static Boolean updateVersionAndCheckChanged(Context context) {
        String currentVersion = PrefsStore.getWhatsNewVersion(context);
        String newVersion = getAppVersionName(context);
        PrefsStore.setWhatsNewVersion(context, newVersion);

        return !currentVersion.equals(newVersion);
    }

    /**
     * Maps login state to a user type. Logged in with remember-me set gives FULL_SUBSCRIBER,
     * logged in without it gives REGISTERED_USER, and logged out gives LOG_OUT. The remember-me
     * flag is never consulted when logged out.
     */
    public static AnalyticsEventData buildAuthEvent(boolean isLoggedIn) {
        AnalyticsEventData.UserType userType;
        if (isLoggedIn) {
            if (AuthAPI.getSharedInstance2().isRememberMe()) {
                userType = AnalyticsEventData.UserType.FULL_SUBSCRIBER;
            } else {
                userType = AnalyticsEventData.UserType.REGISTERED_USER;
            }
        } else {
            userType = AnalyticsEventData.UserType.LOG_OUT;
        }
        return new AnalyticsEventData(userType);
    }

    /**
     * Looks up this app's own package. On lookup failure the stack trace is printed and null is
     * returned, so callers such as updateVersionAndCheckChanged can receive null.
     */
    public static String getAppVersionName(Context context) {

        String versionName = null;

        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Returns an empty string for a null story, for a gallery with no images, or for a non-gallery
     * story with no primary image.
     */
    public static String getStoryImageLink(NewsStory story) {
        if (story == null) return "";

        String link = "";
        if (story instanceof ImageGallery) {

            if (story.getGalleryImages() == null || story.getGalleryImages().isEmpty()) return link;

            // Seeds the result with the first entry's link, so a gallery holding no Image entries
            // still yields a link; the loop below replaces it once an actual Image is found.
            link = story.getGalleryImages().get(0).getLink();
            // the first Image in the gallery provides the link
            for (Content content : story.getGalleryImages()) {
                if (content instanceof Image) {
                    link = ((Image) content).getLink();
                    break;
                }
            }
        } else {
            if (story.getPrimaryImage() != null)
                link = story.getPrimaryImage().getLink();
        }

        return link;
    }


    /**
     * The context is only tested for null. A null context yields null, and any other context
     * yields the same host.
     */
    public static String getBaseDomain(Context context) {
        if (context != null) {
            // Every environment's content host is the one server host setting.
            return ServerHost.base();
        }

        return null;
    }

    /**
     * Builds the article theme entirely from resources, apart from the kicker colour. A non-null
     * kickerColor goes through Color.parseColor, which throws IllegalArgumentException for text it
     * cannot parse; null falls back to the default kicker colour resource. Dimensions are read in
     * pixels and truncated to int, so 17.5px becomes 17. Several settings share a resource: the
     * caption font also serves hero captions, the body font serves the standfirst, and one
     * comment-count size serves both the comments button and the count.
     */
    public static ArticleTheme buildArticleStyle(Context context, String kickerColor) {
        return new ArticleTheme.Builder()
                .setContext(context)
                .setScaleFactor(1.1f)
                .setBodyFont(context.getString(R.string.article_body_font))
                .setHeroTitleFont(context.getString(R.string.hero_title_font))
                .setKickerBackgroundColor(kickerColor != null ? Color.parseColor(kickerColor) :
                        context.getResources().getColor(R.color.default_article_kicker_bg))
                .setBylineFont(context.getString(R.string.byline_font))
                .setCaptionFont(context.getString(R.string.caption_font))
                .setHeroCaptionFont(context.getString(R.string.caption_font))
                .setKickerFont(context.getString(R.string.kicker_font))
                .setTitleColor(context.getResources().getColor(R.color.h20_black))
                .setCaptionColor(context.getResources().getColor(R.color.caption_text_color))
                .setBylineColor(context.getResources().getColor(R.color.byline_color))
                .setBodyColor(context.getResources().getColor(R.color.h20_black))
                .setTitleTextSize((int) context.getResources().getDimension(R.dimen.article_title_text_size))
                .setBodyTextSize((int) context.getResources().getDimension(R.dimen.article_body_text_size))
                .setCaptionTextSize((int) context.getResources().getDimension(R.dimen.article_caption_text_size))
                .setHeroCaptionColor(context.getResources().getColor(R.color.hero_caption_color))
                .setHeroCaptionTextSize((int) context.getResources().getDimension(R.dimen.hero_caption_text_size))
                .setStandfirstTextSize((int) context.getResources().getDimension(R.dimen.article_standfirst_tetsize))
                .setStandfirstFont(context.getString(R.string.article_body_font))
                .setStandfirstColor(context.getResources().getColor(R.color.h20_black))
                .setQuoteTextSize((int) context.getResources().getDimension(R.dimen.article_quote_text_size))
                .setQuoteFont(context.getString(R.string.article_quote_font))
                .setQuoteColor(context.getResources().getColor(R.color.quote_color))
                .setVideoDurationFont(context.getString(R.string.video_duration_font))
                .setVideoDurationColor(context.getResources().getColor(android.R.color.white))
                .setVideoDurationTextSize((int) context.getResources().getDimension(R.dimen.video_duration_textsize))
                .setCommentsCountFont(context.getString(R.string.article_comments_count_font))
                .setCommentsButtonFont(context.getString(R.string.article_comments_button_font))
                .setCommentsButtonTextSize((int)context.getResources().getDimension(R.dimen.article_comment_count_size))
                .setCommentsCountTextSize((int)context.getResources().getDimension(R.dimen.article_comment_count_size))
                .build();
    }

    public static Typeface loadIconTypeface(Context context) {
        // The icon font's file name comes from a string resource and is resolved under the assets
        // fonts folder.
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.font_app_icons));
    }


    /**
     * Turns a published timestamp into short text such as "5m ago". The caller's format is
     * switched to GMT before parsing, and that change stays on the passed object. Any failure,
     * including null or unparseable input, returns null, as does an age above six days.
     */
    public static String formatRelativeTime(String datePublished, SimpleDateFormat dateFormat) {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date currentDate = new Date();
        String dateDifference = null;
        try {
            Date publishedDate = dateFormat.parse(datePublished);
            // Age in milliseconds. Each unit below is the remainder within its next larger unit,
            // so 90 minutes gives day 0, hour 1 and minute 30, and the text "1h ago".
            long different = currentDate.getTime() - publishedDate.getTime();
            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;
            long second = different / secondsInMilli % 60;
            long minute = different / minutesInMilli % 60;
            long hour = different / hoursInMilli % 24;
            long day = different / daysInMilli;
            StringBuilder dateDiffernceBuilder = new StringBuilder();

            // One to six days shows whole days; for example 6d 3h renders "6d ago".
            if (day > 6) {
                return null;
            } else if (day > 0 && day <= 6) {
                dateDiffernceBuilder.append(day)
                        .append("d ago");
            } else if (hour >= 1) {
                dateDiffernceBuilder.append(hour)
                        .append("h ago");
            } else if (minute > 0) {
                dateDiffernceBuilder.append(minute)
                        .append("m ago");
            } else if (second > 0) {
                dateDiffernceBuilder.append(second)
                        .append("s ago");
            }
            // An age under one second, or a publish time in the future, matches none of the
            // branches above, so the result is an empty string rather than null.
            dateDifference = dateDiffernceBuilder.toString();
        } catch (Exception e) {
            return null;
        }
        return dateDifference;
    }


    /**
     * Uses the same asset lookup as loadIconTypeface, but the caller supplies the file name, so
     * "x.ttf" opens fonts/x.ttf.
     */
    public static Typeface loadTypeface(Context context, String typefaceName) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
    }

    /**
     * Takes milliseconds and formats whole minutes and zero-padded seconds, so 125000 gives
     * "2:05". Minutes are not folded into hours, so 3725000 gives "62:05".
     */
    public static String formatDuration(int duration) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(duration));

        return String.format("%d:%s", minutes, (seconds < 10 ? "0" + seconds : seconds + ""));
    }

    /**
     * Chooses the What's New URL by the stored environment mode. A mode of 1 selects the Sit URL
     * and 2 selects the Uat URL; 0, or any other value, falls through to the production URL.
     */
    public static String getWhatsNewUrl(Context context) {
        AppConfig appConfig = (AppConfig)ConfigManager.getInstance(context)
                .getConfig(AppConfig.class);

        String whatsNewUrl = "";
        switch (PrefsStore.getEnvMode(context)) {
            case 0:
            default:
                whatsNewUrl = appConfig.getWhatsNewProdURL();
                break;
            case 1:
                whatsNewUrl = appConfig.getWhatsNewSitURL();
                break;
            case 2:
                whatsNewUrl =  appConfig.getWhatsNewUatURL();
                break;
        }

        return whatsNewUrl;
    }


    /**
     * True when the story's collection id equals, by contentEquals, any entry in the configured
     * defcon collection list. A null or empty list, or a story without a collection id, gives
     * false. The loop stops at the first match.
     */
    public static boolean isDefconStory(NewsStory story, Context context){

        AppConfig appConfig = (AppConfig) ConfigManager.getInstance(context)
                .getConfig(AppConfig.class);

        boolean showDefconAlert = false;

        if (appConfig.getDefconCollectionIds() != null
                && !appConfig.getDefconCollectionIds().isEmpty()
                && story.getCollectionId() != null ) {
            for (CollectionId collectionIds: appConfig.getDefconCollectionIds()) {
                if (story.getCollectionId()
                        .contentEquals(collectionIds.collection_id)) {
                    showDefconAlert = true;
                    break;
                }
            }
        }

        return showDefconAlert;
    }

    /**
     * Looks only at the active network. A null result yields false, and a network that is still
     * connecting counts as connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Records the message under the Crashlytics custom key "Auth0 Fail". A null message writes
     * nothing.
     */
    public static void logAuth0Failure(Auth0Exception error) {
        String text = "";
        if (error.getMessage() != null) {
            text += error.getMessage();
            FirebaseCrashlytics.getInstance().setCustomKey("Auth0 Fail", text);
        }
    }

    /**
     * Builds the text from whichever parts are present, leaving out a code of 0 and a null
     * message. So (42, "timeout") gives "Error Code: 42. Error Message: timeout." and (0, null)
     * gives an empty value. The key is written in every case. Returning Kotlin's Unit lets Kotlin
     * callers use this where a Unit-returning function is expected.
     */
    public static Unit logBlaizeFailure(int errorCode, String errorMessage) {
        String text = "";
        if (errorCode != 0) {
            text += "Error Code: " + errorCode + ". ";
        }
        if (errorMessage != null) {
            text += "Error Message: " + errorMessage + ".";
        }
        FirebaseCrashlytics.getInstance().setCustomKey("Blaize Fail", text);
        return Unit.INSTANCE;
    }

    /**
     * Adds the current access token to the event, and the think id when a user profile is loaded.
     * It then publishes the event on the default EventBus for whatever subscribers are registered.
     */
    public static void postAuthEvent(boolean isLoggedIn) {
        AuthAPI auth = AuthAPI.getSharedInstance2();
        AnalyticsEventData analyticsEvent = AppUtils.buildAuthEvent(isLoggedIn);

        analyticsEvent.setAccessToken(auth.getAccessToken());
        Profile userProfile = auth.getUserProfile();
        if (userProfile != null) {
            analyticsEvent.setThinkId(userProfile.getThinkId());
        }
        EventBus.getDefault().post(analyticsEvent);
    }

    public static boolean updateMarketingTag(RegistrationManager registrationManager, String tag, boolean isAdd) {
        if (isAdd) {
            registrationManager.edit().addTags(tag).commit();
            PrefsStore.addMarketingTag(BaseApplication.getAppContext(), tag);
            return true;
        }
        registrationManager.edit().removeTags(tag).commit();
        PrefsStore.removeMarketingTag(BaseApplication.getAppContext(), tag);
        return true;
    }

    /**
     * A null story does nothing and records no analytics. Otherwise the shared text is the title,
     * a blank line, then the link. The share page is tracked before the handler check, so it is
     * recorded even when no app can receive the share.
     */
    public static void shareStory(Context context, String page, NewsStory story ) {
        if (story == null) return;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, story.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, story.getTitle() + "\n\n" + story.getLink());
        intent.setType("text/plain");
        Intent chooserIntent = Intent.createChooser(intent, "Share via");

        AdobeAnalyticsReporter.getInstance().trackPage(
                context.getApplicationContext(),
                context.getApplicationContext().getString(R.string.analytics_brand_name),
                context.getApplicationContext().getString(R.string.analytics_site_name),
                AnalyticsTracker.AnalyticsEvent.SHARED_AN_ARTICLE.getValue(),
                AnalyticsTracker.sectionFromSlug(page),
                AnalyticsTracker.buildArticle(story),
                null
        );

        // Resolution is checked on the inner send intent, but it is the chooser wrapping that
        // intent which gets started. If no handler resolves, nothing is launched.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(chooserIntent);
        }
    }

    /**
     * Fills the event exactly as postAuthEvent does, but delivers it directly to
     * AnalyticsTracker.trackAuthStatus with the given context instead of through the EventBus.
     */
    public static void sendAuthEvent(Context context, boolean isLoggedIn) {
        AuthAPI auth = AuthAPI.getSharedInstance2();
        AnalyticsEventData analyticsEvent = AppUtils.buildAuthEvent(isLoggedIn);

        analyticsEvent.setAccessToken(auth.getAccessToken());
        Profile userProfile = auth.getUserProfile();
        if (userProfile != null) {
            analyticsEvent.setThinkId(userProfile.getThinkId());
        }
        AnalyticsTracker.trackAuthStatus(context, analyticsEvent);
    }

    /**
     * Proceeds only for a logged-in event when the marketing-cloud SDK is ready. The contact key
     * is set to the ID token from getIdToken, held in a variable named accessToken. The step is
     * skipped when no registration manager is available or the token is empty. Any exception
     * inside the block is caught, so the method returns normally.
     */
    public static void syncContactKey(AnalyticsEventData event) {
        if (event == null || !event.isLoggedIn()) {
            return;
        } else {
            if (!MarketingCloudSdk.isReady()) return;
            RegistrationManager manager = null;
            try {
                if (MarketingCloudSdk.getInstance() != null) {
                    manager = MarketingCloudSdk.getInstance().getRegistrationManager();
                }

                String accessToken = AuthAPI.getSharedInstance2().getIdToken();
                if (manager != null && !TextUtils.isEmpty(accessToken)) {
                    RegistrationManager.Editor edit = manager.edit();
                    edit.setContactKey(accessToken);
                    edit.commit();
                }
            } catch (Exception ex) {}
        }
    }

    /**
     * The check runs only on API 19 (KitKat) and below; newer versions return true at once. If
     * Play Services is unavailable there, an error dialog is shown with 10 as its request code and
     * the given cancel listener, and false is returned. Otherwise ProviderInstaller updates the
     * security provider, and any failure there is only printed while true is still returned.
     */
    public static boolean checkPlayServices(final AppCompatActivity activity, DialogInterface.OnCancelListener listener) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
            if (resultCode != ConnectionResult.SUCCESS) {
                GoogleApiAvailability.getInstance().showErrorDialogFragment(activity, resultCode, 10, listener);
                return false;
            }

            try {
                ProviderInstaller.installIfNeeded(activity);
            } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
