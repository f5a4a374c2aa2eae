/*
 * Exposes AcastRssApi through SingletonHolder, with AcastRssApiCreator as its factory.
 */
package podcast

import android.content.Context
import app.podcast2.SingletonHolder
import com.sylavel.handset.podcast.api.AcastRssApi

object AcastRssApiProvider : SingletonHolder<AcastRssApi, Context>(AcastRssApiCreator)
