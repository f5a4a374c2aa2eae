/*
 * Shows a publication's editions in a grid and lets the user filter them by date. doPostOnCreate
 * reads the publication guid from the intent extras. Each resume registers the activity as an
 * action observer and calls loadArchive, which asks the content manager for the publication using
 * the current filter date. The result passes through updateList, which merges it into mEditions,
 * and then loadAdapter binds the list to the grid on the UI handler. An OPEN_CUSTOM_VIEW action
 * for "datePicker" opens a dialog whose confirmed selection updates mFilterCalendar and reloads
 * the archive. Tapping an edition can open it in the reader.
 */
package com.sollario.readerui.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.content.res.Resources
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.sollario.reader_sdk.ReaderManager
import com.sollario.reader_sdk.ReaderManagerInstance
import com.sollario.reader_sdk.activity.CustomToolbarActivity
import com.sollario.reader_sdk.component.action.Action
import com.sollario.reader_sdk.component.action.IActionListener
import com.sollario.reader_sdk.component.content.ContentOptions
import com.sollario.reader_sdk.component.content.IContentManager
import com.sollario.reader_sdk.component.listener.ReaderLoadListener
import com.sollario.reader_sdk.component.`object`.config.IConfigNavigationBar
import com.sollario.reader_sdk.component.`object`.config.PSConfigGenericViewSettings
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.reader_sdk.component.`object`.content.ReaderPublication
import com.sollario.reader_sdk.util.PSUtils
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.adapter.ArchiveAdapter
import com.sollario.readerui.fragment.NewsstandFragment
import com.sollario.readerui.widget.PSItemOffsetDecoration
import com.sollario.utilities.NetworkUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * Activity listing the editions of a publication, filterable by date.
 */
open class PSArchiveActivity : CustomToolbarActivity(), IActionListener {


    companion object {
        val TAG: String = PSArchiveActivity::class.java.simpleName
        /**
         * Intent extra key that doPostOnCreate reads to fill mPublicationGuid.
         */
        const val PUB_GUID = "publicationGuid"
    }

    protected open var mRecyclerView: RecyclerView? = null
    /**
     * Created once by getAdapter and reused for every later list update.
     */
    protected open var mArchiveAdapter: ArchiveAdapter? = null
    protected open var mPublicationGuid: String? = null
    protected open var mDatePickerDialog: AlertDialog? = null
    protected open var mDatePicker: DatePicker? = null
    /**
     * Filter passed as ContentOptions.date, in the "dd/MM/yy" form built by updateSelectedMonth;
     * when null or empty, loadArchive rebuilds it from mFilterCalendar before requesting content.
     */
    protected open var mFilterDate: String? = null
    /**
     * List kept across loads; updateList merges each newly delivered list into it rather than
     * replacing it.
     */
    protected open var mEditions: MutableList<ReaderEdition>? = null
    /**
     * Date the filter string is built from; it only changes when the dialog's OK button applies a
     * pending selection.
     */
    protected open var mFilterCalendar: Calendar = Calendar.getInstance()
    /**
     * Pending date-picker selection; -1 means nothing is pending, so onPositiveBtnClicked leaves
     * that calendar field as it is.
     */
    protected open var mUpdatedYear = -1
    protected open var mUpdatedMonth = -1
    protected open var mUpdatedDay = -1

    override fun getLayout(): Int {
            return R.layout.ps_activity_archive
        }

