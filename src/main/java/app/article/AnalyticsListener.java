package app.article;

import com.sylavel.api.config.model.Section;

/**
 * Callbacks a row uses to report user actions and analytics events.
 */
public interface AnalyticsListener {

  void onRetry();

  void onClose();

  void onSectionClick(Section section);

  void onUrlClick(String url);

  void onLinkClick(String url);

  void onTagClick(String tag);

  void onItemAction(String betId, String url, String articleId, String type);

  void trackEvent(String eventName, String state);

  boolean isEnabled();

  // The rows report under these names; they are the events above.
  default void onContentClick(String contentId, String contentType) { trackEvent(contentId, contentType); }

  default void onContentTap(String contentId, String contentType) { trackEvent(contentId, contentType); }

  default void onVideoPlay(String url, String title, String originId, String source) { onItemAction(url, title, originId, source); }

  default void onVideoClick(String pageName, String title, String originId, String source) { onItemAction(pageName, title, originId, source); }

  /** An embedded page asks for the login (sign-up) screen; hosts that have one open it. */
  default void onLoginAction(String source) {}

  default void onRegisterAction(String source) {}

}
