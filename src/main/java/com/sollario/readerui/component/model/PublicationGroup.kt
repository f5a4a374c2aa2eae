package com.sollario.readerui.component.model

import com.sollario.reader_sdk.component.`object`.content.ReaderEdition

/**
 * A publication group as the pub groups feed gives it: the lead edition, its back issues (the
 * archive) and the liftouts (magazines).
 */
open class PublicationGroup {
    /**
     * All three fields are null until set.
     */
    var mMainPublication: ReaderEdition? = null
    var mArchive: ArrayList<ReaderEdition>? = null
    var mMagazines: ArrayList<ReaderEdition>? = null
}
