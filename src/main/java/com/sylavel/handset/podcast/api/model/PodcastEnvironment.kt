package com.sylavel.handset.podcast.api.model

/**
 * The podcast back end the app talks to; the splash screen picks one from the app's env mode.
 */
enum class PodcastEnvironment {
    /**
     * Declaration order fixes ordinal() and values(): SIT 0, UAT 1, PROD 2.
     */
    SIT,
    UAT,
    PROD
}
