/*
 * Turns a publication-group JSON document into a PublicationGroup holding a main edition, a
 * back-issue archive and a magazine list. parse builds the result in the inherited mResult and
 * sets up input and output date formats from string resources. It then maps each JSON section into
 * ReaderEdition objects. getFormattedDate rewrites each release date and is only reached when both
 * formats exist. Any exception in parse is wrapped in a ContentException, reported through
 * NewsstandManager, and makes the return value null.
 */
package com.sollario.readerui.component.parser

import android.text.TextUtils
import android.util.Log
import com.sollario.reader_sdk.ReaderManagerInstance
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.reader_sdk.component.parser.BasicParser
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.model.PublicationGroup
import java.text.SimpleDateFormat
import java.util.Locale

open class PubGroupParser : BasicParser<PublicationGroup>() {
    /**
     * Both formats are created during parse only when both resource patterns are non-empty;
     * otherwise they keep their earlier values, starting at null.
     */
    protected open var mInputDateFormat: SimpleDateFormat? = null
    protected open var mOutputDateFormat: SimpleDateFormat? = null

    /**
     * Returns the date converted from the input pattern to the output pattern. Unparseable text is
     * logged and returned unchanged, as is a null date or any date when the input format is null.
     * A null output format gives null, which callers avoid by checking both formats first.
     */
    protected open fun getFormattedDate(date: String?): String? {
        if (date != null) {
            try {
                val parsed = mInputDateFormat?.parse(date)
                if (parsed != null) {
                    return mOutputDateFormat?.format(parsed)
                }
            } catch (e: Throwable) {
                Log.w("javaClass", "Unable to parse [" + date + "]")
            }
        }
        return date
    }

    override fun parse(jsonNode: Any?, cacheReason: Int): PublicationGroup? {
        // The base call comes first; the code below reads only the inherited mRootJson and returns
        // null when it is absent.
        super.parse(jsonNode, cacheReason)
        try {
            if (mRootJson != null) {
                mResult = PublicationGroup()
                // The patterns come from string resources, so an empty resource turns off date
                // reformatting for every edition.
                val inDateFormat = ReaderManagerInstance.getInstance().applicationContext.getString(R.string.ps_dateFormat_pubGroups_input)
                val outDateFormat = ReaderManagerInstance.getInstance().applicationContext.getString(R.string.ps_dateFormat_pubGroups_output)
                if (!TextUtils.isEmpty(inDateFormat) && !TextUtils.isEmpty(outDateFormat)) {
                    mInputDateFormat = SimpleDateFormat(inDateFormat, Locale.getDefault())
                    mOutputDateFormat = SimpleDateFormat(outDateFormat, Locale.getDefault())
                }
                // The main, backIssues and liftouts sections share the same field mapping, so a
                // change to one key or rule has to be made in all three blocks.
                val jSection = mRootJson?.optJSONObject("main")
                if (jSection != null) {
                    val main = ReaderEdition()
                    main.editionGuid = jSection.optString("editionGUID")
                    main.publicationId = jSection.optString("publicationGUID")
                    main.name = jSection.optString("editionName")
                    main.publicationName = jSection.optString("publicationName")
                    // When the release date key is absent, the edition name stands in as the date
                    // and then goes through the same reformatting attempt.
                    main.date = jSection.optString("editionReleaseDateTime", main.name)
                    if (!TextUtils.isEmpty(main.date) && mInputDateFormat != null && mOutputDateFormat != null) {
                        main.date = getFormattedDate(main.date)
                    }
                    // Seconds become milliseconds, e.g. 1500 becomes 1500000; a missing key gives
                    // 0.
                    main.lastModified = jSection.optLong("lastModified") * 1000
                    mResult?.mMainPublication = main
                }
                val jArchive = mRootJson?.optJSONArray("backIssues")
                if (jArchive != null) {
                    val size = jArchive.length()
                    // A fresh list replaces any earlier archive, and entries that are not JSON
                    // objects are skipped, so the list can be shorter than the array.
                    mResult?.mArchive = ArrayList()
                    for (i in 0 until size) {
                        val obj = jArchive.optJSONObject(i)
                        if (obj != null) {
                            val e = ReaderEdition()
                            e.editionGuid = obj.optString("editionGUID")
                            e.publicationId = obj.optString("publicationGUID")
                            e.name = obj.optString("editionName")
                            e.publicationName = obj.optString("publicationName")
                            e.date = obj.optString("editionReleaseDateTime", e.name)
                            if (!TextUtils.isEmpty(e.date) && mInputDateFormat != null && mOutputDateFormat != null) {
                                e.date = getFormattedDate(e.date)
                            }
                            e.lastModified = obj.optLong("lastModified") * 1000
                            mResult?.mArchive?.add(e)
                            mResult?.mArchive?.trimToSize()
                        }
                    }
                }

                // Without a liftouts array, mMagazines keeps whatever default the new
                // PublicationGroup gives it.
                val mags = "liftouts"
                val jMagazines = mRootJson?.optJSONArray(mags)
                if (jMagazines != null) {
                    val size = jMagazines.length()
                    mResult?.mMagazines = ArrayList<ReaderEdition>()
                    for (i in 0 until size) {
                        val obj = jMagazines.optJSONObject(i)
                        if (obj != null) {
                            val e = ReaderEdition()
                            e.editionGuid = obj.optString("editionGUID")
                            e.publicationId = obj.optString("publicationGUID")
                            e.name = obj.optString("editionName")
                            e.publicationName = obj.optString("publicationName")
                            e.date = obj.optString("editionReleaseDateTime", e.name)
                            if (!TextUtils.isEmpty(e.date) && mInputDateFormat != null && mOutputDateFormat != null) {
                                e.date = getFormattedDate(e.date)
                            }
                            e.lastModified = obj.optLong("lastModified") * 1000
                            mResult?.mMagazines?.add(e)
                            mResult?.mMagazines?.trimToSize()
                        }
                    }
                }
                return mResult
            }
        } catch (e: Throwable) {
            // A failure midway leaves a partly filled object in mResult, but the caller only
            // receives null.
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.internalException = e
            NewsstandManager.reportError(ex)
        }
        return null
    }

    companion object {
        val TAG: String = PubGroupParser::class.java.simpleName
    }
}
