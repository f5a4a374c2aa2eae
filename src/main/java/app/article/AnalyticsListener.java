package app.article;

import com.sylavel.api.config.model.Section;

/**
 * Callbacks a row uses to report user actions and analytics events.
 *
 * The rows, the article screen and its host activities name these callbacks in three ways: the
 * events below, the host names (trackPage, openSection, ...) and the names the rows and the article
 * screen call (onContentClick, onCoverageLink, ...). Every name is a default: caller names hand on
 * to host names, and host names to the event of the same kind where there is one, so a host
 * implements whichever set it has; a request the host does not handle does nothing.
 */
public interface AnalyticsListener {

  default void onRetry() {}

  default void onClose() {}

  default void onSectionClick(Section section) {}

  default void onUrlClick(String url) {}

  default void onLinkClick(String url) {}

  default void onTagClick(String tag) {}

  default void onItemAction(String betId, String url, String articleId, String type) {}

  default void trackEvent(String eventName, String state) {}

  default boolean isEnabled() { return false; }

  // Host names (ArticlePagerActivity).
  default void trackPage(String contentType, String contentId) { trackEvent(contentType, contentId); }

  default void trackEvent(String sectionSlug, String videoId, String videoTitle, String videoUrl) { onItemAction(sectionSlug, videoId, videoTitle, videoUrl); }

  /** Whether the reader has a subscription. */
  default boolean isConnected() { return isEnabled(); }

  default void openSection(Section section) { onSectionClick(section); }

  default void openDeepLink(String url) { onLinkClick(url); }

  default void openSubscribe() {}

  default void openLoginForResult() {}

  default void openSignUp(String refreshCommentsOnResume) {}

  default void openLoginFromPrompt(String refreshCommentsOnResume) {}

  // Caller names (the rows and the article screen).
  default void onContentClick(String contentId, String contentType) { trackPage(contentType, contentId); }

  default void onContentTap(String contentId, String contentType) { trackPage(contentType, contentId); }

  default void onVideoPlay(String url, String title, String originId, String source) { trackEvent(url, title, originId, source); }

  default void onVideoClick(String pageName, String title, String originId, String source) { trackEvent(pageName, title, originId, source); }

  default void onLoginAction(String source) { openLoginFromPrompt(source); }

  default void onRegisterAction(String source) { openSignUp(source); }

  default void onCoverageLink(String link) { openDeepLink(link); }

  default void onAuthorSelected(Section author) { openSection(author); }

  /** Premium videos play only for a host that reports a subscription. */
  default boolean isLoggedIn() { return isConnected(); }

  default void onPremiumSubscribeRequested() { openSubscribe(); }

  default void onPremiumWatchRequested() { openLoginForResult(); }
}
