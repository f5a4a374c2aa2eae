/*
 * Callback that receives a new position as a single int.
 */
package app.article.rows;

public interface ItemClickListener {
  void onPositionChanged(int position);
}
