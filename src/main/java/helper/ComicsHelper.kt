package helper

import android.content.Context
import feed.Comic
import filter.ComicsFilter

/**
 * Builds the comics the reader pages through. It applies the chooser's rules, so an index picked
 * in the chooser is the same comic here.
 */
object ComicsHelper {

    fun isValid(item: Comic?): Boolean = ComicsFilter.isEnabled(item)

    /**
     * Uses the same filter as the chooser, so indices match between the two lists.
     */
    fun build(context: Context?, items: List<Comic>?): List<Comic>? = ComicsFilter.filter(context, items)
}
