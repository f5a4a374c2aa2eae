/*
 * Empty media session callback that overrides none of the handlers.
 */
package com.sylavel.handset.podcast.ui.service

import android.support.v4.media.session.MediaSessionCompat

internal class SessionCallback : MediaSessionCompat.Callback()
