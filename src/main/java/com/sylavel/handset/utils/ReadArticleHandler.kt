/*
 * Marks an article as read only if its screen stays open past a delay, driven by lifecycle events.
 * On ON_CREATE it picks the delay and posts a timer on a Handler; when the timer fires it sets
 * readTimerElapsed. On ON_PAUSE it stores articleId among the read-article ids if the flag is set
 * and the id is not yet present, then cancels any pending timer.
 */
package com.sylavel.handset.utils

import android.os.Handler
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import app.saved.PrefsStore
import com.sylavel.api.config.ConfigManager
import com.sylavel.handset.BaseApplication
import com.sylavel.handset.config.AppConfig

class ReadArticleHandler(private val readArticleSlug: String, private val articleId: String) :
    LifecycleObserver {
    private val logTag = "ReadArticleHandler"
    /**
     * Default wait, replaced in initialize by any positive readArticleDelay from AppConfig.
     */
    private var readDelayMillis: Long = 2_000

    /**
     * Never reset, so once the delay has passed, every later pause tries to record the article
     * again.
     */
    private var readTimerElapsed: Boolean = false
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the timer runs on
     * that thread.
     */
    private val handler = Handler()

    private val readTimerTask = Runnable {
        onReadTimerElapsed()
    }

    private fun onReadTimerElapsed() {
        readTimerElapsed = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun initialize() {
        try {
            val config = ConfigManager.getInstance(BaseApplication.getAppContext())
                .getConfig(AppConfig::class.java) as AppConfig
            val delay = config.readArticleDelay
            // For example, a configured 5000 waits five seconds, while 0 or a negative value keeps
            // 2000.
            if (delay > 0) readDelayMillis = delay
        } catch (e: Exception) {
            // On a config failure the default delay is kept and the timer is still posted below.
            Log.e(logTag, "Could not load config", e)
        }
        handler.postDelayed(readTimerTask, readDelayMillis)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun recordArticleRead() {
        if (readTimerElapsed) {
            val existing = PrefsStore.getReadArticleIds(BaseApplication.getAppContext())
            // A null list means nothing is stored.
            if (existing != null && !existing.contains(articleId)) {
                PrefsStore.addReadArticleId(BaseApplication.getAppContext(), articleId)
            }
        }
        // A pause before the delay ends cancels the timer, so the article is not marked; only
        // ON_CREATE posts it, so resuming does not restart it.
        handler.removeCallbacks(readTimerTask)
    }
}
