package com.sollario.readerui.component

import android.app.Application
import com.sollario.reader_sdk.ReaderManager

/**
 * The reader manager the newsstand starts the reader SDK with.
 */
open class NewsstandReaderManager(application: Application) : ReaderManager(application)
