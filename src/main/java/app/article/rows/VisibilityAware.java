/*
 * Lets a component be told whether it is currently visible to the user.
 */
package app.article.rows;

public interface VisibilityAware {
  void setVisibleToUser(boolean visible);
}
