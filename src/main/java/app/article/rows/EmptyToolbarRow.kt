package app.article.rows

import android.content.Context
import com.sylavel.api.article.R
import com.sylavel.api.article.component.EmptyRow
import com.sylavel.api.article.component.SectionItem

/**
 * A blank row that uses the empty toolbar layout and adds no binding or behavior of its own.
 */
class EmptyToolbarRow(context: Context) :
    EmptyRow(context, SectionItem.SectionType.EMPTY_TOOLBAR, R.layout.row_empty_toolbar)
