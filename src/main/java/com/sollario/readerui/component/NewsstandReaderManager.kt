package com.sollario.readerui.component

import android.app.Application
import com.sollario.reader_sdk.IReaderManager
import com.sollario.reader_sdk.ReaderManager
import com.sollario.reader_sdk.activity.reader.PSReaderContainerActivity
import com.sollario.reader_sdk.component.misc.IClassManager
import com.sollario.reader_sdk.component.misc.PSClassManager
import com.sollario.reader_sdk.component.sharing.ISharingManager
import com.sollario.reader_sdk.fragment.reader.PSPdfReader
import com.sollario.reader_sdk.util.Consts
import com.sollario.readerui.activity.PSArchiveActivity
import com.sollario.readerui.component.sharing.NewsstandSharingManager

/**
 * The reader manager the newsstand starts the reader SDK with: its class manager names the
 * reader's own screens, and its sharing manager is the newsstand's.
 */
open class NewsstandReaderManager(application: Application) : ReaderManager(application) {

	/**
	 * Each setClass pairs a role key with the screen class used for that role.
	 */
	override fun getNewClassManager(readerManager: IReaderManager): IClassManager {
		val classManager = PSClassManager(readerManager)
		classManager.setClass(Consts.System.CLASS_READERACTIVITY, PSReaderContainerActivity::class.java)
		classManager.setClass(Consts.System.CLASS_READER, PSPdfReader::class.java)
		// The articles open in the same reader, which shows a popup collection as popup pages.
		classManager.setClass(Consts.System.CLASS_POPUPS, PSPdfReader::class.java)
		// The archive role maps to the newsstand's own archive screen, not to an SDK screen.
		classManager.setClass(Consts.System.CLASS_ARCHIVE, PSArchiveActivity::class.java)
		return classManager
	}

	/**
	 * Sharing from the reader goes through the newsstand's sharing manager.
	 */
	override fun getNewSharingManager(readerManager: IReaderManager): ISharingManager {
		return NewsstandSharingManager(readerManager)
	}
}
