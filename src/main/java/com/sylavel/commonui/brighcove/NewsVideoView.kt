/*
 * Embeds a Brightcove video view that is configured from XML attributes. The constructor reads the
 * attributes, sets up optional casting and media controls, registers event handlers, wires IMA ads
 * and then loads the video from a catalog. The environment picks which entry of the account id and
 * public key arrays is used, so setEnvironment must come before setVideoId to affect a load. A
 * found video replaces whatever the view holds and starts only when autoplay is on.
 */
package com.sylavel.commonui.brighcove

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.MediaController
import com.brightcove.ima.GoogleIMAComponent
import com.brightcove.player.edge.Catalog
import com.brightcove.player.edge.VideoListener
import com.brightcove.player.event.EventEmitter
import com.brightcove.player.event.EventType
import com.brightcove.player.model.Video
import com.brightcove.player.view.BrightcoveVideoView
import com.google.ads.interactivemedia.v3.api.AdsRequest
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.android.gms.cast.framework.CastButtonFactory
import cast.session.CastComponent
import com.sylavel.commonui.R
import commonui.setVisible
import ui.binding.NewsVideoViewItemBinding
import player.VideoAudioUtils

class NewsVideoView(context: Context, attrs: AttributeSet): LinearLayout(context, attrs) {
    /**
     * Kept as a field because readAttributes, a member function, cannot see the constructor
     * parameter.
     */
    private val attrs: AttributeSet = attrs
    private var enableMediaControls: Boolean = true
    private var autoPlay: Boolean = false
    private var muteAudio: Boolean = false
    private var enableGoogleCasting: Boolean = false
    private var showCastButton: Boolean = false
    var adUrl: String? = null
    /**
     * Holds either a reference id or an account-video pair joined by a hyphen; isVideoId decides
     * which.
     */
    private var videoId = ""
    private var accountIds: Array<String> = arrayOf()
    private var publicKeys: Array<String> = arrayOf()
    private var environment: Environment = Environment.PROD
    val videoView: BrightcoveVideoView
    val eventEmitter: EventEmitter
    private val tag = NewsVideoView::class.java.name
    private val binding: NewsVideoViewItemBinding
    /**
     * Must be set before the first loadVideo, which the order of steps in init ensures.
     */
    private lateinit var videoListener: VideoListener

    init {
        // Inflated with this view as the attached parent, so the layout's children become children
        // of this LinearLayout; every later step reads views from binding.
        binding = NewsVideoViewItemBinding.inflate(LayoutInflater.from(context), this, true)
        videoView = binding.brightcoveVideoView
        eventEmitter = videoView.eventEmitter
        // Runs before the other steps because each of them depends on the flags and ids it sets.
        readAttributes()
        setupCasting()
        configureMediaController()
        createVideoListener()
        registerMediaListeners()
        setupAds()
        // The first load uses the XML videoId and the default PROD environment; later setVideoId
        // calls load again.
        loadVideo()
    }

