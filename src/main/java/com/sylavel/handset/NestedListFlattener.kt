/*
 * Walks comments depth first, so each reply list follows its parent directly, before the parent's
 * next sibling. Items that are not Comment are dropped.
 */
package com.sylavel.handset

import app.comments4.CommentRepliesPlaceholder
import app.comments2.Comment

object NestedListFlattener {
    // Flattens comments and their replies into one list, adding a placeholder where more replies can be loaded
    fun flatten(nestedList: List<Any>): MutableList<Any> {
        val result: MutableList<Any> = mutableListOf()
        nestedList.forEach { item ->
            if (item is Comment) {
                result.add(item)
                if (item.replies != null) {
                    // Recursion handles any nesting depth; replies whose comments is null throws
                    // here.
                    val replies = flatten(item.replies?.comments!!)
                    result.addAll(replies)
                    if (item.replies!!.hasNextPage) {
                        // Added after all of the parent's flattened replies, with position always
                        // 0.
                        result.add(CommentRepliesPlaceholder(
                            item.id,
                            position = 0,
                            cursor = item.replies?.endCursor!!
                        ))
                    }
                }
            }
        }
        return result
    }
}
