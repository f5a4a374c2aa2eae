/*
 * Reports an action on a section item, with its source view and adapter position.
 */
package app.article.rows;

import android.view.View;

import com.sylavel.api.article.component.SectionItem;

public interface ItemActionListener {
  void onItemAction(final View srcView, SectionItem sectionItem, int adapterPosition);
}
