/*
 * Shows a settings screen as a vertical list of SettingItem rows in a RecyclerView and routes each
 * row click, by the row's item id, to a dialog, a container activity or a deletion routine. Toggle
 * rows read and write booleans in the "newsstandSettingsFile" shared preferences, and the cleanup
 * row reads and sets the purge interval through the SDK's auto cleaner. Deleting all content is a
 * chain of asynchronous callbacks: bookmarks are fetched and removed, then downloaded editions are
 * listed and removed one by one while a progress dialog counts down. setupViews must find the
 * RecyclerView before setupComponents installs the layout manager and adapter, and
 * onActivityCreated loads the day values that the interval dialog maps to. Nearly every method
 * wraps a failure in a ContentException and reports it instead of throwing.
 */
package com.sollario.readerui.fragment

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sollario.reader_sdk.ReaderManager
import com.sollario.reader_sdk.ReaderManagerInstance
import com.sollario.reader_sdk.component.content.IContentManager.IContentListListener
import com.sollario.reader_sdk.component.content.IContentManager.IContentListener
import com.sollario.reader_sdk.component.`object`.content.BaseReaderPage
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.IContent
import com.sollario.reader_sdk.component.`object`.content.PageCollection
import com.sollario.reader_sdk.fragment.BaseFragment
import com.sollario.readerui.R
import com.sollario.readerui.activity.PSContainerActivity
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.NewsstandManager.Companion.reportError
import com.sollario.readerui.component.adapter.SettingsAdapter
import com.sollario.readerui.component.model.SettingItem
import java.util.ArrayList

/**
 * Every member is open, so a subclass can replace the row list, the adapter, the layout manager or
 * any single action.
 */
open class SettingsFragment : BaseFragment() {

	companion object {
		/**
		 * Used as the source label of every ContentException this fragment reports.
		 */
		val TAG: String = SettingsFragment::class.java.simpleName
	}

	/**
	 * Stays null until setupViews finds the view, and setupComponents does nothing while it is
	 * null.
	 */
	protected open var mRecyclerView: RecyclerView? = null

	protected open var mLayoutManager: RecyclerView.LayoutManager? = null

	protected open var mAdapter: SettingsAdapter? = null

	/**
	 * Replaced on each createProgressDialog call, so show and dismiss calls act on whichever
	 * dialog was created last.
	 */
	protected open var mProgressDialog: ProgressDialog? = null

	/**
	 * Index of the selected interval option, used both for the radio buttons and for mDayValues,
	 * with -1 meaning nothing is selected. It is set from the stored interval when the dialog
	 * opens and by the radio listener afterwards.
	 */
	protected open var mForceClearOption = -1
	/**
	 * Day counts from forceClear_intValues, loaded in onActivityCreated. Position i pairs with the
	 * i-th label of forceClear_delayOptions.
	 */
	protected open var mDayValues: IntArray? = null

	override fun getLayout(): Int {
		return R.layout.ps_fragment_settings
	}

	override fun setupViews(view: View?) {
		super.setupViews(view)
		if (view != null) {
			try {
				// The nullable cast leaves the field null when the layout has no such view, rather
				// than failing here.
				mRecyclerView = view.findViewById<View>(R.id.ps_settings_recyclerView) as RecyclerView?
			} catch (e: Throwable) {
				val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
				ce.setInternalException(e)
				reportError(ce)
			}
		}
	}

