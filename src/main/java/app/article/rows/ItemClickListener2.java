/*
 * Reports a click on a section item, with its row view and adapter position.
 */
package app.article.rows;

import android.view.View;

import com.sylavel.api.article.component.SectionItem;

public interface ItemClickListener2 {
  void onItemClick(final View itemView, SectionItem sectionItem, int adapterPosition);
}
