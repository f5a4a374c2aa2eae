/*
 * Coordinates the reader SDK for a newsstand app. makeReady fills ids from resources, initializes
 * ReaderManagerInstance when needed, registers the popup and search classes, subscribes to SDK
 * actions and loads the config. downloadPubGroups then fetches either a publication group or a
 * single publication. The handle and update methods merge those editions with copies stored in the
 * local database, and generatePublicationsMap builds a lookup map and calls the publication-groups
 * listener. Download-finished and deleted actions are rebroadcast locally and merged by
 * updateDownloads, which notifies the updates listener. Nearly every step catches Throwable and
 * passes it to reportError instead of propagating it.
 */
package com.sollario.readerui.component

import com.sylavel.api.config.ServerHost
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.volley.Cache
import com.sollario.downloads.components.BaseError
import com.sollario.downloads.interfaces.Listeners
import com.sollario.reader_sdk.ReaderManager
import com.sollario.reader_sdk.ReaderManagerInstance
import com.sollario.reader_sdk.activity.popups.PSPopupContainerActivity
import com.sollario.reader_sdk.component.action.Action
import com.sollario.reader_sdk.component.action.IActionListener
import com.sollario.reader_sdk.component.content.ContentOptions
import com.sollario.reader_sdk.component.content.IContentManager
import com.sollario.reader_sdk.component.listener.ReaderLoadListener
import com.sollario.reader_sdk.component.`object`.config.PSConfig
import com.sollario.reader_sdk.component.`object`.content.BaseReaderPage
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.PageCollection
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.reader_sdk.component.`object`.content.ReaderPublication
import com.sollario.reader_sdk.component.parser.BasicParser
import com.sollario.reader_sdk.component.threading.PSThreadManager
import com.sollario.readerui.R
import com.sollario.readerui.activity.PSContainerActivity
import com.sollario.readerui.activity.PSSearchActivity
import com.sollario.readerui.component.model.PublicationGroup
import com.sollario.readerui.component.parser.PubGroupParser
import com.sollario.utilities.Listeners.CompleteFailedListener
import com.sollario.utilities.NetworkUtils
import java.util.Locale

/**
 * Class responsible for managing and coordinating all the core services and classes for the
 * library.
 * It performs actions such as initializing the content delivery service, coordinating actions
 * across the download service, content service, etc.
 */

open class NewsstandManager(mApplication: Application) {

	/**
	 * Application context used for resources, shared preferences, network checks and local
	 * broadcasts.
	 */
	@SuppressWarnings("WeakerAccess")
	protected open val mApplication: Application = mApplication

	/**
	 * Observer that setupActionListeners registers with the action manager; it forwards each
	 * action to handleReceivedAction.
	 */
	@SuppressWarnings("WeakerAccess")
	protected open var mActionListener: IActionListener? = null
	/**
	 * Key passed to ReaderManagerInstance.init. makeReady fills it from the ps_api_key resource
	 * only when it is null or empty, so a value set before that call wins.
	 */
	@SuppressWarnings("WeakerAccess")
	open var mApiKey: String? = null
	/**
	 * Called with the group and the lookup map when generatePublicationsMap finishes, or directly
	 * when the magazine database lookup fails. It is not called when the group response is empty
	 * or cannot be parsed.
	 */
	@SuppressWarnings("WeakerAccess")
	protected open var mPubGroupsListener: ((PublicationGroup?, HashMap<String, ReaderEdition>?) -> Unit)? = null
	/**
	 * Replaced whole by each parsed group or single-publication response, and edited in place by
	 * updateDownloads.
	 */
	@SuppressWarnings("WeakerAccess")
	open var mPublicationGroup: PublicationGroup? = null
	/**
	 * When non-empty, downloadPubGroups fetches this group and ignores mSinglePublicationId.
	 */
	@SuppressWarnings("WeakerAccess")
	open var mPublicationGroupId: String? = null
	/**
	 * Keyed by lowercased publicationId and recreated empty before each merge. Archive editions
	 * are never put into it.
	 */
	@SuppressWarnings("WeakerAccess")
	open var mPublicationsMap: HashMap<String, ReaderEdition>? = null
	/**
	 * Used only when mPublicationGroupId is empty.
	 */
	@SuppressWarnings("WeakerAccess")
	open var mSinglePublicationId: String? = null
	/**
	 * Receives the edition after a download-finished or edition-deleted action. This is the stored
	 * copy merged by updateDownloads, or the page collection as delivered when no stored copy
	 * matches.
	 */
	@SuppressWarnings("WeakerAccess")
	protected open var mUpdatesListener: ((PageCollection?) -> Unit)? = null