	protected open fun handleSettingClick(v: View?) {
		try {
			// Reads the row position from the view's tag_metaPosition tag. A missing tag, a
			// non-Int tag or -1 leaves the click unhandled.
			val type = v?.getTag(R.id.tag_metaPosition)
			if (type is Int) {
				val metaPosition = type as Int
				if (metaPosition != -1) {
					var item: SettingItem? = null
					if (mAdapter != null) {
						val items = mAdapter?.items
						if (items != null) {
							// A position outside the item list throws, and the outer catch reports
							// it.
							item = items[metaPosition]
						}
					}
					if (item != null) {
						// Dispatch is by item id, not by position, so reordering rows in
						// settingsItems does not change which action runs. Ids without a branch
						// here, such as the two toggle rows, act only through their
						// toggleSwitchAction lambdas.
						when (item.mId) {
							R.id.ps_settings_downloadOptions -> showDownloadOptions()
							R.id.ps_settings_cacheOptions -> showCacheOptions()
							R.id.ps_settings_deleteAllCache -> promptDeleteAll()
							R.id.ps_settings_softDeleteCache -> promptClearCache()
							R.id.ps_settings_downloadCleanup -> showAutoDeleteOptions()
						}
					}
				}
			}
		} catch (e: Throwable) {
			val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
			ce.setInternalException(e)
			reportError(ce)
		}
	}

	/**
	 * Builds a fresh list on each read, in this order: optional auto-download toggle, cellular
	 * toggle, cleanup interval, optional delete-all and optional clear-cache. The optional rows
	 * depend on NewsstandManager flags. Null results from createSettingItem are skipped, and a
	 * failure partway returns the rows added so far.
	 */
	protected open val settingsItems: MutableList<SettingItem?>?
		get() {
			var items: MutableList<SettingItem?>? = null
			try {
				items = ArrayList<SettingItem?>()
				try {
					if (NewsstandManager.includeAutoDownloadInSettings) {
						// A toggle row without a chevron. Its initial state comes from the stored
						// preference, and flipping it writes the value back through
						// toggleAllowAutoDownload.
						var autoSettingItem = createSettingItem(R.id.ps_settings_autoDownload,
								R.drawable.ps_ic_settings_autodownload,
								R.string.ps_settings_enableAutoDownload,
								R.string.ps_settings_enableAutoDownload_desc,
								false,
								true,
								getEnabled("allowAutoDownload"),
							 { toggleAllowAutoDownload(it) },
								false)
						if (autoSettingItem != null) {
							items.add(autoSettingItem)
						}
					}

					var enableCellular = createSettingItem(R.id.ps_settings_allowDownloadOnCellular, R.drawable.ps_ic_settings_cellular, R.string.ps_settings_allowCellular, R.string.ps_settings_allowCellular_desc, false, true, getEnabled("allowDownloadsOnCellular"),
						{ toggleAllowCellularDownload(it) }, false)
					if (enableCellular != null) {
						items.add(enableCellular)
					}

					// A chevron row whose right-hand text comes from a getter. The label is
					// computed each time the getter is called, so it follows the current interval.
					var forceDelete = createSettingItem(R.id.ps_settings_downloadCleanup, R.drawable.ic_delete_sweep,
							R.string.ps_settings_downloadCleanup,
							R.string.ps_settings_downloadCleanup_desc,
							true,
							false,
							false,
							null,
							true,
							{
								val selectedInterval: String = ReaderManagerInstance.getInstance().getAutoCleaner().getSelectedInterval().toString()
								// For example, an interval of 7 gives "7 " followed by the days
								// string, while the stored -1 gives "Never".
								if(selectedInterval.equals("-1", ignoreCase = true)) {
									"Never"
								} else {
									"$selectedInterval ${getString(R.string.ps_settings_days)}"
								}

							})

					if (forceDelete != null) {
						items.add(forceDelete)
					}

					if (NewsstandManager.includeDeleteAllInSettings) {
						// Passes 0 as the description and no chevron, and relies on the defaults
						// for every toggle and custom-text argument.
						var deleteCache = createSettingItem(R.id.ps_settings_deleteAllCache, R.drawable.ps_ic_downloads_delete, R.string.ps_settings_deleteAllCache, 0, false)
						if (deleteCache != null) {
							items.add(deleteCache)
						}
					}

					if (NewsstandManager.includeClearCacheInSettings) {
						var clearCache = createSettingItem(R.id.ps_settings_softDeleteCache, R.drawable.ps_ic_downloads_delete, R.string.ps_settings_softDelete, R.string.ps_settings_softDelete_desc, false)
						if (clearCache != null) {
							items.add(clearCache)
						}
					}
					items.trimToSize()
				} catch (e: Throwable) {
					val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
					ce.setInternalException(e)
					reportError(ce)
				}
			} catch (e: Throwable) {
				val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
				ce.setInternalException(e)
				reportError(ce)
			}
			// Null only when creating the list itself threw; otherwise a list, possibly empty.
			return items
		}

