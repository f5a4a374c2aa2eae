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

}
