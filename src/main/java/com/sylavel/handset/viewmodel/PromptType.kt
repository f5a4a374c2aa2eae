/*
 * Lists three prompt kinds: welcome, subscription feature and notification.
 */
package com.sylavel.handset.viewmodel

enum class PromptType {

    WELCOME,

    SUBSCRIPTION_FEATURE,

    NOTIFICATION
}