	protected open fun showDownloadOptions() {
		try {
			// Passes the key "downloadOptions" and a localized title as extras to
			// PSContainerActivity.
			val intent = Intent(activity, PSContainerActivity::class.java)
			intent.putExtra("fragmentToContain", "downloadOptions")
			intent.putExtra("activityTitle", getString(R.string.ps_settings_options_downloads))
			activity?.startActivity(intent)
		} catch (e: Throwable) {
			val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
			ce.setInternalException(e)
			reportError(ce)
		}
	}

	/**
	 * OK dismisses the dialog and then runs the callback, while Cancel only dismisses it. Nothing
	 * is shown while the fragment has no activity.
	 */
	protected open fun promptUser(@StringRes title: Int, @StringRes message: Int, callBack: (() -> Unit)? = null) {
		try {
			activity?.let {
				val builder = AlertDialog.Builder(it)
				builder.setTitle(title)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok) { dialog, which ->
							dialog.dismiss()
							callBack?.invoke()
						}
						.setNegativeButton(android.R.string.cancel) { dialog, which ->
							dialog.dismiss()
						}
				builder.show()
			}
		} catch (e: Throwable) {
			val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
			ce.setInternalException(e)
			reportError(ce)
		}
	}

	protected open fun promptDeleteAll() {
		try {
			// deleteAllContent runs only after the user presses OK.
			promptUser(R.string.ps_settings_deleteAll_title, R.string.ps_settings_deleteAll_message) {
				try {
					deleteAllContent()
				} catch (e: Throwable) {
					val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
					ce.setInternalException(e)
					reportError(ce)
				}
			}
		} catch (e: Throwable) {
			val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
			ce.setInternalException(e)
			reportError(ce)
		}
	}

	protected open fun promptClearCache() {
		try {
			promptUser(R.string.ps_settings_softDelete_title, R.string.ps_settings_softDelete_message) {
				try {
					clearCache()
				} catch (e: Throwable) {
					val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
					ce.setInternalException(e)
					reportError(ce)
				}
			}
		} catch (e: Throwable) {
			val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
			ce.setInternalException(e)
			reportError(ce)
		}
	}

	protected open fun deleteAllContent() {
		try {
			// An indeterminate spinner covers the bookmark phase. deleteDownloadedEditions later
			// swaps it for a determinate bar when there are editions to remove.
			createProgressDialog(getString(R.string.ps_settings_deleting_inProgress), true)
			mProgressDialog?.show()
			deleteBookmarks()
		} catch (e: Throwable) {
			val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
			ce.setInternalException(e)
			reportError(ce)
		}
	}

	/**
	 * Every outcome of the bookmark step leads to deleteDownloadedEditions: a failed fetch, an
	 * empty list, a removal that succeeds or fails, and an exception. This way editions are
	 * removed even when bookmarks are not.
	 */
	protected open fun deleteBookmarks() {
		try {
			val manager = ReaderManagerInstance.getInstance().getBookmarkManager()
			if (manager != null) {
				manager.getAllBookmarks(object : IContentListListener<List<BaseReaderPage>?> {
					override fun failed(exception: ContentException?) {
						reportError(exception)
						try {
							deleteDownloadedEditions()
						} catch (e: Throwable) {
							val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
							ce.setInternalException(e)
							reportError(ce)
						}
					}

					override fun deliverContent(t: List<BaseReaderPage>?) {
						try {
							if (t != null && t.isNotEmpty()) {
								// Removes the whole fetched list in a single call, and the next
								// step starts from either callback.
								ReaderManagerInstance.getInstance().getBookmarkManager()?.removeBookmarks(t, null, true, object : IContentListListener<List<IContent>?> {
									override fun failed(exception: ContentException?) {
										try {
											deleteDownloadedEditions()
										} catch (e: Throwable) {
											val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
											ce.setInternalException(e)
											ReaderManager.reportError(ce)
										}
									}

									override fun deliverContent(t: List<IContent>?) {
										try {
											deleteDownloadedEditions()
										} catch (e: Throwable) {
											val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
											ce.setInternalException(e)
											ReaderManager.reportError(ce)
										}
									}
								})
							} else {
								// No bookmarks, so the chain goes straight to the editions.
								deleteDownloadedEditions()
							}
						} catch (e: Throwable) {
							val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
							ce.setInternalException(e)
							reportError(ce)
							// The chain continues after an unexpected exception as well, once it
							// has been reported.
							deleteDownloadedEditions()
						}
					}
				})
			}
		} catch (e: Throwable) {
			val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
			ce.setInternalException(e)
			reportError(ce)
			// Also reached when fetching the manager throws, so the edition phase still runs.
			deleteDownloadedEditions()
		}
	}

	/**
	 * Lists the downloaded editions from the database and removes each one by its edition GUID.
	 * Every success or failure callback decrements a shared counter, and the progress dialog is
	 * dismissed once the counter drops below 1. An empty or null list dismisses the dialog at
	 * once, and a failed listing is reported before dismissing.
	 */
	protected open fun deleteDownloadedEditions() {
		try {
			val manager = ReaderManagerInstance.getInstance().getContentManager()
			if (manager != null) {
				manager.getEditionListFromDb(true, object : IContentListListener<List<PageCollection>?> {
					override fun failed(exception: ContentException?) {
						reportError(exception)
						try {
							mProgressDialog?.dismiss()
						} catch (e: Throwable) {
							val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
							ce.setInternalException(e)
							reportError(ce)
						}
					}

					override fun deliverContent(t: List<PageCollection>?) {
						try {
							if (t != null && t.isNotEmpty()) {
								// Shared by all removal callbacks. With 3 editions it goes 3, 2,
								// 1, 0, and the third callback, whichever edition it belongs to,
								// dismisses the dialog.
								var count = t.size
								// The dialog swap is posted through mUIHandler rather than done
								// directly in the callback. It dismisses the spinner and shows a
								// determinate dialog whose maximum is the number of editions.
								mUIHandler?.post {
									try {
										mProgressDialog?.dismiss()
										if (count > 0) {
											createProgressDialog(getString(R.string.ps_settings_deleting_inProgress), false)
											mProgressDialog?.max = t.size
											mProgressDialog?.show()
										}
									} catch (e: Throwable) {
										val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
										ce.setInternalException(e)
										reportError(ce)
									}

								}
								// Removals are started one after another without waiting for each
								// other, so callbacks can arrive in any order.
								for (editionToDelete in t) {
									ReaderManagerInstance.getInstance().getEditionManager().remove(editionToDelete.getEditionGuid(), object : IContentListener<PageCollection?> {
										override fun failed(exception: ContentException?) {
											try {
												count--
												mUIHandler?.post {
													// Progress is set to the remaining count, so the bar
													// counts down from the maximum instead of up.
													mProgressDialog?.progress = count
												}
												if (count < 1) {
													mProgressDialog?.dismiss()
												}
											} catch (e: Throwable) {
												val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
												ce.setInternalException(e)
												ReaderManager.reportError(ce)
											}

										}

										override fun deliverContent(editionItem: PageCollection?) {
											try {
												count--
												mUIHandler?.post {
													mProgressDialog?.progress = count
												}
												if (count < 1) {
													mProgressDialog?.dismiss()
												}
											} catch (e: Throwable) {
												val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
												ce.setInternalException(e)
												ReaderManager.reportError(ce)
											}

										}
									})
								}
							} else {
								mProgressDialog?.dismiss()
							}
						} catch (e: Throwable) {
							val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
							ce.setInternalException(e)
							reportError(ce)
						}
					}
				})
			}
		} catch (e: Throwable) {
			val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
			ce.setInternalException(e)
			reportError(ce)
		}
	}

	/**
	 * Works in one of two modes, depending on useNativeAppSettings. Either the SDK deletes cached
	 * editions behind a spinner that is dismissed on either outcome, or the system app-details
	 * screen for this package is opened so the user can manage storage there.
	 */
	protected open fun clearCache() {
		try {
			if (!NewsstandManager.useNativeAppSettings) {
				createProgressDialog(getString(R.string.ps_settings_clearingCache), true)
				mProgressDialog?.show()
				ReaderManagerInstance.getInstance().getContentManager().deleteCachedEditions(object : IContentListListener<List<PageCollection>?> {
					override fun failed(exception: ContentException?) {
						reportError(exception)
						try {
							mProgressDialog?.dismiss()
						} catch (e: Throwable) {
							val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
							ce.setInternalException(e)
							reportError(ce)
						}
					}

					override fun deliverContent(t: List<PageCollection>?) {
						try {
							mProgressDialog?.dismiss()
						} catch (e: Throwable) {
							val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
							ce.setInternalException(e)
							reportError(ce)
						}
					}
				})
			} else {
				val intent = Intent()
				intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
				// Builds the "package:<name>" URI form that ACTION_APPLICATION_DETAILS_SETTINGS
				// takes to pick the app.
				intent.data = Uri.fromParts("package", activity?.packageName, null)
				startActivity(intent)
			}
		} catch (e: Throwable) {
			val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
			ce.setInternalException(e)
			reportError(ce)
			// Dismisses the dialog because it cannot be cancelled and would otherwise stay on
			// screen after an exception.
			mProgressDialog?.dismiss()
		}
	}

	protected open fun showCacheOptions() {
		try {
			val intent = Intent(activity, PSContainerActivity::class.java)
			intent.putExtra("fragmentToContain", "cacheOptions")
			intent.putExtra("activityTitle", getString(R.string.ps_settings_options_cache))
			activity?.startActivity(intent)
		} catch (e: Throwable) {
			val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
			ce.setInternalException(e)
			reportError(ce)
		}
	}

	/**
	 * Builds a radio group in code with one button per label, each tagged with its index. The
	 * checked index goes to mForceClearOption, and OK turns it into a day count through
	 * mDayValues. Nothing is shown when the label array is empty.
	 */
	protected open fun showAutoDeleteOptions() {
		try {
			val times: Array<String> = resources.getStringArray(R.array.forceClear_delayOptions)
			val num: Int = times.size
			if (num > 0) {
				val optionHeight = resources.getDimensionPixelSize(R.dimen.options_height)

				//Create our RadioGroup
				val layout = LinearLayout(activity)
				layout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

				val input = RadioGroup(activity)
				input.orientation = RadioGroup.VERTICAL
				layout.addView(input)

				//Add Margins
				val margin = resources.getDimensionPixelSize(R.dimen.options_margin)
				val halfMargin = resources.getDimensionPixelSize(R.dimen.options_halfMargin)
				var llParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
				// The group is inset by twice the option margin on both sides, while each button
				// below gets a single margin.
				llParams.leftMargin = margin * 2
				llParams.rightMargin = llParams.leftMargin
				input.layoutParams = llParams

				//Builder
				val builder = AlertDialog.Builder(requireActivity())
				builder.setView(layout)

				//Add Message
				builder.setMessage(R.string.forceClear_dialog_message)

				//Handle More Buttons
				builder.setNegativeButton(android.R.string.cancel) { dialog, which ->
					try {
						dialog.dismiss()
					} catch (e3: Exception) {
						val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
						ce.setInternalException(e3)
						reportError(ce)
					}
				}.setPositiveButton(android.R.string.ok) { dialog, which ->
					try {
						// For example, if mDayValues were [-1, 7, 30] and the second button were
						// checked, selected is 7 and purging is enabled at 7 days. A value of -1
						// passes false, which turns purging off.
						val selected = mDayValues?.get(mForceClearOption) ?: -1
						ReaderManagerInstance.getInstance().getAutoCleaner().setPurgeTimeInDays((selected != -1), selected, false, null)
						// Rebinds the rows so the cleanup row's custom text picks up the new
						// interval.
						mAdapter?.notifyDataSetChanged()
						dialog.dismiss()
					} catch (e3: Exception) {
						val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
						ce.setInternalException(e3)
						reportError(ce)
					}
				}

				//Add Options
				llParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, optionHeight)
				llParams.leftMargin = margin
				llParams.rightMargin = margin

				input.setOnCheckedChangeListener { group, checkedId ->
					try {
						val radio = group.findViewById<View>(checkedId)
						// The tag holds the button's index, set in the loop below.
						mForceClearOption = radio.getTag() as Int
					} catch (e: Exception) {
						val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
						ce.setInternalException(e)
						reportError(ce)
					}
				}
				for (i in 0 until num) {
					//Create RadioButton
					val btn = RadioButton(activity)
					// Clearing the transformation method shows each label exactly as written, for
					// example without capitalization applied.
					btn.transformationMethod = null
					btn.layoutParams = llParams
					btn.gravity = Gravity.CENTER_VERTICAL
					btn.setPadding(margin, halfMargin, margin, halfMargin)
					// The index tag links this button to the same position in mDayValues.
					btn.tag = i
					btn.text = times[i]
					input.addView(btn)
				}

				//Set what is selected
				val selectedOption: Int = ReaderManagerInstance.getInstance().getAutoCleaner().getSelectedInterval()
				// indexOf returns -1 when the stored interval is not in mDayValues, and then no
				// button is preselected.
				mForceClearOption = mDayValues?.indexOf(selectedOption) ?: -1
				if (mForceClearOption != -1) {
					// RadioGroup assigns generated ids to child buttons added without one, so the
					// child's id can be passed to check. Checking also fires the listener above,
					// which sets the same index again.
					input.check(input.getChildAt(mForceClearOption).id)
				}


				//Show
				val dialog = builder.create()
				dialog.show()
			}
		} catch (e: Exception) {
			val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
			ce.setInternalException(e)
			reportError(ce)
		}

	}

	/**
	 * Writes to the same file and key that getEnabled reads for the cellular row. apply() saves
	 * asynchronously without blocking.
	 */
	protected open fun toggleAllowCellularDownload(allow: Boolean) {
		try {
			var editor: SharedPreferences.Editor? = null
			val sp: SharedPreferences? = activity?.getSharedPreferences("newsstandSettingsFile", Activity.MODE_PRIVATE)
			if (sp != null) {
				editor = sp.edit()
			}
			editor?.putBoolean("allowDownloadsOnCellular", allow)
			editor?.apply()
		} catch (e: Throwable) {
			val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
			ce.setInternalException(e)
			reportError(ce)
		}
	}

	/**
	 * Same pattern as the cellular toggle, under the key "allowAutoDownload".
	 */
	protected open fun toggleAllowAutoDownload(allow: Boolean) {
		try {
			var editor: SharedPreferences.Editor? = null
			val sp: SharedPreferences? = activity?.getSharedPreferences("newsstandSettingsFile", Activity.MODE_PRIVATE)
			if (sp != null) {
				editor = sp.edit()
			}
			editor?.putBoolean("allowAutoDownload", allow)
			editor?.apply()
		} catch (e: Throwable) {
			val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
			ce.setInternalException(e)
			reportError(ce)
		}
	}

	/**
	 * Returns false when the key is absent, when the fragment has no activity, or when reading
	 * throws.
	 */
	protected open fun getEnabled(preferenceKey: String): Boolean {
		var enabled = false
		try {
			val sp: SharedPreferences? = activity?.getSharedPreferences("newsstandSettingsFile", Activity.MODE_PRIVATE)
			if (sp != null) {
				enabled = sp.getBoolean(preferenceKey, enabled)
			}
		} catch (e: Throwable) {
			val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
			ce.setInternalException(e)
			reportError(ce)
		}
		return enabled
	}

	/**
	 * The layout manager is set before the adapter, and neither is set up when setupViews found no
	 * RecyclerView.
	 */
	override fun setupComponents() {
		super.setupComponents()
		try {
			if (mRecyclerView != null) {
				setupLayoutManager()
				setupAdapter()
			}
		} catch (e: Throwable) {
			val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
			ce.setInternalException(e)
			reportError(ce)
		}
	}

	protected open fun setupAdapter() {
		try {
			if (mRecyclerView != null) {
				// Goes through the overridable getAdapter factory. Every row click is routed to
				// handleSettingClick.
				mAdapter = getAdapter(View.OnClickListener { v ->
					try {
						handleSettingClick(v)
					} catch (e: Throwable) {
						val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
						ce.setInternalException(e)
						reportError(ce)
					}
				})
				// Row items are built once here. Later refreshes rebind these same objects instead
				// of rebuilding them.
				mAdapter?.setItems(settingsItems)
				mRecyclerView?.setAdapter(mAdapter)
			}
		} catch (e: Throwable) {
			val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
			ce.setInternalException(e)
			reportError(ce)
		}
	}

	protected open fun getAdapter(clickListener: View.OnClickListener): SettingsAdapter {
		return SettingsAdapter(clickListener)
	}

	protected open fun setupLayoutManager() {
		try {
			if (mRecyclerView != null) {
				mLayoutManager = layoutManager
				mRecyclerView?.setLayoutManager(mLayoutManager)
			}
		} catch (e: Throwable) {
			val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
			ce.setInternalException(e)
			reportError(ce)
		}
	}

	/**
	 * Creates a new manager on each read. setupLayoutManager reads it once and keeps the result in
	 * mLayoutManager.
	 */
	protected open val layoutManager: RecyclerView.LayoutManager
		get() = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

	/**
	 * Copies the arguments into a new SettingItem. The icon is set only when useIconInSettings is
	 * on; otherwise it keeps SettingItem's own default. Returns null only if building the item
	 * throws.
	 */
	protected open fun createSettingItem(@IdRes id: Int, @DrawableRes iconId: Int, @StringRes title: Int, @StringRes desc: Int = 0, showChevron: Boolean = true, hasToggleSwitch: Boolean = false, toggleSwitch: Boolean = false, toggleSwitchAction: ((isChecked: Boolean) -> Unit)? = null, hasCustomText: Boolean = false, customTextGetterFunction: (() -> String)? = null): SettingItem? {
		try {
			val item = SettingItem()
			item.mId = id
			//Check if we include icons
			if (NewsstandManager.useIconInSettings) {
				item.mIcon = iconId
			}

			item.mTitle = title
			item.mDescription = desc
			item.showNextArrow = showChevron
			item.isToggleSwitch = hasToggleSwitch
			item.isToggled = toggleSwitch
			item.toggleSwitchAction = toggleSwitchAction
			item.isCustomText = hasCustomText
			item.customTextGetter = customTextGetterFunction
			return item
		} catch (e: Throwable) {
			val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
			ce.setInternalException(e)
			reportError(ce)
		}
		return null
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// Loaded here so that showAutoDeleteOptions can map between option indexes and day counts.
		mDayValues = resources.getIntArray(R.array.forceClear_intValues)
	}

	/**
	 * Creates a dialog the user cannot cancel and stores it in mProgressDialog without showing it.
	 * Callers call show() themselves.
	 */
	protected open fun createProgressDialog(message: String, indeterminate: Boolean) {
		try {
			mProgressDialog = ProgressDialog(activity)
			mProgressDialog?.setMessage(message)
			mProgressDialog?.isIndeterminate = indeterminate
			mProgressDialog?.setCancelable(false)
		} catch (e: Throwable) {
			val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
			ce.setInternalException(e)
			reportError(ce)
		}
	}

	override fun doOnPostResume(hasWindowFocus: Boolean) {
		super.doOnPostResume(hasWindowFocus)
		try {
			// Rebinds the existing rows when the fragment resumes. Values fixed when the rows were
			// created, such as isToggled, are not re-read from preferences.
			mAdapter?.notifyDataSetChanged()
		} catch (e: Throwable) {
			val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
			ce.setInternalException(e)
			reportError(ce)
		}
	}
}
