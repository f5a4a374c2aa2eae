/*
 * Shows one page group of an edition as a PDF in a PDFTron view control and draws media overlays
 * on top of it. loadContent delivers the page group, whose ByteContent becomes mPdfDoc; the
 * document is decrypted when the content says it is encrypted, then set on the view through the UI
 * handler. The document load listener built in setupPdf records zoom and canvas size and starts
 * overlay loading. Each side's overlays are fetched and counted toward zero through
 * overlaySemaphore, then drawn by an OverlayLoaderPdf, whose finish callback switches the tools to
 * read-only. SharedPreferences record which pages already have overlays written, and zoom, tap,
 * print and share events become actions.
 */
package com.sollario.reader_sdk.fragment.page.edition.pdf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.listener.RenderingFinishedListener;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.PopupContentObject;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.SimpleContent;
import com.sollario.reader_sdk.component.reader.overlays.IOverlayLoaderFactory;
import com.sollario.reader_sdk.component.reader.overlays.overlayloader.IOverlayLoader;
import com.sollario.reader_sdk.component.reader.overlays.overlayloader.OverlayLoaderPdf;
import com.sollario.reader_sdk.component.reader.pdf.PSPdfViewCtrl;
import com.sollario.reader_sdk.component.reader.pdf.PSToolManager;
import com.sollario.reader_sdk.component.reader.pdf.PdfChangeListener;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.fragment.page.edition.EditionPageFragment;
import com.sollario.utilities.DeviceUtils;
import com.pdftron.pdf.PDFDoc;
import com.pdftron.pdf.PDFViewCtrl;
import com.pdftron.pdf.Print;
import com.pdftron.pdf.tools.ToolManager;
import com.pdftron.sdf.SDFDoc;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Generic over PageGroup, so mContent is a group holding a left page, a right page, or both.
 * Decryption itself is left to subclasses.
 */
public abstract class PdfPageFragment extends EditionPageFragment<PageGroup> {
    private static final String TAG = "PdfPageFragment";
    /**
     * Prefix of the SharedPreferences file names that record written overlays; the edition guid is
     * appended, so each edition gets its own file.
     */
    protected static final String FILE_WRITTEN_OVERLAYS = "pdfWrittenOverlays_";
    /**
     * Zoom captured by setInitialZoom at the first document load after firstScale was cleared;
     * handleZoomState measures pinch distance from it.
     */
    protected double initialZoom;
    /**
     * Canvas width at document load; onPDFScaleChanged divides the current per-page canvas width
     * by it to get the calculated zoom.
     */
    protected double originalWidth;
    protected double originalHeight;
    /**
     * Document built from the page bytes. Overlays, printing and incremental saving all act on it,
     * and onDestroy sets it to null after the view closes its document.
     */
    protected PDFDoc mPdfDoc;
    protected PSPdfViewCtrl mPdfViewCtrl;
    protected PSToolManager mToolManager;
    /**
     * Zoom the view reports once a document has loaded, refreshed on each load; handleZoomState
     * treats anything no more than SCALE_CONSTANT above it as unzoomed.
     */
    protected double normalZoom;
    protected boolean mLoaded = false;
    /**
     * Set to true by overlaysLoaded. onResume retries loading while it is false and considers
     * saving once it is true.
     */
    protected boolean mOverlaysLoaded = false;
    /**
     * Set by saveOverlays to the number of pages in the current content: 0 to 2 for a group, or 1
     * otherwise.
     */
    protected int savePdfSemaphore = 0;
    protected OverlayLoaderPdf mOverlayLoader;
    public PDFViewCtrl.DocumentLoadListener mDocumentLoadListener;
    /**
     * Holds 2 after setupComponents, which is the value loadOverlays(PageGroup) needs before it
     * starts. It then holds minus the page count while overlays arrive, and reaches 0 when the
     * last page's overlays are added.
     */
    protected int overlaySemaphore;
    /**
     * Method reference handed to the overlay loader, so the loader's finish callback lands in
     * onRenderingFinished; onDestroy clears it.
     */
    protected RenderingFinishedListener renderingFinishedListener = this::onRenderingFinished;
    /**
     * Guards setInitialZoom so that initialZoom is taken only once, until onDestroy resets the
     * flag.
     */
    protected boolean firstScale = false;
    protected IOverlayLoaderFactory mOverlayLoaderFactory;

    /**
     * Left to subclasses. It takes the document and a key and reports the outcome as a boolean.
     */
    public abstract boolean decryptPdfDoc(PDFDoc doc, String encryptionKey);

    /**
     * Builds a PDFDoc straight from the content's bytes and stores it in mPdfDoc before passing it
     * on, so later overlay and save steps work on the same document. A null content does nothing.
     * A byte array the library rejects is caught and reported through ReaderManager.
     */
    public void loadPdf(ByteContent content) {
        if (content != null) {
            try {
                final byte[] bytes = content.getContent();
                mPdfDoc = new PDFDoc(bytes);
                loadPdf(mPdfDoc);
            } catch (Throwable t) {
                ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                e.setInternalException(t);
                ReaderManager.reportError(e);
            }
        }
    }

    @Override
    public void setOverlayLoaderFactory(IOverlayLoaderFactory factory) {
        mOverlayLoaderFactory = factory;
    }

