/*
 * Shows one banner ad as a RecyclerView row. Each constructor builds the targeted AdRequest up
 * front. The first bindViewHolder creates a single AdView and starts the load. Every later bind
 * moves that same AdView into whichever holder container is being bound. Load failures are posted
 * through a Handler to any registered listeners; callers set the secondary one with
 * setSecondaryListener.
 */
package app.article.rows

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.sylavel.api.article.R
import com.sylavel.api.article.component.SectionItem
import app.article.AdPrimaryListener
import app.article.AdSecondaryListener
import app.article.render.DimensionUtils

class AdRow : SectionItem {
    /**
     * Set as soon as the load starts, not when it succeeds, so a failed load is never retried by
     * this row.
     */
    private var adLoaded: Boolean = false
    private var adSize: AdSize = AdSize.MEDIUM_RECTANGLE
    private var adUnitId: String
    private lateinit var adRequest: AdRequest
    private var primaryListener: AdPrimaryListener? = null
    private var secondaryListener: AdSecondaryListener? = null
    /**
     * The one AdView this row owns; it outlives view holders and is moved between their
     * containers.
     */
    private var loadedAdView: AdView? = null

    constructor(context: Context, sectionType: SectionType?, adUnitId: String) : super(
        context,
        sectionType,
        R.layout.row_advertisement,
        null
    ) {
        // Assigned before buildAdRequest, because that method reads context to build the targeting
        // bundle.
        this.context = context
        this.adUnitId = adUnitId
        buildAdRequest()
    }

    /**
     * Like the first constructor, but the type is fixed to ADVERTISEMENT and the default medium
     * rectangle size is replaced by adSize.
     */
    constructor(context: Context, adSize: AdSize, adUnitId: String) : super(
        context,
        SectionType.ADVERTISEMENT,
        R.layout.row_advertisement,
        null
    ) {
        this.context = context
        this.adUnitId = adUnitId
        this.adSize = adSize
        buildAdRequest()
    }

    fun setSecondaryListener(listener: AdSecondaryListener?) {
        secondaryListener = listener
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        val holder = viewHolder as AdViewHolder
        // The ad is requested only on the first bind; every bind then moves the AdView into the
        // bound container, clearing any other ad left in a reused one.
        if (!adLoaded) {
            val adView = AdView(holder.itemView.context)
            loadedAdView = adView
            adView.setAdSize(adSize)
            adView.setAdUnitId(adUnitId)
            adView.setAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: Int) {
                    super.onAdFailedToLoad(adError)
                    // A no-argument Handler binds to the calling thread's Looper, so the listeners
                    // run on that thread after the current callback returns.
                    val notifyAdFailed = Handler()
                    notifyAdFailed.post(Runnable {
                        if (primaryListener != null) {
                            primaryListener!!.onAdFailed()
                        }
                        if (secondaryListener != null) {
                            secondaryListener!!.onAdFailed()
                        }
                    })
                }
            })
            adView.loadAd(adRequest)
            adLoaded = true
        }
        val currentAdView = loadedAdView
        // The identity check skips the move when the ad already sits in this container, which
        // avoids a needless remove and add.
        if (currentAdView != null && currentAdView.parent !== holder.container) {
            (currentAdView.parent as? ViewGroup)?.removeView(currentAdView)
            holder.container.removeAllViews()
            holder.container.addView(currentAdView)
        }
    }

    override fun newViewHolder(itemView: View): AdViewHolder {
        return AdViewHolder(itemView)
    }

    // Targets the ad request by the user's subscriber state
    open fun buildAdRequest() {
        // Ads SDK 19 (the one served) takes custom targeting as the AdMob adapter's extras.
        adRequest = AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, Bundle().apply {
            putString(context.getString(R.string.user_subscriber_state), DimensionUtils.getSubscriberStatus(context))
        }).build()
    }

    override fun isFullWidth(): Boolean = false

    inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: FrameLayout = itemView.findViewById(R.id.adContainer)
    }
}
