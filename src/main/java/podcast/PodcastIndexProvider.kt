/*
 * Exposes PodcastIndexApi through SingletonHolder, with PodcastIndexCreator as its factory.
 */
package podcast

import android.content.Context
import app.podcast2.SingletonHolder
import com.sylavel.handset.podcast.api.PodcastIndexApi

object PodcastIndexProvider : SingletonHolder<PodcastIndexApi, Context>(PodcastIndexCreator)
