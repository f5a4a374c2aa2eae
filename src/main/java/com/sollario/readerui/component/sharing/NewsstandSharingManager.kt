/*
 * Shares a reader page together with its image. sharePage assembles a title, a share link and an
 * image URL, then hands off to downloadImageThenShare, and getImageUrl picks the image endpoint
 * from the runtime type of the content. The download is asynchronous: its callback decodes the
 * bytes, writes a JPEG into the external cache directory and shares it through a FileProvider
 * content URI. Every stage catches Throwable and reports it as a ContentException instead of
 * letting it reach the caller, so a failure ends the share without any visible error.
 */
package com.sollario.readerui.component.sharing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.sollario.reader_sdk.IReaderManager
import com.sollario.reader_sdk.ReaderManager
import com.sollario.reader_sdk.ReaderManagerInstance
import com.sollario.reader_sdk.component.content.IContentManager
import com.sollario.reader_sdk.component.`object`.content.BaseContent
import com.sollario.reader_sdk.component.`object`.content.BaseReaderPage
import com.sollario.reader_sdk.component.`object`.content.ByteContent
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.PopupPage
import com.sollario.reader_sdk.component.`object`.content.SearchResult
import com.sollario.reader_sdk.component.sharing.PSSharingManager
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

open class NewsstandSharingManager(newsstandManager: IReaderManager) :
    PSSharingManager(newsstandManager) {
    companion object {
        val TAG: String = NewsstandSharingManager::class.java.simpleName
    }

    /**
     * The share happens in the download callback, not before this method returns. filename names
     * the cache file, so a repeated name overwrites the earlier JPEG.
     */
    protected open fun downloadImageThenShare(
        activity: Context,
        imageUrl: Uri?,
        title: String,
        link: String,
        filename: String
    ) {
        try {
            if (imageUrl != null) {
                ReaderManagerInstance.getInstance().imageManager.downloadImage(
                    activity, imageUrl.toString(),
                    object : IContentManager.IContentListener<ByteContent> {
                        // A failed download is only reported, and nothing is shared in that case.
                        override fun failed(error: ContentException) {
                            val ex = ContentException(
                                ContentException.Reason.EXCEPTION,
                                TAG
                            )
                            ex.internalException = error
                            NewsstandManager.reportError(ex)
                        }

                        override fun deliverContent(content: ByteContent?) {
                            // A null content, or bytes that BitmapFactory cannot decode, also end
                            // without any share.
                            if (content != null) {
                                try {
                                    // The cast assumes the payload is a ByteArray; any other type
                                    // throws and is caught by the Throwable handler below.
                                    val rawImage = content.content as ByteArray
                                    val image = BitmapFactory.decodeByteArray(
                                        rawImage, 0,
                                        rawImage.size
                                    )
                                    if (image != null) {
                                        // The path is externalCacheDir plus the filename and
                                        // .jpeg, e.g. filename p12 gives cacheDir/p12.jpeg.
                                        val imgFile = File(
                                            activity.externalCacheDir
                                                .toString() + "/" + filename + ".jpeg"
                                        )
                                        try {
                                            val out =
                                                FileOutputStream(imgFile.toString())
                                            // Re-encoding at quality 100 writes a full-quality
                                            // JPEG regardless of the downloaded format.
                                            image.compress(
                                                Bitmap.CompressFormat.JPEG,
                                                100, out
                                            )
                                            out.close()
                                        } catch (e: FileNotFoundException) {
                                            val ex = ContentException(
                                                ContentException.Reason.EXCEPTION,
                                                TAG
                                            )
                                            ex.internalException = e
                                            ReaderManager.reportError(ex)
                                        } catch (e: IOException) {
                                            val ex = ContentException(
                                                ContentException.Reason.EXCEPTION,
                                                TAG
                                            )
                                            ex.internalException = e
                                            ReaderManager.reportError(ex)
                                        }
                                        // The authority is the app package name plus
                                        // .shareProvider. A FileProvider with that authority must
                                        // be declared and must cover the external cache path, or
                                        // getUriForFile throws.
                                        val imgUri = FileProvider.getUriForFile(
                                            activity,
                                            activity.applicationContext.packageName
                                                    + ".shareProvider", imgFile
                                        )
                                        share(activity, title, "", link, imgUri)
                                    }
                                } catch (e: Throwable) {
                                    val contentException = ContentException(
                                        ContentException.Reason.EXCEPTION,
                                        TAG
                                    )
                                    contentException.internalException = e
                                    NewsstandManager.reportError(contentException)
                                }
                            }
                        }
                    }
                )
            } else {
                // With no image URL, share is called at once, without any download or cache file.
                share(activity, title, "", link, imageUrl.toString())
            }
        } catch (e: Throwable) {
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.internalException = e
            NewsstandManager.reportError(ex)
        }
    }

    protected open fun getImageUrl(content: BaseContent?, height: String?): Uri? {
        try {
            // PopupPage is tested first, so it never reaches the BaseReaderPage branch even if it
            // were also one.
            if (content is PopupPage) {
                // A non-empty thumbnailUrl is used as it is; otherwise the page JPG endpoint is
                // built from pageId and lastModified.
                return if (!TextUtils.isEmpty(content.thumbnailUrl)) {
                    Uri.parse(content.thumbnailUrl)
                } else {
                    ReaderManagerInstance.getInstance().endpointManager
                        .getPageJpgEndpoint(content.pageId, content.lastModified)
                }
            } else if (content is BaseReaderPage) {
                // Reader pages identify the image by editionGuid and displayName, together with
                // the requested height.
                return ReaderManagerInstance.getInstance().endpointManager
                    .getImageByPnumEndpoint(
                        content.editionGuid, content.displayName,
                        height, content.lastModified
                    )
            } else if (content is SearchResult) {
                // Search results use their id and their numeric pageNum converted to text instead.
                return ReaderManagerInstance.getInstance().endpointManager
                    .getImageByPnumEndpoint(
                        content.id, content.pageNum.toString(),
                        height, content.lastModified
                    )
            }
        } catch (e: Throwable) {
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.internalException = e
            NewsstandManager.reportError(ex)
        }
        // Any other content type, or an exception while building the URL, yields null.
        return null
    }

    open fun sharePage(
        activity: Context, content: BaseContent?, parentPublication: String,
        issueId: String, issueTitle: String
    ) {
        // A null content does nothing at all.
        if (content != null) {
            try {
                // Pages and search results supply their own page number for the share link; any
                // other content defaults to page 1.
                var pNum = 1
                if (content is BaseReaderPage) {
                    pNum = content.pageNum
                } else if (content is SearchResult) {
                    pNum = content.pageNum
                }
                // For example, publication Daily, issue Monday, a prefix resource of Page and
                // displayName 5 give Daily, Monday - Page 5.
                val title = (parentPublication + ", " + issueTitle + " - "
                        + activity.getString(R.string.ps_prefixes_library_page)) +
                        " " + content.displayName
                val link = ReaderManagerInstance.getInstance().endpointManager.getShareLink(
                    issueId, pNum
                ).toString()
                // The thumbnail height resource is converted to whole pixels and passed as a
                // string, e.g. a height of 300 px becomes 300.
                val imageUrl = getImageUrl(
                    content,
                    activity.resources.getDimensionPixelSize(R.dimen.ps_urls_thumbnails_imageHeight)
                        .toString()
                )
                // The content id names the cache file, falling back to image, so items without an
                // id overwrite one another's file.
                val filename = (if (content.id != null) content.id else "image")!!
                downloadImageThenShare(activity, imageUrl, title, link, filename)
            } catch (e: Throwable) {
                val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                ex.internalException = e
                NewsstandManager.reportError(ex)
            }
        }
    }
}