    private fun readAttributes() {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewsVideoView)
        enableMediaControls = typedArray.getBoolean(R.styleable.NewsVideoView_enableMediaControls, true)
        autoPlay = typedArray.getBoolean(R.styleable.NewsVideoView_enableAutoPlay, false)
        muteAudio = typedArray.getBoolean(R.styleable.NewsVideoView_muteAudio, false)
        muteAudio = typedArray.getBoolean(R.styleable.NewsVideoView_muteAudio, false)
        adUrl = typedArray.getString(R.styleable.NewsVideoView_adUrl) ?: adUrl
        videoId = typedArray.getString(R.styleable.NewsVideoView_videoId) ?: ""
        enableGoogleCasting = typedArray.getBoolean(R.styleable.NewsVideoView_enableGoogleCasting, false)
        showCastButton = typedArray.getBoolean(R.styleable.NewsVideoView_showCastButtonInPlayer, false)
        // Both attributes must reference string-array resources; getResourceId falls back to 0,
        // which getStringArray rejects with Resources.NotFoundException.
        accountIds = context.resources.getStringArray(typedArray.getResourceId(R.styleable.NewsVideoView_envAccountsIds, 0))
        publicKeys = context.resources.getStringArray(typedArray.getResourceId(R.styleable.NewsVideoView_envPublicKeys, 0))
        typedArray.recycle()
        // At least three entries are required because the Environment values 0 to 2 index these
        // arrays; extra entries are ignored.
        if (accountIds.size < 3) {
            throw IllegalStateException("For NewsVideoView, please make sure you have added account ids as an array (app:envAccountsIds) for PROD, SIT and UAT in the layout")
        }
        if (publicKeys.size < 3) {
            throw IllegalStateException("For NewsVideoView, please make sure you have added public keys as an array (app:envPublicKeys) for PROD, SIT and UAT in the layout")
        }
    }

    private fun createCatalog(videoView: BrightcoveVideoView, accountId: String): Catalog {
        // The policy key always comes from the current environment slot, even when the account id
        // was parsed from videoId.
        return Catalog.Builder(eventEmitter, accountId)
            .setPolicy(publicKeys[environment.value])
            .build()
    }

    private fun createVideoListener() {
        videoListener = object: VideoListener() {
            override fun onVideo(video: Video) {
                // Clearing first keeps each load to a single video in the view.
                videoView.clear()
                videoView.add(video)
                if (autoPlay) {
                    videoView.start()
                }
            }
        }
    }

    /**
     * Returns true, meaning treat the value as a reference id, when the text lacks the digit
     * pattern; "1234567890123-1234567890123" matches, so it returns false and loadVideo splits the
     * value. Null returns false.
     */
    private fun isVideoId(videoIdFormat: String?): Boolean {
        if (videoIdFormat == null) {
            return false
        }
        // Matches two runs of thirteen digits joined by a hyphen, anywhere in the string.
        val referenceIdFormat = "\\d{13}-\\d{13}"
        // Create a regular expression pattern
        val pattern = Regex(referenceIdFormat)

        // True unless the input contains an "accountId-videoId" pair
        return !pattern.containsMatchIn(videoIdFormat)
    }

    private fun registerMediaListeners() {
        eventEmitter.on(EventType.DID_SET_VIDEO) {
            // Mute is applied each time a video is set, so it holds for every video loaded into
            // the view.
            VideoAudioUtils.setMuted(videoView, muteAudio)
        }
        eventEmitter.on(EventType.DID_SHOW_MEDIA_CONTROLS) {
            if (enableGoogleCasting) {
                // The cast button appears with the controls only when casting is enabled, but it
                // is hidden with them in every case.
                binding.mediaRouteButton.visibility = VISIBLE
            }
        }
        eventEmitter.on(EventType.DID_HIDE_MEDIA_CONTROLS) {
            binding.mediaRouteButton.visibility = GONE
        }
    }

    private fun loadVideo() {
        val isVideoId = isVideoId(videoId)
        if (isVideoId) {
            val catalog = createCatalog(videoView, accountIds[environment.value])
            catalog.findVideoByReferenceID(videoId, videoListener)
        }
        else {
            // For "111-222" this gives account "111" and video id "222"; missing parts become
            // empty strings.
            val trimmedIds = videoId.split("-")
            val accountId = trimmedIds.getOrNull(0) ?: ""
            val videoId = trimmedIds.getOrNull(1) ?: ""
            val catalog = createCatalog(videoView, accountId)
            catalog.findVideoByID(videoId, videoListener)
        }
    }

    private fun configureMediaController() {
        if (!enableMediaControls) {
            // A null controller removes the default media controls.
            videoView.setMediaController(null as MediaController?)
        }
    }

    private fun setupCasting() {
        if (enableGoogleCasting) {
            // Built with autoplay on, so the view's own autoPlay flag is not passed to casting.
            CastComponent.Builder(eventEmitter, context)
                .setAutoPlay(true)
                .build()
            CastButtonFactory.setUpMediaRouteButton(context, binding.mediaRouteButton)
            // The route button is wired either way; showCastButton only decides whether its
            // container is visible.
            binding.mediaRouteButtonContainer.setVisible(showCastButton)
        }
    }

    private fun setupAds() {
        val imaSdkFactory = ImaSdkFactory.getInstance()

        eventEmitter.on(EventType.AD_STARTED) {
            Log.v(tag, it.type)
        }
        eventEmitter.on(EventType.DID_FAIL_TO_PLAY_AD) {
            Log.v(tag, it.type)
        }
        eventEmitter.on(EventType.AD_COMPLETED) {
            Log.v(tag, it.type)
        }
        eventEmitter.on(EventType.COMPLETED) {
            Log.v(tag, it.type)
        }

        // Each ad request gets one IMA request for the current adUrl, stored under the
        // "adsRequests" property, and respond hands the event back to the emitter. adUrl is read
        // when the event fires, so a value set after construction still applies.
        eventEmitter.on(EventType.ADS_REQUEST_FOR_VIDEO) { event: com.brightcove.player.event.Event ->
            val sdkAdsRequest: AdsRequest = imaSdkFactory.createAdsRequest()
            sdkAdsRequest.adTagUrl = adUrl
            val adsRequests = ArrayList<AdsRequest>(1)
            adsRequests.add(sdkAdsRequest)
            val properties = event.properties
            properties["adsRequests"] = adsRequests
            eventEmitter.respond(event)
        }

        GoogleIMAComponent.Builder(videoView, eventEmitter).setUseAdRules(true).build()
    }

    /**
     * Stored for later onVideo calls; when true, it also starts the video already in the view.
     */
    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
        if (autoPlay) {
            videoView.start()
        }
    }

    /**
     * Only stored, so it takes effect on the next loadVideo; call it before setVideoId.
     */
    fun setEnvironment(environment: Environment) {
        this.environment = environment
    }

    /**
     * Each call starts a new catalog lookup using the current environment.
     */
    fun setVideoId(videoId: String) {
        this.videoId = videoId
        loadVideo()
    }
}
