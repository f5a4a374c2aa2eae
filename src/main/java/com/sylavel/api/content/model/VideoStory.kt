/*
 * Subclass of NewsStory that adds no members, so it differs only by type.
 */
package com.sylavel.api.content.model

class VideoStory: NewsStory()