    override//Use PS Navigation bar
    fun setupToolbar() {
        super.setupToolbar()

        // Setup failures are reported, not thrown, so the activity still finishes creating its
        // views.
        try {
            //Use PS Navigation bar
            setupHeaderNavBar(getConfigHeaderNavBar(), false, true)
            setupFooterNavBar(getConfigFooterNavBar(), false, true)
        } catch (e: Exception) {
            ReaderManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }

    override fun setupViews(){
        super.setupViews()

        try {
            mRecyclerView = findViewById(R.id.recyclerView)

            mRecyclerView?.setHasFixedSize(true)
            // The offset decoration is added only once here, so rebuilding the layout manager
            // later does not stack spacing.
            mRecyclerView?.addItemDecoration(PSItemOffsetDecoration(resources.getDimensionPixelSize(R.dimen.double_offset), resources.getDimensionPixelSize(R.dimen.quad_offset), false))
        } catch (throwable: Throwable){
            ReaderManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(throwable) })
        }
    }

    override//use ps navigation bar
    fun setupHeader() {
        try {
            // The header bar view is looked up only when it has not already been set.
            if (mHeaderNavBar == null) {
                mHeaderNavBar = findViewById(R.id.navigationBar)
            }
            val navBar = getConfigHeaderNavBar()

            if (navBar != null) {
                setupHeaderNavBar(navBar, false, false)
            }
            else{
                mHeaderNavBar.setLoaded(true)
                hideNavBar(false)
            }
        } catch (e: Exception) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }

    }

    /**
     * The header, footer and settings all come from the archive section of the config.
     */
    override fun getConfigHeaderNavBar(): IConfigNavigationBar =
        config.getArchive().getHeader()

    override fun getConfigFooterNavBar(): IConfigNavigationBar? =
        config.getArchive().getFooter()

    override fun getConfigSettings(): PSConfigGenericViewSettings? =
        config.getArchive().getSettings()

    override fun doPostOnCreate(isFirstRun: Boolean) {
        super.doPostOnCreate(isFirstRun)

        if (intent != null){
            // A missing extras bundle leaves mPublicationGuid null, which is then passed to
            // loadArchive unchanged.
            intent.extras?.let{
                mPublicationGuid = it.getString(PUB_GUID)
            }
        }

    }

    override fun doPostOnResume(isFirstRun: Boolean) {
        super.doPostOnResume(isFirstRun)

        try {
            //Register for action events.
            ReaderManagerInstance.getInstance()?.actionManager?.enableObserver(this)

            // The archive is reloaded on every resume, not only the first, so returning to the
            // screen refreshes the list.
            loadArchive(mPublicationGuid)
        } catch (e: Exception) {
            ReaderManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }

    }

    /**
     * Overrides the base loading: it reports loaded(false) straight away, and the real request is
     * made by loadArchive.
     */
    override fun loadContent() {
        //prevent base content loading

        try {
            mContentLoadCallback?.loaded(false)
        } catch (throwable: Throwable) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(throwable) })
        }

    }

    //region Action handling
    /**
     * Action event triggered, handle the action.
     * @param param - Action (Action class has ActionName and ActionParams
     * @return: Boolean indicating if the action was handled or not.
     */
    override fun handleAction(param: Action?): Boolean {

        // Once a non-null action is processed without an exception, true is returned, even when
        // its name matches no branch. A null action, or one whose handling throws, returns false.
        if (param != null) {
            try {
                val action = param.name
                val params = param.params

                when (action) {
                    Action.ActionName.CLOSE_VIEW -> {
                        onBackPressed()
                        Log.d(TAG, "Action: $action")
                    }

                    Action.ActionName.OPEN_CUSTOM_VIEW -> if (params != null && params.size > 0) {
                        val customViewType = params[Action.ActionParam.CUSTOM_VIEW]
                        if (customViewType is String) {
                            // Only a String custom-view parameter equal to "datePicker", in any
                            // letter case, opens the dialog. Other values are ignored but still
                            // count as handled.
                            if ("datePicker".equals(customViewType, ignoreCase = true)) {
                                showDatePicker(mToolbar)
                            }
                        }
                    }

                    //Handle not supported by passing it on to our manager
                    Action.ActionName.NOT_SUPPORTED->{
                        ReaderManagerInstance.getInstance()?.actionManager?.handleNotSupported(this, param)
                    }

                    else -> {
                    }
                }

                return true
            } catch (throwable: Throwable) {
                ReaderManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(throwable) })
            }

        }

        return false
    }
    //endregion

    override fun onPause() {
        try {
            //Unregister from action events
            ReaderManagerInstance.getInstance()?.actionManager?.disableObserver(this)
        } catch (e: Exception) {
            ReaderManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }

        super.onPause()
    }

    override fun onDestroy() {
        try {
            // Observers are disabled on pause and removed entirely here, so the manager no longer
            // keeps a reference to a destroyed activity.
            ReaderManagerInstance.getInstance()?.actionManager?.removeObserver(this)
        } catch (throwable: Throwable) {
            ReaderManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(throwable) })
        }

        super.onDestroy()
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        try {
            if (mRecyclerView != null) {
                // Posting defers the rebuild to the view's message queue, so it runs after the
                // configuration change has been processed.
                mRecyclerView?.post { applyLayoutManager() }
            }
        } catch (throwable: Throwable) {
            ReaderManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(throwable) })
        }

    }

    protected open fun getAdapter(clickListener: View.OnClickListener): ArchiveAdapter? {
        // The click listener is only used when the adapter is first created; later calls return
        // the existing adapter and ignore their argument.
        if (mArchiveAdapter == null) {
            mArchiveAdapter = ArchiveAdapter(clickListener) { }

            mRecyclerView?.adapter = mArchiveAdapter
        }
        return mArchiveAdapter
    }

    protected open fun applyLayoutManager() {
        try {
            // Does nothing until loadAdapter has created the adapter.
            if (mArchiveAdapter != null) {

                //Go on config for number of columns, otherwise default to res def.
                val colCount = config?.archive?.settings?.columns ?: 0

                // A configured column count is used only when it is positive. For example, columns
                // = 3 gives three columns, while 0 or a missing setting falls back to the resource
                // integer.
                val numberOfColumns = if (colCount > 0) colCount else resources.getInteger(R.integer.archive_horizontal_count)
                val layoutManager = GridLayoutManager(this, numberOfColumns)
                mRecyclerView?.layoutManager = layoutManager

                // A new layout manager does not rebind the existing rows, so the adapter is told
                // to redraw them.
                mArchiveAdapter?.notifyDataSetChanged()
            }
        } catch (ex: Resources.NotFoundException) {
            val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
            exception.setInternalException(ex)
            ReaderManager.reportError(exception)
        }

    }

    protected open fun onAdapterItemClicked(v: View) {
        try {
            // Each item view carries its list position in a tag; anything other than an Int is
            // ignored.
            val positionValue = v.getTag(R.id.tag_metaPosition)
            if (positionValue is Int) {
                // The position indexes mEditions, so the adapter's items must stay in the same
                // order as this list. An index outside its range throws and is reported by the
                // catch below.
                val edition = mEditions?.get(positionValue)

                // The reader is opened only when this screen was launched from the reader or the
                // SDK uses a single reader instance; in any other case the tap does nothing here.
                if (mWasLoadedFromReader || ReaderManagerInstance.getInstance()?.useSingleReaderInstance ?: false) {
                    showProgressBar()

                    //Load our reader UI with reader content
                    val contentOptions = ContentOptions()
                    // The reader is placed into the view given by targetLayoutId, which subclasses
                    // can override.
                    contentOptions.layoutId = targetLayoutId
                    ReaderManagerInstance.getInstance()?.loadReader(this, edition, contentOptions, object : ReaderLoadListener {
                        override fun loaded() {
                            hideProgressBar()
                        }

                        override fun failed(ex: ContentException) {
                            hideProgressBar()
                            onContentException(ex)
                        }
                    })
                }
            }
        } catch (throwable: Throwable) {
            try{
                ReaderManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(throwable) })
            } catch (throwable2: Exception){
                ReaderManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(throwable2) })
            }
        }

    }

    protected open val targetLayoutId: Int
        get() = R.id.reader_fragment_target

    override fun onContentLoaded() {
        try {
            hideProgressBar()
        } catch (throwable: Throwable) {
            ReaderManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(throwable) })
        }

    }

    /**
     * Merges an incoming list into mEditions. Example: mEditions [A,B,C] and list [B,C,D]. A is
     * not in list, so it is queued for removal; B and C are removed from list, leaving [D].
     * Removing A gives [B,C], and inserting D at the front gives [D,B,C]. The list is then sorted
     * and reversed, which puts it in descending natural order. The passed list is mutated along
     * the way.
     */
    open fun updateList(list: MutableList<ReaderEdition>?) {
        try {
            var performAdapterNotify = false
            if (mEditions != null && list != null) {
                val removeList = ArrayList<ReaderEdition>()

                //Index the passed list by position
                val indexMap = ArrayMap<Int, ReaderEdition>()
                for (index in list.indices) {
                    indexMap[index] = list[index]
                }

                //Iterate our persistent list and populate a list with items to remove that aren't already contained in list we've been passed.
                for (index in 0 until (mEditions?.size ?: 0)) {
                    val currentObject = mEditions?.get(index)
                    if (currentObject != null) {
                        // containsValue compares by equals, so "same edition" depends on
                        // ReaderEdition's equality.
                        val contains = indexMap.containsValue(currentObject)
                        if (contains) {
                            //remove from list passed
                            list.remove(currentObject)
                        } else {
                            //add to list for removal
                            removeList.add(currentObject)
                        }
                    }
                }

                //Now iterate over our list for removal and remove.
                for (item in removeList) {
                    mEditions?.remove(item)
                    performAdapterNotify = true
                }


                //Now our list passed contains all new items, add these to our persistent list
                for (item in list) {
                    mEditions?.add(0, item)
                    performAdapterNotify = true
                }

                // Sorting happens only when something was added or removed. An identical reload
                // keeps the current order but still rebinds the adapter below.
                if (performAdapterNotify) {
                    mEditions?.sort()
                    mEditions?.reverse()
                }
            } else {
                // On the first load, or when list is null, the passed list becomes the stored list
                // itself, with no copy.
                mEditions = list
            }


            // An empty or null result stops the spinner and shows a toast instead of binding the
            // adapter.
            if (mEditions == null || mEditions?.size ?: 0 <= 0) {
                hideProgressBar()
                PSUtils.displayToast(this, "No editions", Toast.LENGTH_LONG)
            } else {
                // Binding is posted to the UI handler because this can be reached from a content
                // callback.
                mUiHandler.post { loadAdapter() }
            }
        } catch (throwable: Throwable) {
            ReaderManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(throwable) })
        }

    }

    open fun updateList(publication: ReaderPublication?) {
        try {
            // A publication with a null or empty id is treated as invalid, and its editions are
            // never read.
            if (!TextUtils.isEmpty(publication?.id)) {
                updateList(publication?.editions)
            } else {
                hideProgressBar()
                PSUtils.displayToast(this, "Invalid publication", Toast.LENGTH_LONG)
            }
        } catch (throwable: Throwable) {
            ReaderManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(throwable) })
        }
    }

    protected open fun loadAdapter() {
        try {
            // On the first call this creates the adapter and attaches it to the RecyclerView;
            // after that the existing one is reused.
            mArchiveAdapter = getAdapter(View.OnClickListener { this.onAdapterItemClicked(it) })
            mArchiveAdapter?.setItems(mEditions)

            // The grid is rebuilt after every bind, which also triggers the full
            // notifyDataSetChanged.
            applyLayoutManager()

            // Reports loaded(false), the same value loadContent reports.
            mContentLoadCallback?.loaded(false)
        } catch (throwable: Throwable) {
            ReaderManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(throwable) })
        }

    }

    /**
     * Stores the guid before requesting so that a later date change reloads the same publication.
     */
    protected open fun loadArchive(uniqueId: String?) {
        try {
            mPublicationGuid = uniqueId

            showProgressBar()

            val callback = object : IContentManager.IContentListener<ReaderPublication> {
                override fun deliverContent(data: ReaderPublication) {
                    updateList(data)
                }

                override fun failed(ex: ContentException) {
                    //Check network before showing snackbar
                    if (ex.error == ContentException.Reason.CONNECTION_ERROR && !NetworkUtils.isConnected(this@PSArchiveActivity)) {
                        showContentUnavailable()
                    }

                    onContentException(ex)
                    hideProgressBar()
                }
            }

            // An empty filter, for example after Clear in the date dialog, is rebuilt from
            // mFilterCalendar, which still holds the last applied date.
            if (TextUtils.isEmpty(mFilterDate)) {
                updateSelectedMonth()
            }

            val options = ContentOptions()
            options.uniqueId = uniqueId
            // Requests the publication with downloaded set to true and with the filter date.
            options.downloaded = true
            options.date = mFilterDate

            ReaderManagerInstance.getInstance()?.contentManager?.getPublication(options, callback)
        } catch (throwable: Throwable) {
            ReaderManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(throwable) })
        }

    }

    protected open fun showContentUnavailable() {
        try {
            // The snackbar is attached to mContentView, and its OK action only dismisses it.
            val snackbar = Snackbar.make(mContentView, getString(R.string.error_access_notConnected), Snackbar.LENGTH_LONG)
            snackbar.setAction(android.R.string.ok) { snackbar.dismiss() }
            snackbar.show()
        } catch (throwable: Throwable) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, NewsstandFragment.TAG, throwable))
        }

    }

    protected open fun updateSelectedMonth() {
        try {
            // Formats the calendar as two-digit day, month and year with slashes. For example, the
            // 5th of March becomes "05/03/" followed by the two-digit year. The ENGLISH locale
            // keeps the digits from depending on the device locale.
            val simpleDateFormat = SimpleDateFormat("dd/MM/yy", Locale.ENGLISH)

            val currentDate = simpleDateFormat.format(mFilterCalendar.time)
            if (!currentDate.equals(mFilterDate, ignoreCase = true)) {
                mFilterDate = currentDate
            }
        } catch (e: Exception) {
            ReaderManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }

    protected open fun showDatePicker(toolbar: View) {
        try {
            // The dialog and its picker are built once and reused. Because of this, the initial
            // date, maximum date and listener are set only on the first opening.
            if (mDatePickerDialog == null) {
                val builder = AlertDialog.Builder(toolbar.context)

                if (mDatePicker == null) {
                    val inflater = toolbar.context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    mDatePicker = inflater.inflate(R.layout.dialog_datepicker, null) as DatePicker
                }

                // Each change in the picker goes to onSelectionDateChanged, which only records it
                // as pending; nothing is applied until OK is pressed.
                mDatePicker?.init(mFilterCalendar.get(Calendar.YEAR), mFilterCalendar.get(Calendar.MONTH) + 1, mFilterCalendar.get(Calendar.DAY_OF_MONTH)) { datePicker, y, m, d -> onSelectionDateChanged(datePicker, y, m, d) }

                //set max date
                val maxDate = System.currentTimeMillis()
                // The current time is the maximum, so dates later than when the dialog was built
                // cannot be chosen.
                mDatePicker?.maxDate = maxDate

                //not needed for publication dates
                @IdRes val dayId = Resources.getSystem().getIdentifier("day", "id", "android")
                val dayPickerView = mDatePicker?.findViewById<View>(dayId)
                dayPickerView?.visibility = View.GONE

                builder.setView(mDatePicker)

                // Cancel has an empty handler, so pending selections stay stored and are applied
                // on the next OK.
                builder.setNegativeButton(getString(R.string.cancel)) { _, _ -> }
                builder.setNeutralButton(getString(R.string.clear)) { _, _ -> onDatePickerNeutralBtnSelected() }
                builder.setPositiveButton(getString(R.string.ok)) { dialogInterface, i -> onPositiveBtnClicked(dialogInterface, i) }

                mDatePickerDialog = builder.create()
            }

            mDatePickerDialog?.show()
        } catch (e: Exception) {
            ReaderManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }

    }

    /**
     * Copies each pending field that is not -1 into mFilterCalendar, rebuilds the filter string,
     * and reloads the archive with the new date.
     */
    protected open fun onPositiveBtnClicked(dialogInterface: DialogInterface, i: Int) {

        try {
            //reset our date
            if (mUpdatedYear != -1) {
                mFilterCalendar.set(Calendar.YEAR, mUpdatedYear)
            }
            if (mUpdatedMonth != -1) {
                mFilterCalendar.set(Calendar.MONTH, mUpdatedMonth)
            }
            if (mUpdatedDay != -1) {
                mFilterCalendar.set(Calendar.DAY_OF_MONTH, mUpdatedDay)
            }

            //Refresh our month string
            updateSelectedMonth()

            //Reload the archive
            loadArchive(mPublicationGuid)
        } catch (e: Exception) {
            ReaderManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }

    }

    /**
     * Clears the filter string and the pending fields but does not reload. The next loadArchive
     * then rebuilds the filter from mFilterCalendar, which is unchanged.
     */
    protected open fun onDatePickerNeutralBtnSelected() {
        try {
            mFilterDate = ""

            mUpdatedYear = -1
            mUpdatedMonth = -1
            mUpdatedDay = -1
        } catch (e: Exception) {
            ReaderManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }

    }

    /**
     * Only stores the picker values. The month is in the picker's own numbering and is later
     * passed to Calendar.MONTH without any adjustment.
     */
    protected open fun onSelectionDateChanged(view: DatePicker, y: Int, m: Int, d: Int) {

        try {
            mUpdatedDay = d
            mUpdatedMonth = m
            mUpdatedYear = y
        } catch (e: Exception) {
            ReaderManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }

    }
}