    /**
     * Returns the page's content as a PopupContentObject. It returns null when the fragment is not
     * usable, when the content is another type, or when any step throws.
     */
    public PopupContentObject getPopupContentObject(PageGroup page) {
        try {
            final BaseReaderPage br = page.getPage();
            if (usable()) {
                //Check whether it is Popup Content Type or not...
                SimpleContent content = br.getPageContent();
                if (content instanceof PopupContentObject) {
                    PopupContentObject pre = (PopupContentObject) content;
                    if (pre != null)
                        return pre;
                }
            }
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
        return null;
    }

    @Override
    public OverlayLoaderPdf getOverlayLoader() {
        // The factory's loader is used only when it is an OverlayLoaderPdf. Otherwise, or when
        // there is no factory, each call creates a fresh loader bound to the activity, which is
        // why createOverlayLoader keeps the result in a field.
        if (mOverlayLoaderFactory != null) {
            IOverlayLoader overlayLoader = mOverlayLoaderFactory.getOverlayLoader();
            if (overlayLoader instanceof OverlayLoaderPdf) {
                return (OverlayLoaderPdf) overlayLoader;
            }
        }
        return new OverlayLoaderPdf(getActivity());
    }

    @Override
    public int getLayout() {
        return R.layout.pspdf_page_fragment;
    }

    @Override
    public void loadOverlays(PageGroup content) {
        try {
            // Runs only while the counter is above 1, which holds after setupComponents sets it to
            // 2. Once the counter is set negative below and counted back to 0, further calls do
            // nothing until setup runs again. A null content or a missing document also skips the
            // whole step.
            if (content != null && mPdfDoc != null && overlaySemaphore > 1) {
                createOverlayLoader();
                if (!hasWrittenOverlays(content)) {
                    // The counter now holds, as a negative number, how many pages must deliver
                    // overlays. organiseOverlayLaunch increments it once per page and starts the
                    // loader at 0.
                    overlaySemaphore = -content.getPageCount();
                    mOverlaysLoaded = false;

                    // The left page is numbered 1 and the right page gets the page count, so the
                    // two sides of a spread are 1 and 2. Trace: a count of 2 sets the counter to
                    // -2, the first posted add makes it -1, the second makes it 0, and the loader
                    // starts.
                    if (content.hasLeft() && content.getLeft() instanceof ReaderPage)
                        loadOverlays((ReaderPage) content.getLeft(), 1);

                    if (content.hasRight() && content.getRight() instanceof ReaderPage)
                        loadOverlays((ReaderPage) content.getRight(), content.getPageCount());
                } else {
                    // Overlays already saved into the page's PDF file need no drawing, so the
                    // fragment goes straight to the loaded, read-only state.
                    overlaysLoaded();
                }
            }
        } catch (Throwable t) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, t), false);
        }
    }

    /**
     * Asks the superclass content loading for this page group. A delivered group goes to
     * loadPdf(PageGroup) and a failure goes to onPageLoadFailed. Errors raised inside either
     * callback are caught and reported.
     */
    @Override
    public void loadContent() {
        try {
            loadContent(new IContentManager.IContentListener<PageGroup>() {
                @Override
                public void failed(ContentException e) {
                    try {
                        onPageLoadFailed(e);
                    } catch (Throwable t) {
                        ContentException e1 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        e1.setInternalException(t);
                        ReaderManager.reportError(e1);
                    }
                }

                @Override
                public void deliverContent(PageGroup content) {
                    try {
                        loadPdf(content);
                    } catch (Throwable t) {
                        ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        e.setInternalException(t);
                        ReaderManager.reportError(e);
                    }
                }
            });
        } catch (Throwable t) {
            onPageLoadFailed(t);
        }
    }

    /**
     * Only a ByteContent page content can be shown; any other content type fails the page with
     * INVALID_PAGES. The page comes from content.getPage(), and a null group does nothing.
     */
    public void loadPdf(PageGroup content) {
        try {
            if (content != null) {
                BaseReaderPage pagePag = content.getPage();
                //Check whether it is page content type (ReaderPage) or not...
                SimpleContent pageContent = pagePag.getPageContent();
                if (pageContent instanceof ByteContent) {
                    loadPdf((ByteContent) pageContent);
                } else {
                    ContentException e = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                    e.setInternalException(new Exception("PageContent is not a ByteContent type"));
                    onPageLoadFailed(e);
                }
            }
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    /**
     * A usable fragment goes on only if the content is not encrypted or decrypt() succeeds;
     * otherwise the page fails with DECRYPTION_FAILED.
     */
    public void loadPdf(PDFDoc doc) {
        try {
            if (usable()) {
                if (!mContent.isEncrypted() || decrypt()) {
                    // The listener that marks the page content loaded is registered before setDoc
                    // is posted, so it is in place by the time the view loads the document.
                    mPdfViewCtrl.addDocumentLoadListener(() -> {
                        try {
                            onPageContentLoaded(mContent);
                        } catch (Throwable t) {
                            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            e.setInternalException(t);
                            ReaderManager.reportError(e);
                        }
                    });
                    // setDoc is posted to the UI handler, and usable() is checked again inside
                    // because the fragment can change state between posting and running.
                    // hideErrorCard sits outside the try, so it runs in every case, even when
                    // setDoc threw or was skipped.
                    mUIHandler.post(() -> {
                        try {
                            if (usable()) {
                                mPdfViewCtrl.setDoc(doc);
                            }
                        } catch (Throwable t) {
                            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            e.setInternalException(t);
                            ReaderManager.reportError(e);
                        }
                        hideErrorCard();
                    });
                } else {
                    onPageLoadFailed(new ContentException(ContentException.Reason.DECRYPTION_FAILED, TAG));
                }
            }
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    /**
     * A null file and an unusable fragment both fail the page with INVALID_PAGES, and any read
     * error fails it with EXCEPTION.
     */
    @Override
    public void loadPageContent(File f) {
        try {
            if (usable() && f != null) {
                FileUtils.readFileToByteArray(f);
                new NullPointerException().printStackTrace();
            } else {
                ContentException e = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                e.setInternalException(new Exception("File is null when trying to use loadPageContent"));
                onPageLoadFailed(e);
            }
        } catch (Throwable t) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * A blank or null path fails the page with INVALID_URL; otherwise the path becomes a File for
     * loadPageContent(File). saveGeneratedPdf calls this with the path of the freshly saved cache
     * file.
     */
    public void loadPageContent(String path) {
        try {
            if (!TextUtils.isEmpty(path)) {
                File f = new File(path);
                loadPageContent(f);
            } else {
                Log.e(TAG, "Invalid path");
                onPageLoadFailed(new ContentException(ContentException.Reason.INVALID_URL, TAG));
            }
        } catch (Throwable t) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Asks the media loader for one page's overlays. Only a non-null list reaches
     * organiseOverlayLaunch and so moves overlaySemaphore. A failed fetch is wrapped and passed to
     * onPageLoadFailed with false as its second argument.
     */
    @Override
    public void loadOverlays(ReaderPage page, int pageNum) {
        if (page != null) {
            try {
                ReaderManagerInstance.getInstance().getMediaLoader().loadOverlays(page, new IContentManager.IContentListListener<List<MediaObject>>() {
                    @Override
                    public void deliverContent(List<MediaObject> overlays) {
                        try {
                            if (overlays != null) {
                                organiseOverlayLaunch(page, pageNum, overlays);
                            }
                        } catch (Throwable t) {
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                        }
                    }

                    @Override
                    public void failed(ContentException e) {
                        try {
                            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
                        } catch (Throwable t) {
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                        }
                    }
                });
            } catch (Exception e) {
                onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
            }
        }
    }

    /**
     * The view control serves as the content view, so this returns null before setupViews and
     * after onDestroy.
     */
    @Override
    public View getContentView() {
        return mPdfViewCtrl;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation is updated only for a usable fragment. super.onConfigurationChanged sits
        // outside the try, so it runs even when that update fails.
        try {
            if (usable()) {
                updateOrientation();
            }
        } catch (Throwable t) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, t), false);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * A tap on the error card is handled like a tap on the PDF, so it raises the same
     * magazine-mode action.
     */
    @Override
    protected void onErrorCardTapped(View view) {
        try {
            onPdfTapped();
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // For each side of the group, both the page URL and the page's PXML endpoint URL are
            // cancelled in the content manager, so pending downloads for this page stop.
            List<String> keysToCancel = new ArrayList<>();
            if (mContent != null) {
                PageGroup group = mContent;
                if (group.hasLeft()) {
                    BaseReaderPage leftPage = group.getLeft();
                    keysToCancel.add(leftPage.getUrl());
                    keysToCancel.add(ReaderManagerInstance.getInstance().getEndpointManager().getPXMLEndpoint(leftPage, getLastModified()).toString());
                }
                if (group.hasRight()) {
                    BaseReaderPage rightPage = group.getRight();
                    keysToCancel.add(rightPage.getUrl());
                    keysToCancel.add(ReaderManagerInstance.getInstance().getEndpointManager().getPXMLEndpoint(rightPage, getLastModified()).toString());
                }
                for (String key : keysToCancel)
                    ReaderManagerInstance.getInstance().getContentManager().cancel(key);
            }

            // Detaching the change listener stops later gestures from calling back into this
            // fragment.
            if (mToolManager != null) {
                mToolManager.mPdfChangeListener = null;
                mToolManager = null;
            }
            // The overlay loader is stopped and loses its rendering callback, so a render that
            // finishes late cannot reach onRenderingFinished after teardown.
            if (mOverlayLoader != null) {
                mOverlayLoader.onDestroy();
                mOverlayLoader.renderingFinishedListener = null;
            }
            renderingFinishedListener = null;
            // Rendering is cancelled and memory is purged before the document closes. Next, the
            // load listener, the tool and the tool manager are unhooked, and the view is removed
            // from mRootView before destroy(). The field is then nulled, so later calls find no
            // view.
            if (mPdfViewCtrl != null) {
                mPdfViewCtrl.cancelRendering();
                mPdfViewCtrl.purgeMemory();
                mPdfViewCtrl.closeDoc();
                mPdfDoc = null;
                //remove a document loaded listener
                mPdfViewCtrl.removeDocumentLoadListener(mDocumentLoadListener);
                mDocumentLoadListener = null;
                mPdfViewCtrl.closeTool();

                mPdfViewCtrl.setToolManager(null);
                mRootView.removeView(mPdfViewCtrl);
                mPdfViewCtrl.destroy();
                mPdfViewCtrl = null;
            }
            // Resetting these flags lets a recreated view capture initialZoom again and start in
            // the unloaded state.
            firstScale = false;
            mLoaded = false;
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
        // super.onDestroy sits outside the try, so it runs even when teardown throws.
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        // The superclass handles the event first; then the view, if present, is asked to free its
        // rendering memory.
        super.onLowMemory();
        try {
            if (mPdfViewCtrl != null) {
                mPdfViewCtrl.purgeMemory();
            }
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    /**
     * The superclass handling of the loaded content runs first. If showing the view then fails,
     * the page is failed with EXCEPTION.
     */
    @Override
    public void onPageContentLoaded(IContent content) {
        super.onPageContentLoaded(content);
        try {
            if (mPdfViewCtrl != null && mPdfViewCtrl.getVisibility() != View.VISIBLE)
                mPdfViewCtrl.setVisibility(View.VISIBLE);
        } catch (Throwable t) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * After the superclass has reported the error, a PAGE_LOAD_FAILED action is sent carrying the
     * edition guid, the current page group and the exception, so action-manager listeners learn of
     * each reported failure.
     */
    @Override
    protected void reportError(ContentException e) {
        super.reportError(e);
        try {
            Action a = new Action(Action.ActionName.PAGE_LOAD_FAILED, TAG);
            a.addParam(Action.ActionParam.EDITION_GUID, getUniqueId());
            a.addParam(Action.ActionParam.STATE, mContent);
            a.addParam(Action.ActionParam.EXCEPTION, e);
            ReaderManagerInstance.getInstance().getActionManager().notify(a);
        } catch (Throwable t) {
            ContentException excep = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            excep.setInternalException(t);
            ReaderManager.reportError(excep);
        }
    }

    /**
     * The progress bar is hidden in its own try, so a failure there is reported and
     * super.onPageLoadFailed still runs.
     */
    @Override
    public void onPageLoadFailed(final ContentException e) {
        try {
            hideProgressBar();
        } catch (Throwable t) {
            ContentException excep = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            excep.setInternalException(t);
            ReaderManager.reportError(excep);
        }
        super.onPageLoadFailed(e);
    }

    /**
     * The overlay loader is paused after the fragment's own pause; errors are reported without
     * failing the page.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mOverlayLoader != null) {
                mOverlayLoader.onPause();
            }
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    /**
     * PDF_TAPPED is raised only when reader settings exist and magazineMode is on; in every other
     * case a tap does nothing here.
     */
    protected void onPdfTapped() {
        try {
            if (ReaderManagerInstance.getInstance().getConfigManager().getReader().getSettings() != null && ReaderManagerInstance.getInstance().getConfigManager().getReader().getSettings().magazineMode) {
                Action a = new Action(Action.ActionName.PDF_TAPPED, TAG);
                a.addParam(Action.ActionParam.EDITION_GUID, getUniqueId());
                ReaderManagerInstance.getInstance().getActionManager().notify(a);
            }
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    /**
     * Called through renderingFinishedListener when the overlay loader finishes. It asks for a
     * fresh render so the drawn overlays appear, recounts savePdfSemaphore through saveOverlays,
     * then marks overlays loaded with the tools read-only. If the fragment is unusable or the view
     * is gone, all three steps are skipped.
     */
    protected void onRenderingFinished() {
        try {
            if (usable() && mPdfViewCtrl != null) {
                mPdfViewCtrl.requestRendering();
                saveOverlays();
                overlaysLoaded();
            }
        } catch (Throwable t) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * The view and the overlay loader are resumed before the overlay state is checked.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (mPdfViewCtrl != null)
                mPdfViewCtrl.resume();

            if (mOverlayLoader != null)
                mOverlayLoader.onResume();

            // While overlays are not loaded, the tools are made editable again and the no-argument
            // loadOverlays() is retried. Once overlays are loaded, saveOverlays runs again if the
            // content is not yet recorded as written.
            if (!mOverlaysLoaded) {
                if (mToolManager != null) {
                    mToolManager.setReadOnly(false);
                }
                loadOverlays();
            } else {
                if (!hasWrittenOverlays(mContent))
                    saveOverlays();
            }
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    /**
     * Records the current zoom of {@link #mPdfViewCtrl} as {@link #initialZoom}, only once.
     */
    protected void setInitialZoom() {
        try {
            if (!firstScale && mPdfViewCtrl != null) {
                initialZoom = mPdfViewCtrl.getZoom();
                firstScale = true;
            }
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    /**
     * Creates the loader once per document: it needs mPdfDoc, and an existing loader is kept. The
     * loader shares the document, the view, the handler and the rendering callback, so it draws
     * into the shown PDF and its finish reaches onRenderingFinished.
     */
    protected void createOverlayLoader() {
        try {
            if (mPdfDoc != null && mOverlayLoader == null) {
                mOverlayLoader = getOverlayLoader();
                mOverlayLoader.doc = mPdfDoc;
                mOverlayLoader.viewCtrl = mPdfViewCtrl;
                mOverlayLoader.handler = mHandler;
                mOverlayLoader.renderingFinishedListener = renderingFinishedListener;
            }
        } catch (Throwable t) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, t), false);
        }
    }

    /**
     * This method is used to notify NavBar to either hide the visibility or show it for pinch to zoom feature.
     */
    protected void handleZoomState() {
        try {
            if (mPdfViewCtrl != null) {
                final double zoomValue = mPdfViewCtrl.getZoom();

                final int orientation = getResources().getConfiguration().orientation;
                // The threshold is 0.5, or 0.2 on extra-large tablets and on phones that are not
                // in portrait.
                double SCALE_CONSTANT = 0.5;
                if (DeviceUtils.isXLargeTablet(ReaderManagerInstance.getInstance().getApplicationContext()) || (DeviceUtils.isPhone(ReaderManagerInstance.getInstance().getApplicationContext()) && orientation != Configuration.ORIENTATION_PORTRAIT)) {
                    SCALE_CONSTANT = 0.2d;
                }

                // GONE is sent only when the zoom exceeds normalZoom by more than the threshold
                // and also differs from initialZoom by at least the threshold; every other case
                // sends VISIBLE. Example with threshold 0.5, normalZoom 1.0 and initialZoom 1.0: a
                // zoom of 1.6 gives 1.1 > 1.0 and 0.6 >= 0.5, so GONE; a zoom of 1.4 gives 0.9,
                // which is not above 1.0, so VISIBLE.
                if ((zoomValue - SCALE_CONSTANT) > normalZoom) {
                    if ((Math.abs(zoomValue - initialZoom) >= SCALE_CONSTANT)) {
                        // Each action is sent only when settings exist and hideNavbarOnPinchToZoom
                        // is set; otherwise nothing is emitted.
                        if (ReaderManagerInstance.getInstance().getConfigManager().getReader().getSettings() != null && ReaderManagerInstance.getInstance().getConfigManager().getReader().getSettings().hideNavbarOnPinchToZoom) {
                            Action a = new Action(Action.ActionName.PDF_PINCH_TO_ZOOM, TAG);
                            a.addParam(Action.ActionParam.VISIBILITY, View.GONE);
                            a.addParam(Action.ActionParam.EDITION_GUID, getUniqueId());
                            ReaderManagerInstance.getInstance().getActionManager().notify(a);
                        }
                    } else {
                        // Reached when the zoom is well above normalZoom but close to initialZoom.
                        // Example: normalZoom 1.0, initialZoom 1.8 and zoom 1.6 give 1.1 > 1.0,
                        // but |1.6 - 1.8| = 0.2 < 0.5.
                        if (ReaderManagerInstance.getInstance().getConfigManager().getReader().getSettings() != null && ReaderManagerInstance.getInstance().getConfigManager().getReader().getSettings().hideNavbarOnPinchToZoom) {
                            Action a = new Action(Action.ActionName.PDF_PINCH_TO_ZOOM, TAG);
                            a.addParam(Action.ActionParam.VISIBILITY, View.VISIBLE);
                            a.addParam(Action.ActionParam.EDITION_GUID, getUniqueId());
                            ReaderManagerInstance.getInstance().getActionManager().notify(a);
                        }
                    }
                } else {
                    // A zoom not above normalZoom by the threshold, including any zoom-out, sends
                    // VISIBLE when the setting is on.
                    if (ReaderManagerInstance.getInstance().getConfigManager().getReader().getSettings() != null && ReaderManagerInstance.getInstance().getConfigManager().getReader().getSettings().hideNavbarOnPinchToZoom) {
                        Action a = new Action(Action.ActionName.PDF_PINCH_TO_ZOOM, TAG);
                        a.addParam(Action.ActionParam.VISIBILITY, View.VISIBLE);
                        a.addParam(Action.ActionParam.EDITION_GUID, getUniqueId());
                        ReaderManagerInstance.getInstance().getActionManager().notify(a);
                    }
                }
            }
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    /**
     * Records the page title under its overlay page number, then adds the overlays after a 100 ms
     * delay on mHandler. The counter is only incremented in that posted task, so the increments
     * run in order on one handler thread.
     */
    protected void organiseOverlayLaunch(final ReaderPage page, final int pageNum, final List<MediaObject> overlays) {
        try {
            if (mOverlayLoader != null) {
                // The title is stored at once, before the delayed add, under the same page number
                // that add later uses.
                mOverlayLoader.titleList.put(pageNum, page.getDisplayName());

                mHandler.postDelayed(() -> {
                    try {
                        overlaySemaphore++;
                        mOverlayLoader.add(pageNum, overlays);
                        // Only the call that brings the counter to 0 starts load(). A two-page
                        // spread therefore loads once, after both sides are added, and a single
                        // page starting at -1 loads after its one add.
                        if (overlaySemaphore == 0) {
                            mOverlayLoader.load();
                        }
                    } catch (Throwable t) {
                        ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        e.setInternalException(t);
                        ReaderManager.reportError(e);
                    }
                }, 100);
            }
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    /**
     * onResume reads the flag set here to choose between retrying the load and saving.
     */
    protected void overlaysLoaded() {
        try {
            //Switching the tools to read-only
            mToolManager.setReadOnly(true);
            mOverlaysLoaded = true;
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    /**
     * Prints mPdfDoc, the document this fragment holds, as a PDFTron print job named after the
     * app. A print failure shows a short toast and fails the page; a failure outside that inner
     * try fails the page with false.
     */
    @Override
    public void printPage(SimpleContent<?> content) {
        try {
            if (usable())
                try {
                    Print.print(getActivity(),
                            getActivity().getString(R.string.app_name),
                            mPdfDoc,
                            1, Boolean.FALSE);
                } catch (Throwable t) {
                    Toast.makeText(getActivity(), R.string.error_print_failedToPrint, Toast.LENGTH_SHORT).show();
                    onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                }
        } catch (Throwable t) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, t), false);
        }
    }

    /**
     * Returns without sharing when the reader instance is null, when native sharing is disabled,
     * when the edition or page is null, or when the group yields no page.
     */
    public void doSharePage(PageGroup page, PageCollection edition) {
        try {
            if (usable()) {
                //Getting the ReaderManagerInstance and null-checking.
                if (ReaderManagerInstance.getInstance() == null
                        || ReaderManagerInstance.getInstance().getConfigManager().getReader().getSettings().disableNativeShare)
                    return;
                //Testing whether the current edition is null or not...if not then retrieve necessary data from the edition
                if (edition != null) {
                    if (page != null) {
                        final String editionTitle = edition.getDisplayName();
                        String editionName = edition.getName();
                        // A ReaderEdition uses its publication name in place of the edition name.
                        if (edition instanceof ReaderEdition)
                            editionName = ((ReaderEdition) edition).getPublicationName();
                        //Getting the page to retrieve the page number & name.
                        final BaseReaderPage br = page.getPage();
                        if (br == null) {
                            return;
                        }
                        // The image file is named after the page id, or "image" when the id is
                        // null.
                        final String imageName = (br.getPageId() != null ? br.getPageId() : "image");

                        // For edition name "Daily", edition title "Morning" and page display name
                        // "5", the title is "Daily, Morning - Page 5".
                        String title = editionName +
                                ", " +
                                editionTitle +
                                " - Page " +
                                br.getDisplayName();
                        // The share link is built from the page's edition guid and page number.
                        // The image URI is the page JPG endpoint for the page's iosPid and the
                        // last-modified value, and the body stays empty.
                        String shareLink = ReaderManagerInstance.getInstance().getEndpointManager().getShareLink(br.getEditionGuid(), br.getPageNum()).toString();
                        String body = "";
                        Uri imageUri = ReaderManagerInstance.getInstance().getEndpointManager().getPageJpgEndpoint(br.getIosPid(), getLastModified());

                        share(imageUri, title, body, shareLink, imageName);
                    }
                }
            }
        } catch (Throwable t) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * With an image URI, the image is downloaded first and sharing happens in the download
     * callback; without one, sharing runs at once with no image.
     */
    private void share(final Uri imageUri, final String title, final String body, final String link, final String imageName) {
        try {
            if (imageUri != null) {
                IContentManager.IContentListener listener = new IContentManager.IContentListener<ByteContent>() {
                    @Override
                    public void deliverContent(ByteContent content) {
                        Log.e("Tomas", "deliverContent content");
                        try {
                            if (content != null) {
                                Uri uri = null;
                                // When the bytes are null, uri stays null and the share goes out
                                // without an attachment.
                                byte[] bArray = content.getContent();
                                if (bArray != null) {
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(bArray, 0, bArray.length);

                                    // The JPEG is written into the external cache directory as
                                    // imageName.jpeg at quality 100, replacing any earlier file of
                                    // that name. A write failure is reported, and the share still
                                    // proceeds.
                                    File file = new File(getActivity().getExternalCacheDir() + "/" + imageName + ".jpeg");
                                    if (bitmap != null) {
                                        try {
                                            FileOutputStream fOut = new FileOutputStream(file + "");
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                            fOut.close();
                                        } catch (Throwable t2) {
                                            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                            e.setInternalException(t2);
                                            ReaderManager.reportError(e);
                                        }

                                    }
                                    // The file is exposed through a FileProvider whose authority
                                    // is the package name plus ".shareProvider", so the receiving
                                    // app gets a content URI instead of a file path.
                                    uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".shareProvider", file);
                                }
                                ReaderManagerInstance.getInstance().getSharingManager().share(getActivity(),
                                        title,
                                        body,
                                        link,
                                        uri);
                            }
                        } catch (Throwable t) {
                            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            e.setInternalException(t);
                            ReaderManager.reportError(e);
                        }
                    }

                    // A failed download is only logged, and nothing is shared.
                    @Override
                    public void failed(ContentException e) {
                        Log.e(TAG, "failed content");
                    }
                };
                ReaderManagerInstance.getInstance().getImageManager().downloadImage(getContext(), imageUri.toString(), listener);

            } else {
                ReaderManagerInstance.getInstance().getSharingManager().share(getActivity(),
                        title,
                        body,
                        link,
                        imageUri);
            }

        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }

    /**
     * Sets the counter to 2, the value loadOverlays(PageGroup) requires before it starts.
     */
    @Override
    public void setupComponents() {
        super.setupComponents();
        overlaySemaphore = 2;
    }

    /**
     * The view control must be found before setupPdf, which configures it.
     */
    @Override
    public void setupViews(View view) {
        super.setupViews(view);
        try {
            mPdfViewCtrl = view.findViewById(R.id.pdfviewctrl);
            setupPdf();
        } catch (Throwable t) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    public void setupPdf() {
        try {
            if (mPdfViewCtrl != null) {
                // Drops any previous overlay loader so that a new one is built for the next
                // document, and detaches its callback so it cannot reach this fragment.
                if (mOverlayLoader != null) {
                    mOverlayLoader.cancel();
                    mOverlayLoader.renderingFinishedListener = null;
                    mOverlayLoader = null;
                }

                //define a document load listener
                mDocumentLoadListener = () -> {
                    // On each document load this records initialZoom (the first time only),
                    // normalZoom and the canvas size. It also seeds the tool manager's previous
                    // zoom, applies the orientation and sets mLoaded, then starts overlays.
                    try {
                        if (mPdfViewCtrl != null) {
                            setInitialZoom();
                            normalZoom = mPdfViewCtrl.getZoom();
                            originalWidth = mPdfViewCtrl.getCanvasWidth();
                            originalHeight = mPdfViewCtrl.getCanvasHeight();
                            mToolManager.mPreviousZoom = normalZoom;

                            updateOrientation();
                            mLoaded = true;

                            // In RESUMED, overlays load now. In STARTED, they are tried after 1000
                            // ms if the fragment is still usable. In any other state nothing
                            // starts here, and onResume retries because mOverlaysLoaded is still
                            // false.
                            Lifecycle.State state = getLifecycle().getCurrentState();
                            if (state == Lifecycle.State.RESUMED) {
                                loadOverlays(); //If already resumed, attempt overlay load.
                            } else if (state == Lifecycle.State.STARTED && mHandler != null) {
                                Runnable runnable = () -> {
                                    try {
                                        if (usable()) {
                                            loadOverlays();
                                        }
                                    } catch (Throwable t) {
                                        ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                        e.setInternalException(t);
                                        ReaderManager.reportError(e);
                                    }
                                };
                                mHandler.postDelayed(runnable, 1000);
                            }
                        }
                    } catch (Throwable t) {
                        onPageLoadFailed(t);
                    }
                };

                // Routes tool gestures: the end of a scale updates navbar visibility, each scale
                // change recalculates the zoom, and a tap becomes onPdfTapped. Scale begin and
                // move do nothing.
                PdfChangeListener pdfChangeListener = new PdfChangeListener() {

                    @Override
                    public void scaleBegin() {

                    }

                    @Override
                    public boolean onMove() {
                        return false;
                    }

                    @Override
                    public void onScaleEnd(boolean isDoublePageSpread) {

                        try {
                            handleZoomState();
                        } catch (Throwable t) {
                            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            e.setInternalException(t);
                            ReaderManager.reportError(e);
                        }
                    }

                    @Override
                    public void scaleChange(boolean isDoublePageSpread) {
                        try {
                            onPDFScaleChanged(isDoublePageSpread);
                        } catch (Throwable t) {
                            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            e.setInternalException(t);
                            ReaderManager.reportError(e);
                        }
                    }

                    @Override
                    public void moved() {

                    }

                    @Override
                    public void tapped() {
                        try {
                            onPdfTapped();
                        } catch (Throwable t) {
                            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            e.setInternalException(t);
                            ReaderManager.reportError(e);
                        }
                    }

                };

                try {
                    // The tool manager is created for this view, receives the listener, and starts
                    // in PAN mode with the built-in page number indicator hidden.
                    mToolManager = new PSToolManager(mPdfViewCtrl);
                    mToolManager.mPdfChangeListener = pdfChangeListener;
                    mToolManager.setTool(mToolManager.createTool(ToolManager.ToolMode.PAN, null));
                    mToolManager.setBuiltInPageNumberIndicatorVisible(false);
                    mPdfViewCtrl.setToolManager(mToolManager);
                    mPdfViewCtrl.setBuiltInPageSlidingEnabled(false);
                    mPdfViewCtrl.setClientBackgroundColor(0, 0, 0, true);
                    // Thumbnails use a cache of 50 * 1024 * 1024 = 52,428,800 bytes. Page spacing
                    // is zero so the pages of a spread touch, and zoom is limited to 1 to 6 times,
                    // relative to the view's default zoom.
                    mPdfViewCtrl.setupThumbnails(true, false, false, 0, 50 * 1024 * 1024, 0.1d);
                    mPdfViewCtrl.setPageSpacing(0, 0, 0, 0);
                    mPdfViewCtrl.setZoomLimits(PDFViewCtrl.ZoomLimitMode.RELATIVE, 1d, 6d);
                    // The rendered-content cache is set to 0, and long presses are turned off both
                    // in the control and on the view.
                    mPdfViewCtrl.setRenderedContentCacheSize(0);
                    mPdfViewCtrl.setLongPressEnabled(false);
                    mPdfViewCtrl.setLongClickable(false);
                    //add a document loaded listener
                    mPdfViewCtrl.addDocumentLoadListener(mDocumentLoadListener);
                    mPdfViewCtrl.setAntiAliasing(true);
                    mPdfViewCtrl.setImageSmoothing(false);
                    mPdfViewCtrl.setCaching(true);
                    mPdfViewCtrl.setDirectionalLockEnabled(false);
                    // Orientation is applied once here and again on each document load.
                    updateOrientation();
                } catch (Throwable t) {
                    onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                }
            }
        } catch (Throwable t) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * The calculated zoom is the per-page canvas width divided by originalWidth. The width is
     * halved when the fragment's own isDoublePageSpread() is true. Example: canvas 2000, a spread
     * and originalWidth 500 give 1000 / 500 = 2.0. The last calculated zoom is moved into
     * mPreviousZoom first.
     */
    protected void onPDFScaleChanged(boolean isDoublePageSpread) {
        try {
            if (mPdfViewCtrl != null) {
                // The division result is truncated to an int, so a canvas of 2001 in a spread
                // counts as 1000.
                int canvasOrigWidth = (int) (mPdfViewCtrl.getCanvasWidth() / (isDoublePageSpread() ? 2 : 1));
                double calculatedZoom = ((double) canvasOrigWidth) / originalWidth;
                mToolManager.mPreviousZoom = mToolManager.mCalculatedZoom;
                mToolManager.mCalculatedZoom = calculatedZoom;
            }
        } catch (Throwable t) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, t), false);
        }
    }


    /**
     * Fetches the edition by mEditionGuid, then shares the given group together with it. The local
     * mContent here hides the field, so the group passed in is shared, not the fragment's current
     * one.
     */
    @Override
    public void sharePage(PageGroup content) {
        try {
            //Fetching the edition of this page, then sharing the page
            final PageGroup mContent = content;
            ReaderManagerInstance.getInstance().getContentManager().getEdition(mEditionGuid, (String) null, new IContentManager.IContentListener<PageCollection>() {
                @Override
                public void deliverContent(PageCollection content) {
                    try {
                        doSharePage(mContent, content);
                    } catch (Throwable t11) {
                        ContentException e1 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        e1.setInternalException(t11);
                        ReaderManager.reportError(e1);
                    }
                }

                @Override
                public void failed(ContentException exception) {
                    try {
                        onPageLoadFailed(exception);
                    } catch (Throwable t11) {
                        ContentException e1 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        e1.setInternalException(t11);
                        ReaderManager.reportError(e1);
                    }
                }
            });
        } catch (Throwable t1) {
            onPageLoadFailed(t1);
        }
    }

    /**
     * A single page is keyed by its id. A group is keyed by left id followed by right id, for
     * example "a" + "b" = "ab". The prefs file is named with the prefix plus the edition guid,
     * taking the left page's guid, or the right one if the left guid is empty. hasWrittenOverlays
     * must build exactly the same key; it also takes a spread whose two pages are each recorded.
     */
    protected void writeHasWrittenOverlays(IContent content) {
        try {
            if (usable()) {
                if (content instanceof BaseReaderPage && usable()) {
                    BaseReaderPage page = (BaseReaderPage) content;

                    SharedPreferences prefs = getActivity().getSharedPreferences(FILE_WRITTEN_OVERLAYS + page.getEditionGuid(), Context.MODE_PRIVATE);
                    // The value stored is true, but hasWrittenOverlays checks only that the key
                    // exists.
                    prefs.edit().putBoolean(page.getId(), true).apply();
                } else if (content instanceof PageGroup) {
                    // Either side may be null; a group with only a right page uses the right
                    // page's id and guid.
                    String combinedId = "";
                    String guid = "";
                    BaseReaderPage left = ((PageGroup) content).getLeft();
                    if (left != null) {
                        combinedId += left.getId();
                        guid = left.getEditionGuid();
                    }
                    BaseReaderPage right = ((PageGroup) content).getRight();
                    if (right != null) {
                        combinedId += right.getId();
                        if (TextUtils.isEmpty(guid)) {
                            guid = right.getEditionGuid();
                        }
                    }
                    SharedPreferences prefs = getActivity().getSharedPreferences(FILE_WRITTEN_OVERLAYS + guid, Context.MODE_PRIVATE);
                    prefs.edit().putBoolean(combinedId, true).apply();
                }
            }
        } catch (Throwable t) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, t), false);
        }
    }

    /**
     * Reads what writeHasWrittenOverlays stores, using the same file and key rules. Any other
     * content type, an unusable fragment or a thrown error returns false.
     */
    protected boolean hasWrittenOverlays(IContent content) {
        try {
            if (usable()) {
                if (content instanceof BaseReaderPage) {
                    BaseReaderPage page = (BaseReaderPage) content;

                    SharedPreferences prefs = getActivity().getSharedPreferences(FILE_WRITTEN_OVERLAYS + page.getEditionGuid(), Context.MODE_PRIVATE);
                    return prefs.contains(page.getId());
                } else if (content instanceof PageGroup) {
                    String combinedId = "";
                    String guid = "";
                    BaseReaderPage left = ((PageGroup) content).getLeft();
                    if (left != null) {
                        combinedId += left.getId();
                        guid = left.getEditionGuid();
                    }
                    BaseReaderPage right = ((PageGroup) content).getRight();
                    if (right != null) {
                        combinedId += right.getId();
                        if (TextUtils.isEmpty(guid)) {
                            guid = right.getEditionGuid();
                        }
                    }
                    SharedPreferences prefs = getActivity().getSharedPreferences(FILE_WRITTEN_OVERLAYS + guid, Context.MODE_PRIVATE);
                    // saveGeneratedPdf records each page of a spread under its own id, so a spread
                    // is also written once both of its pages are.
                    return prefs.contains(combinedId) || (left != null && right != null && prefs.contains(left.getId()) && prefs.contains(right.getId()));
                }
            }
        } catch (Throwable t) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, t), false);
        }
        return false;
    }

    /**
     * Writes the drawn overlays into one page's cached PDF file, then reloads the page from that
     * file. It is synchronized on the fragment together with saveOverlays. For groups, pageNum is
     * 1-based, so pageNum 2 picks getPage(1).
     */
    protected synchronized void saveGeneratedPdf(final IContent content, final int pageNum) {

        try {
            // A repaired cross-reference table stops the save early, because an incremental save
            // cannot be done then.
            if (mPdfDoc.hasRepairedXRef()) {
                Log.w("PdfPageFragment", "Document hasRepairedXRef - unable to incrementally save");
                return;
            }

            //Do a save on the document...
            final ReaderPage page = (ReaderPage) (content instanceof PageGroup ? ((PageGroup) content).getPage(pageNum - 1) : (BaseReaderPage) content);
            // Only pages of type normal with pdf content that are not yet recorded as written, in
            // a document that can be saved, go on.
            if (page != null && "normal".equals(page.getPageType()) && "pdf".equals(page.getContentType())) {
                if (!hasWrittenOverlays(page)) {
                    if (mPdfDoc.canSave()) {
                        // The page URL finds the cached file to overwrite. A failed cache lookup
                        // fails the page with CACHE_ERROR.
                        ReaderManagerInstance.getInstance().getCacheManager().getCachedObjectByUrl(page.getUrl(), new ICacheManager.CacheDaoListener() {
                            @Override
                            public void failure(String id, ContentException exception) {
                                try {
                                    onPageLoadFailed(new ContentException(ContentException.Reason.CACHE_ERROR, TAG), false);
                                } catch (Throwable t2) {
                                    ContentException e1 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    e1.setInternalException(t2);
                                    ReaderManager.reportError(e1);
                                }
                            }

                            @Override
                            public void success(final CachedObject result) {
                                try {

                                    if (usable()) {
                                        // The save runs on the UI thread with the document locked
                                        // through the view, so the view does not use it during the
                                        // write.
                                        Runnable r = () -> {
                                            try {
                                                if (usable()) {
                                                    boolean locked = false;
                                                    try {
                                                        mPdfViewCtrl.docLock(true);
                                                        locked = true;
                                                        // Saves incrementally to the cached object's path,
                                                        // then registers that object again under the page
                                                        // URL.
                                                        mPdfDoc.save(result.getFullPath(), SDFDoc.SaveMode.INCREMENTAL, null);

                                                        ICacheManager.CacheDaoListener listener = new ICacheManager.CacheDaoListener() {
                                                            @Override
                                                            public void failure(String id, ContentException exception) {
                                                                try {
                                                                    onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG), false);
                                                                } catch (Throwable t3) {
                                                                    ContentException e1 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                                    e1.setInternalException(t3);
                                                                    ReaderManager.reportError(e1);
                                                                }
                                                            }

                                                            @Override
                                                            public void success(CachedObject object) {
                                                                try {
                                                                    Log.d(TAG, "savedGeneratedPdf: " + object.getFullPath() + " & name: " + page.getDisplayName());

                                                                    // The written flag is stored only after the cache
                                                                    // update succeeds, and the page is then reloaded
                                                                    // from the saved path on the UI thread.
                                                                    writeHasWrittenOverlays(page);

                                                                    PSThreadManager.getInstance().submitOnUiThread(() -> {
                                                                        try {
                                                                            loadPageContent(object.getFullPath());
                                                                        } catch (Throwable t1) {
                                                                            ContentException e2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                                            e2.setInternalException(t1);
                                                                            ReaderManager.reportError(e2);
                                                                        }
                                                                    });
                                                                } catch (Throwable t2) {
                                                                    ContentException e1 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                                    e1.setInternalException(t2);
                                                                    ReaderManager.reportError(e1);
                                                                }

                                                            }
                                                        };
                                                        ReaderManagerInstance.getInstance().getCacheManager().addToCache(result, page.getUrl(), listener);
                                                    } catch (Throwable t) {
                                                        onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, t), false);
                                                    } finally {
                                                        // The document is unlocked only if docLock
                                                        // succeeded, so a failed lock never triggers an
                                                        // unmatched unlock.
                                                        if (locked) {
                                                            mPdfViewCtrl.docUnlock();
                                                        }
                                                    }
                                                }
                                            } catch (Throwable t) {
                                                ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                e.setInternalException(t);
                                                ReaderManager.reportError(e);
                                            }
                                        };
                                        PSThreadManager.getInstance().submitOnUiThread(r);
                                    }
                                } catch (Throwable t) {
                                    ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    e.setInternalException(t);
                                    ReaderManager.reportError(e);
                                }
                            }
                        });
                    }
                }
            }
        } catch (Throwable t) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, t), false);
        }
    }

    /**
     * Recounts savePdfSemaphore from the current content. It is synchronized on the fragment
     * together with saveGeneratedPdf.
     */
    protected synchronized void saveOverlays() {
        try {
            if (mContent instanceof PageGroup) {
                PageGroup pageGroup = mContent;
                // Reset before counting, so the result is 2 for a full spread, 1 for a one-sided
                // group and 0 for a group with neither page. When mContent is not a PageGroup,
                // which given its declared type means null, the count is 1.
                savePdfSemaphore = 0;

                if (pageGroup.getLeft() != null)
                    savePdfSemaphore++;

                if (pageGroup.getRight() != null)
                    savePdfSemaphore++;

            } else {
                savePdfSemaphore = 1;
            }
        } catch (Throwable t) {
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e.setInternalException(t);
            ReaderManager.reportError(e);
        }
    }
}