	/**
	 * Starts true; makeReady and getDownloadsAllowedOnCellularStatus refresh it from the
	 * allow-cellular preference.
	 */
	@SuppressWarnings("WeakerAccess")
	protected open var isLimitDownloadsToWifi: Boolean = true

	/**
	 * Entry point for loading content. It uses the group endpoint when a group id is set,
	 * otherwise the single publication, and does nothing when both are empty. Results arrive
	 * asynchronously through mPubGroupsListener.
	 */
	@SuppressWarnings("WeakerAccess")
	open fun downloadPubGroups() {
		try {
			// A call on the main looper resubmits itself to PSThreadManager and returns, so the
			// network request and everything after it run off the main thread.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				PSThreadManager.getInstance().submit(Runnable {
					try {
						downloadPubGroups()
					} catch (exception: Throwable) {
						reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
					}
				})
				return
			}

			if (!TextUtils.isEmpty(mPublicationGroupId)) {
				val downloadListener = object : Listeners.DownloadListener() {
					override fun onFailure(url: String?, baseError: BaseError?) {
						// A failed download is only reported; mPubGroupsListener is not called, so
						// the caller receives no result.
						reportError(ContentException(ContentException.Reason.EXCEPTION, TAG))
					}

					override fun onSuccess(url: String?, fromCache: Boolean, networkResponse: Cache.Entry?) {
						try {
							handlePubGroupResponse(url, networkResponse)
						} catch (exception: Throwable) {
							reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
						}
					}

					override fun onAddedToDownloadQueue() {
					}
				}

				val options = ContentOptions()
				options.cacheStrategy = "prefer_network"

				// The endpoint is a path on the e-paper server (ServerHost). Both placeholders are
				// filled in the endpoint template; a null group id becomes
				// an empty segment, though the isEmpty check above already excludes that case.
				val pubGroupsUrl = ServerHost.url(mApplication.getString(R.string.urls_endPoints_pubGroups)).replace("{{GROUPS_ID}}", mPublicationGroupId ?: "")

				// The time zone placeholder is filled from the config_timeZoneId resource right
				// before the request is queued. A successful response goes through
				// downloadListener to handlePubGroupResponse.
				ReaderManagerInstance.getInstance()?.getDownloadsManager()?.download(mApplication, pubGroupsUrl.replace("{{TIME_ZONE_ID}}", mApplication.getString(R.string.config_timeZoneId)), options, downloadListener)
			} else if (!TextUtils.isEmpty(mSinglePublicationId)) {

				downloadSinglePublication()
			}
		} catch (exception: Throwable) {
			reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
		}

	}

	/**
	 * Asks the content manager for the publication whose uniqueId is mSinglePublicationId and
	 * hands it to handleSinglePublicationResponse. On failure the exception is only printed and no
	 * listener is called.
	 */
	@SuppressWarnings("WeakerAccess")
	protected open fun downloadSinglePublication() {
		try {
			val contentOptions = ContentOptions()
			contentOptions.cacheStrategy = "prefer_network"
			contentOptions.uniqueId = mSinglePublicationId

			ReaderManagerInstance.getInstance()?.getContentManager()?.getPublication(contentOptions, object : IContentManager.IContentListener<ReaderPublication> {
				override fun failed(exception: ContentException?) {
					if (null != exception) {
						try {
							exception.printStackTrace()
						} catch (ex: Throwable) {
							reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
						}

					}
				}

				override fun deliverContent(publication: ReaderPublication?) {
					try {
						handleSinglePublicationResponse(publication)
					} catch (exception: Throwable) {
						reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
					}
				}
			})
		} catch (exception: Throwable) {
			reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
		}

	}

	/**
	 * Final step of every load path: it fills mPublicationsMap from mPublicationGroup and calls
	 * mPubGroupsListener. When mPublicationsMap is null, the listener is still called, with a null
	 * map.
	 */
	@SuppressWarnings("WeakerAccess")
	protected open fun generatePublicationsMap() {
		// Magazines are keyed by lowercased publicationId, and toMap keeps the last of duplicate
		// ids. The main publication is written first and the magazines after it, so a magazine
		// with the same id replaces the main. For example, main "News" and magazine "NEWS" both
		// map to "news", and the magazine wins.
		val magazinesMap: Map<String, ReaderEdition>? = mPublicationGroup?.mMagazines?.map { it.publicationId.lowercase(Locale.getDefault()) to it }?.toMap()
		try {
			//Add main pub
			mPublicationGroup?.mMainPublication?.let {
				mPublicationsMap?.let { map ->
					map[it.publicationId.lowercase(Locale.getDefault())] = it
				}
			}

			magazinesMap?.let {
				mPublicationsMap?.putAll(it)
			}

			mPubGroupsListener?.invoke(mPublicationGroup, mPublicationsMap)
		} catch (exception: Throwable) {
			reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
		}

	}

	/**
	 * Returns false with no connection, false on a non-Wi-Fi connection unless cellular is
	 * allowed, and true otherwise. For example, on mobile data with the preference unset,
	 * isLimitDownloadsToWifi becomes true and the result is false. With the preference on, the
	 * result is true.
	 */
	@SuppressWarnings("WeakerAccess")
	open fun getDownloadsAllowedOnCellularStatus(): Boolean {
		try {
			if (!NetworkUtils.isConnected(mApplication)) {
				return false
			}
			// Downloads off Wi-Fi are limited unless the "allow cellular" setting is on (off by
			// default); any exception falls through to returning true.
			isLimitDownloadsToWifi = !mApplication.getSharedPreferences(SETTINGS_FILE_NAME, Context.MODE_PRIVATE).getBoolean(SETTINGS_ALLOW_CELLULAR, false)
			if (!NetworkUtils.isConnectedWifi(mApplication) && isLimitDownloadsToWifi) {
				return false
			}
		} catch (exception: Throwable) {
			reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
		}

		return true
	}

	/**
	 * Parses the group body and starts the magazine merge. It stores the group and a fresh map,
	 * then loads the stored copies of the magazines from the database and passes them to
	 * updatePublicationGroups.
	 */
	@SuppressWarnings("WeakerAccess")
	protected open fun handlePubGroupResponse(url: String?, networkResponse: Cache.Entry?) {
		try {
			// When the download callback arrives on the main looper, the parse is moved to a
			// PSThreadManager thread.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				PSThreadManager.getInstance().submit(Runnable {
					try {
						handlePubGroupResponse(url, networkResponse)
					} catch (exception: Throwable) {
						reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
					}
				})
				return
			}

			val pubGroups = networkResponse?.data?.let {
				// Kotlin's String(ByteArray) decodes the cached body as UTF-8.
				String(it)
			}

			// A null or empty body stops here without calling any listener.
			if (null != pubGroups && pubGroups.isNotEmpty()) {
				val parser: BasicParser<PublicationGroup> = PubGroupParser()

				// The parser keeps its output in mResult, which the code below reads; the returned
				// value is not used.
				ReaderManagerInstance.getInstance()?.getParserManager()?.parse(parser, pubGroups, null) as PublicationGroup?

				if (null != parser.mResult) {
					// The map and group are replaced only after a successful parse, so an
					// unparsable body keeps the previous ones.
					mPublicationsMap = HashMap()
					mPublicationGroup = parser.mResult as PublicationGroup?

					val editionGuids : List<String>? = mPublicationGroup?.mMagazines?.map {
						it.editionGuid
					}?.toList()

					ReaderManagerInstance.getInstance()?.getContentManager()?.getEditionListFromDb(editionGuids, object : IContentManager.IContentListListener<List<PageCollection>> {
						override fun deliverContent(pageCollections: List<PageCollection>?) {
							try {
								updatePublicationGroups(pageCollections)
							} catch (exception: Throwable) {
								reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
							}
						}

						override fun failed(exception: ContentException?) {
							try {
								exception?.printStackTrace()
								// If the database lookup fails, the listener gets the parsed group
								// and the still-empty map, skipping the merge and
								// generatePublicationsMap.
								mPubGroupsListener?.invoke(mPublicationGroup, mPublicationsMap)
							} catch (ex: Throwable) {
								reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
							}

						}
					})
				}
			}
		} catch (exception: Throwable) {
			reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
		}

	}

	/**
	 * Rebroadcasts every action through LocalBroadcastManager on LOCAL_NOTIFICATION_CHANNEL, with
	 * the action under LOCAL_NOTIFICATION_ACTION. For download-finished and edition-deleted
	 * actions it also reloads the edition and merges it through updateDownloads. It returns false
	 * in every case, including a null action.
	 */
	@SuppressWarnings("WeakerAccess")
	protected open fun handleReceivedAction(action: Action?) : Boolean {
		action?.let {
			try {
				val notificationIntent = Intent(LOCAL_NOTIFICATION_CHANNEL)
				notificationIntent.putExtra(LOCAL_NOTIFICATION_ACTION, action)

				LocalBroadcastManager.getInstance(mApplication).sendBroadcast(notificationIntent)

				if (action.getName().equals(Action.ActionName.DOWNLOAD_EDITION_FINISHED) || action.getName().equals(Action.ActionName.DELETED_EDITION)) {
					val editionGuid = action.params?.get(Action.ActionParam.EDITION_GUID)

					// Only a String EDITION_GUID parameter triggers the reload; a missing
					// parameter or one of another type is ignored.
					if (editionGuid is String) {
						ReaderManagerInstance.getInstance()?.getContentManager()?.getEdition(editionGuid, object : IContentManager.IContentListener<PageCollection> {
							override fun failed(exception: ContentException?) {
								exception?.printStackTrace()
							}

							override fun deliverContent(pageCollection: PageCollection?) {
								try {
									updateDownloads(pageCollection)
								} catch (exception: Throwable) {
									reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
								}
							}
						})
					}
				}
			} catch (exception: Throwable) {
				reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
			}
		}
		return false
	}

	/**
	 * Turns a single publication into a group. The first edition becomes the main publication and
	 * the rest become the archive; for example, editions [A, B, C] give main A and archive [B, C].
	 * A null publication is ignored. An empty edition list throws at get(0), and that exception is
	 * reported.
	 */
	@SuppressWarnings("WeakerAccess")
	protected open fun handleSinglePublicationResponse(publication: ReaderPublication?) {
		if (null != publication) {
			try {
				mPublicationGroup = PublicationGroup()

				mPublicationGroup?.let {
					it.mMainPublication = publication.editions?.get(0)
				}

				// The archive is built only when editions is an ArrayList; any other list type
				// leaves mArchive null.
				mPublicationGroup?.let {
					// Every edition after the first one goes to the archive
					val list: ArrayList<ReaderEdition>? = (publication.editions as? ArrayList<ReaderEdition>)?.filterIndexedTo(ArrayList<ReaderEdition>()) { i, edition ->
						i > 0
					}

					it.mArchive = list
				}

				mPublicationsMap = HashMap()

				// updateArchive receives the same editions, so each main and archive entry is
				// matched by GUID against itself. The useful effect is its closing
				// generatePublicationsMap call.
				updateArchive(publication.editions)
			} catch (exception: Throwable) {
				reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
			}

		}
	}

	/**
	 * Fetches config.json through the content manager, installs it in the config manager and
	 * caches its resources before calling readyListener.
	 */
	@SuppressWarnings("WeakerAccess")
	protected open fun loadConfig(readyListener: (() -> Unit)?) {
		try {

			val contentListener: IContentManager.IContentListener<PSConfig> = object : IContentManager.IContentListener<PSConfig> {
				override fun failed(ex: ContentException) {
					reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
					readyListener?.invoke()
				}

				override fun deliverContent(config: PSConfig?) {
					try {
						ReaderManagerInstance.getInstance()?.getConfigManager()?.setConfig(config)
						// readyListener runs whether resource caching completes or fails, so
						// startup never stalls on caching; a failed config fetch also
						// reports an error and then calls it.
						ReaderManagerInstance.getInstance()?.getContentManager()?.cacheConfigResources(config, object : CompleteFailedListener {
							override fun complete() {
								readyListener?.invoke()
							}

							override fun failed() {
								readyListener?.invoke()
							}
						})
					} catch (exception: Throwable) {
						reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
					}

				}
			}

			ReaderManagerInstance.getInstance()?.getContentManager()?.getConfig("config.json", contentListener)
		} catch (exception: Throwable) {
			reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
			// An exception while requesting the config still calls readyListener, so the caller of
			// makeReady is not left waiting.
			readyListener?.invoke()
		}

	}

	/**
	 * Opens an edition in the reader inside R.id.reader_fragment_target, optionally at a given
	 * page. listener is called once loading ends, whether it succeeded or failed. A null edition
	 * does nothing and never calls it.
	 */
	@SuppressWarnings("WeakerAccess")
	open fun loadEdition(activity: Activity, edition: ReaderEdition?, listener: (() -> Unit)? = null, page: BaseReaderPage? = null) {

		if( null != edition ) {
			try {

				val contentOptions = ContentOptions()
				contentOptions.layoutId = R.id.reader_fragment_target
				// Without a page, pageId and pageNum are left unset on the options.
				if(page != null) {
					contentOptions.pageId = page.pageId
					contentOptions.pageNum = page.pageNum
				}

				val loadListener = object : ReaderLoadListener {
					override fun failed(ex: ContentException) {
						try {
							listener?.invoke()
						} catch (exception: Throwable) {
							reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
						}

					}

					override fun loaded() {
						try {
							listener?.invoke()
						} catch (exception: Throwable) {
							reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
						}

					}
				}

				contentOptions.lastModified = edition.lastModified

				// Popup pages are opened by the shared URL held in the page's editionGuid field,
				// using the popup activity registered in makeReady and the popups reader that
				// NewsstandReaderManager registers.
				if (page?.pageType == "popup") {
					val sharedURL = page.editionGuid

					contentOptions.pageType = page.pageType
					contentOptions.activityClass = ReaderManagerInstance.getInstance().getClassManager().getPopupActivityClass()
					contentOptions.fragmentClass = ReaderManagerInstance.getInstance().getClassManager().getPopupsClass()
					contentOptions.wasLoadedFromReader = false

					ReaderManagerInstance.getInstance().loadReader(activity, sharedURL, contentOptions, loadListener)
				} else {
					ReaderManagerInstance.getInstance()?.loadReader(activity, edition, contentOptions, loadListener)
				}

			} catch (exception: Throwable) {
				reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
			}

		}
	}

	/**
	 * Prepares the SDK and calls readyListener after the config has loaded. Empty ids and the API
	 * key are filled from string resources, so values set before the call win. With useMerchantId
	 * true or an initialized ReaderManagerInstance, setup runs at once; otherwise it runs from the
	 * init callback. If init reports failure or there is no class manager, readyListener is never
	 * called.
	 */
	@SuppressWarnings("WeakerAccess")
	open fun makeReady(useMerchantId: Boolean, readyListener: (() -> Unit)?) {
		try {
			// Reads the allow-cellular preference (downloads are limited to Wi-Fi unless it is on)
			// and writes the same value back, so the key exists in the settings file after the
			// first call (false when it was absent).
			isLimitDownloadsToWifi = !mApplication.getSharedPreferences(SETTINGS_FILE_NAME, Context.MODE_PRIVATE).getBoolean(SETTINGS_ALLOW_CELLULAR, false)
			mApplication.getSharedPreferences(SETTINGS_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(SETTINGS_ALLOW_CELLULAR, !isLimitDownloadsToWifi).apply()

			if (TextUtils.isEmpty(mPublicationGroupId)) {
				mPublicationGroupId = mApplication.getString(R.string.config_groupsId)
			}

			if (TextUtils.isEmpty(mSinglePublicationId)) {
				mSinglePublicationId = mApplication.getString(R.string.config_singlePublicationId)
			}

			if (TextUtils.isEmpty(mApiKey)) {
				mApiKey = mApplication.getString(R.string.ps_api_key)
			}

			// Setup runs in this order: popup and search activity classes first, then action
			// observers, then loadConfig, which finally calls readyListener.
			val listener : ((isSuccess: Boolean) -> Unit) = { isSuccess ->
				if( isSuccess) {
					try {
						val classManager = ReaderManagerInstance.getInstance()?.getClassManager()
						if (classManager != null) {
							classManager.setSavedPopupsClass(PSPopupContainerActivity::class.java)
							classManager.setPopupActivityClass(PSPopupContainerActivity::class.java)
							classManager.setSearchClass(PSSearchActivity::class.java)

							setupActionListeners()

							loadConfig(readyListener)
						}
					} catch( exception: Exception) {
						reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
					}
				}
			}

			if (useMerchantId) {
				listener(true)
			} else if( null != ReaderManagerInstance.getInstance() && ReaderManagerInstance.getInstance().isInitialized()) {
				listener( true )
			} else {
				ReaderManagerInstance.init(NewsstandReaderManager(mApplication), mApiKey, listener)
			}
		} catch (exception: Throwable) {
			reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
		}

	}

	/**
	 * Copies date and publicationName from readerEdition into pageCollection when they are
	 * non-empty, and returns the changed pageCollection. Callers pass the database copy first and
	 * the in-memory group copy second. For example, a stored date "old" and a group date "new"
	 * with an empty group name give the stored object with date "new" and its own name.
	 */
	@SuppressWarnings("WeakerAccess")
	open fun mergeEditions(pageCollection: ReaderEdition, readerEdition: ReaderEdition): ReaderEdition {
		try {
			if (!TextUtils.isEmpty(readerEdition.date)) {
				pageCollection.date = readerEdition.date
			}

			if (!TextUtils.isEmpty(readerEdition.publicationName)) {
				pageCollection.publicationName = readerEdition.publicationName
			}
		} catch (exception: Throwable) {
			reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
		}

		return pageCollection
	}

	/**
	 * Starts PSContainerActivity with the settings fragment name and the localized settings title
	 * as extras.
	 */
	@SuppressWarnings("WeakerAccess")
	open fun openSettings(activity: Activity?) {
		try {
			val settingsIntent = Intent(activity, PSContainerActivity::class.java)
			settingsIntent.putExtra("activityTitle", activity?.getString(R.string.ps_settings_title))
			settingsIntent.putExtra("fragmentToContain", "settings")
			activity?.startActivity(settingsIntent)
		} catch (exception: Throwable) {
			reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
		}

	}

	/**
	 * Replaces any earlier listener. It is read only when results arrive, so it needs to be set
	 * before downloadPubGroups.
	 */
	@SuppressWarnings("WeakerAccess")
	open fun setPublicationGroupsListener(pubGroupsListener: ((PublicationGroup?, HashMap<String, ReaderEdition>?) -> Unit)?) {
		mPubGroupsListener = pubGroupsListener
	}

	/**
	 * Replaces any earlier listener; updateDownloads reads it after each action-driven reload.
	 */
	@SuppressWarnings("WeakerAccess")
	open fun setUpdatesListener(updatesListener: ((PageCollection?) -> Unit)?) {
		mUpdatesListener = updatesListener
	}

	/**
	 * Each call wraps handleReceivedAction in a new IActionListener, keeps it in mActionListener,
	 * and adds and enables it on the action manager. Earlier listeners are not removed here.
	 */
	@SuppressWarnings("WeakerAccess")
	protected open fun setupActionListeners() {
		try {
			mActionListener = IActionListener { action -> handleReceivedAction(action) }
			ReaderManagerInstance.getInstance()?.getActionManager()?.addObserver(mActionListener)
			ReaderManagerInstance.getInstance()?.getActionManager()?.enableObserver(mActionListener)
		} catch (exception: Throwable) {
			reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
		}

	}

	/**
	 * Merges editions loaded from the database into the main publication and the archive. It then
	 * calls generatePublicationsMap in every case, even when the list is null.
	 */
	@SuppressWarnings("WeakerAccess")
	protected open fun updateArchive(updatedArchive: List<PageCollection>?) {
		try {
			if (null != updatedArchive) {
				mPublicationGroup?.let {

					it.mMainPublication?.let { main ->

						for (pubCollection in updatedArchive) {
							// The first stored edition whose GUID matches the main publication,
							// ignoring case, replaces the main after taking over its date and
							// name.
							if (pubCollection is ReaderEdition && pubCollection.editionGuid.equals(main.editionGuid, ignoreCase = true)) {
								mPublicationGroup?.mMainPublication = mergeEditions(pubCollection, main)
								break
							}
						}
					}
				}

				val mergedEditions = ArrayList<ReaderEdition>()
				mPublicationGroup?.let { group ->
					group.mArchive?.let { archive ->
						for (local in archive) {
							var found = false
							// Every matching stored edition is added, so a GUID listed twice in
							// updatedArchive yields two entries. A local edition with no match is
							// kept unchanged.
							for (pubCollection in updatedArchive) {
								if (pubCollection is ReaderEdition && local.editionGuid.equals(pubCollection.editionGuid, ignoreCase = true)) {
									mergedEditions.add(mergeEditions(pubCollection, local))
									found = true
								}
							}

							if (!found) {
								mergedEditions.add(local)
							}
						}
					}

					mergedEditions.trimToSize()
				}

				// An empty result, for example when there is no archive, leaves mArchive
				// unchanged.
				if (mergedEditions.size > 0) {
					mPublicationGroup?.mArchive = mergedEditions
				}
			}

			generatePublicationsMap()
		} catch (exception: Throwable) {
			reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
		}

	}

	/**
	 * Folds a reloaded edition back into the group. An edition with the main publication's
	 * publicationId is matched against the main and then the archive; any other edition is matched
	 * against the magazines. A match is merged in place and that stored object goes to
	 * mUpdatesListener. Otherwise, including when updatedPage is not a ReaderEdition, the page
	 * collection goes as delivered.
	 */
	@SuppressWarnings("WeakerAccess")
	protected open fun updateDownloads(updatedPage: PageCollection?) {
		var handledPageCollection: PageCollection? = updatedPage
		try {
			var localEdition: ReaderEdition?
			if (updatedPage is ReaderEdition) {
				//Update pub group
				if (null != mPublicationGroup && null != mPublicationGroup?.mMainPublication && null != mPublicationGroup?.mMainPublication?.publicationId && mPublicationGroup?.mMainPublication?.publicationId.equals(updatedPage.publicationId, ignoreCase = true)) {

					if (updatedPage.editionGuid.equals(mPublicationGroup?.mMainPublication?.editionGuid, ignoreCase = true)) {
						if (null != mPublicationGroup?.mMainPublication) {
							localEdition = mPublicationGroup?.mMainPublication
							if (null != localEdition) {
								// Name and date are saved before mergeWith and written back after
								// it, so the values from the group response survive the merge.
								val pubName = localEdition.publicationName
								val date = localEdition.date
								localEdition.mergeWith(updatedPage)
								localEdition.publicationName = pubName
								localEdition.date = date
								mPublicationGroup?.mMainPublication = localEdition
								handledPageCollection = localEdition
							}
						}
					} else {
						// indexOfFirst gives -1 when no archive entry matches, and a null archive
						// also becomes -1.
						val pos = mPublicationGroup?.mArchive?.indexOfFirst {
							it.editionGuid.equals(updatedPage.editionGuid, ignoreCase = true)
						} ?: -1
						if (pos != -1) {
							localEdition = mPublicationGroup?.mArchive?.get(pos)
							if (null != localEdition) {
								val pubName = localEdition.publicationName
								val date = localEdition.date
								localEdition.mergeWith(updatedPage)
								localEdition.publicationName = pubName
								localEdition.date = date
								mPublicationGroup?.mArchive?.set(pos, localEdition)
								handledPageCollection = localEdition

							}
						}
					}
				} else {
					//Update magazines
					val pos = mPublicationGroup?.mMagazines?.indexOfFirst {
						it.editionGuid.equals(updatedPage.editionGuid, ignoreCase = true)
					} ?: -1
					if (pos != -1) {
						localEdition = mPublicationGroup?.mMagazines?.get(pos)
						if (null != localEdition) {
							val pubName = localEdition.publicationName
							val date = localEdition.date
							localEdition.mergeWith(updatedPage)
							localEdition.publicationName = pubName
							localEdition.date = date
							mPublicationGroup?.mMagazines?.set(pos, localEdition)
							handledPageCollection = localEdition
						}
					}
				}
			}

			mUpdatesListener?.invoke(handledPageCollection)
		} catch (exception: Throwable) {
			reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
		}

	}

	/**
	 * Second merge step. Magazines are merged with their stored copies, and each merged copy is
	 * written back through updateEdition. Then the stored copies of the archive and main edition
	 * are loaded and passed to updateArchive. When there is nothing to look up, or the lookup
	 * fails, generatePublicationsMap runs directly.
	 */
	@SuppressWarnings("WeakerAccess")
	protected open fun updatePublicationGroups(updatedMagazines: List<PageCollection>?) {
		try {
			//Update pub group
			if (updatedMagazines?.isNotEmpty() == true) {
				val mergedEditions = ArrayList<ReaderEdition>()

				mPublicationGroup?.let { group ->
					group.mMagazines?.let { magazines ->
						for (local in magazines) {
							var found = false
							for (pubCollection in updatedMagazines) {
								if (pubCollection is ReaderEdition && local.editionGuid.equals(pubCollection.editionGuid, true)) {
									mergedEditions.add(mergeEditions(pubCollection, local))
									ReaderManagerInstance.getInstance()?.getContentManager()?.updateEdition(pubCollection, null)
									found = true
								}
							}

							if (!found) {
								mergedEditions.add(local)
							}
						}
					}

					mergedEditions.trimToSize()
				}

				// With no magazines the merged list stays empty and mMagazines is left as it was.
				if (mergedEditions.size > 0) {
					mPublicationGroup?.mMagazines = mergedEditions
				}
			}

			// Built from the archive GUIDs. When mArchive is null the list stays null, the main
			// GUID is not added, and the lookup is skipped. For example, archive [B, C] and main A
			// query [B, C, A].
			var finalEditionGuidList : MutableList<String?>? = null

			mPublicationGroup?.let { group ->
				group.mArchive?.let { archive ->
					finalEditionGuidList = archive.map{
						it.editionGuid
					}.toMutableList()
				}
			}

			mPublicationGroup?.let{ group ->
				group.mMainPublication?.let{ main ->
					if( null != main.editionGuid )
						finalEditionGuidList?.add(main.editionGuid)
				}
			}

			if( null != finalEditionGuidList && finalEditionGuidList!!.isNotEmpty() ) {
				//Merge with local archive
				ReaderManagerInstance.getInstance()?.getContentManager()?.getEditionListFromDb(finalEditionGuidList, object : IContentManager.IContentListListener<List<PageCollection>> {
					override fun deliverContent(pageCollections: List<PageCollection>?) {
						try {
							updateArchive(pageCollections)
						} catch (exception: Throwable) {
							reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
						}
					}

					override fun failed(exception: ContentException?) {
						try {
							exception?.printStackTrace()
							generatePublicationsMap()
						} catch (ex: Throwable) {
							reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
						}
					}
				})
			} else {
				generatePublicationsMap()
			}
		} catch (exception: Throwable) {
			reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(exception) })
		}

	}


	/**
	 * These switches are not read in this class; as companion vars they are shared by every
	 * NewsstandManager in the process.
	 */
	companion object {
		@Suppress("unused")
		var useTopCropImagesInAdapters = false
		@SuppressWarnings("WeakerAccess")
		var useNativeAppSettings = false
		@SuppressWarnings("WeakerAccess")
		var useIconInSettings = false
		@SuppressWarnings("WeakerAccess")
		var includeAutoDownloadInSettings = false
		@SuppressWarnings("WeakerAccess")
		var usePublicationNameInAdapters = true
		@SuppressWarnings("WeakerAccess")
		var useFormatDateInAdapters = true
		@SuppressWarnings("WeakerAccess")
		var includeDeleteAllInSettings = false
		@SuppressWarnings("WeakerAccess")
		var includeClearCacheInSettings = true


		/**
		 * Name of the shared preferences file; the allow-cellular key below is read and written in
		 * it.
		 */
		@SuppressWarnings("WeakerAccess")
		const val SETTINGS_FILE_NAME = "newsstandSettingsFile"
		@SuppressWarnings("WeakerAccess")
		const val SETTINGS_ALLOW_CELLULAR = "allowDownloadsOnCellular"
		@SuppressWarnings("WeakerAccess")
		const val SETTINGS_ALLOW_AUTODOWNLOAD = "allowAutoDownload"
		/**
		 * Intent action and extra key that handleReceivedAction uses for its local broadcasts;
		 * receivers register for LOCAL_NOTIFICATION_CHANNEL.
		 */
		@SuppressWarnings("WeakerAccess")
		const val LOCAL_NOTIFICATION_CHANNEL = "newsstandManagerNotification"
		@SuppressWarnings("WeakerAccess")
		const val LOCAL_NOTIFICATION_ACTION = "action"

		/**
		 * Evaluates to "PS_NewsstandManager" and is passed to every ContentException built here.
		 */
		val TAG = "PS_" + NewsstandManager::class.java.simpleName

		/**
		 * Prints the stack trace and forwards the exception to ReaderManager.reportError only once
		 * ReaderManagerInstance exists, so errors before initialization are only printed. A null
		 * exception does nothing.
		 */
		@SuppressWarnings("WeakerAccess")
		fun reportError(contentException: ContentException?) {
			contentException?.printStackTrace()

			if( null != ReaderManagerInstance.getInstance()) {
				contentException?.let{
					ReaderManager.reportError(it)
				}
			}
		}
	}
}
