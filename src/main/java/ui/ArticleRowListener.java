/*
 * Gives each inherited AnalyticsListener and ArticleSection method a default body that calls one
 * abstract method declared here. The arguments are passed on unchanged and in the same order, so
 * an implementer writes only the methods named here. A caller holding the object as either parent
 * type reaches the same code.
 */
package ui;

import com.sylavel.api.config.model.Section;

import app.article.AnalyticsListener;
import app.article.ArticleSection;

/**
 * The article host's callbacks under the names a single-article screen (DeepLinkedArticleActivity)
 * gives them. The article screen and its rows call AnalyticsListener's names; here those hand on
 * to these.
 */
public interface ArticleRowListener extends AnalyticsListener, ArticleSection {
    void onSectionSelected(Section section);

    boolean isSubscribed();

    void openSubscription();

    void openLogin();

    void openArticle(String articleId);

    void trackVideo(String videoName, String playlistName, String action, String time);

    void trackEmbeddedAsset(String screenShot, String props24);

    void openLoginPrompt(String returnUrl);

    void onCommentsVisibilityChanged(boolean isVisible);

    @Override
    default void openSection(Section section) { onSectionSelected(section); }

    /**
     * Being connected is answered by isSubscribed, so it means the reader is subscribed.
     */
    @Override
    default boolean isConnected() { return isSubscribed(); }

    @Override
    default void openSubscribe() { openSubscription(); }

    @Override
    default void openLoginForResult() { openLogin(); }

    /**
     * The url is passed on as the articleId.
     */
    @Override
    default void openDeepLink(String url) { openArticle(url); }

    /**
     * The arguments are matched by position only: sectionSlug arrives as videoName, videoId as
     * playlistName, videoTitle as action and videoUrl as time.
     */
    @Override
    default void trackEvent(String sectionSlug, String videoId, String videoTitle, String videoUrl) { trackVideo(sectionSlug, videoId, videoTitle, videoUrl); }

    @Override
    default void trackPage(String contentType, String contentId) { trackEmbeddedAsset(contentType, contentId); }

    @Override
    default void openLoginFromPrompt(String refreshCommentsOnResume) { openLoginPrompt(refreshCommentsOnResume); }

    @Override
    default void setCommentsEnabled(boolean enabled) { onCommentsVisibilityChanged(enabled); }
}
