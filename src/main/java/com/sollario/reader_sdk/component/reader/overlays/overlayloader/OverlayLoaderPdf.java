/*
 * Places interactive media overlays onto the pages of an open PDF through the PDFTron SDK, drawing
 * them as link, square and image-stamp annotations. Each page's list of MediaObjects is stored,
 * and any picture an object needs is fetched or found in memory. Once every object on the page has
 * reported in, the objects are queued and drawn one at a time. Control runs load, processList,
 * then downloadBitmap, updateObject or the Vimeo feed callback, then isReadyToRender, renderPage
 * and tryRenderObject, and finally renderObject, which calls renderLink, drawBitmapOnPDF or
 * renderLiveAdvert. These steps share the counter semiphoreCheck, the per-page queues and the
 * render queue, and pnum names the page being processed. Callers must set doc, viewCtrl and
 * handler first, because without them processing returns early or rescheduling stops; cancel and
 * onDestroy drop those references and empty the queues.
 */
package com.sollario.reader_sdk.component.reader.overlays.overlayloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.images.IImageManager;
import com.sollario.reader_sdk.component.images.PSImageManager;
import com.sollario.reader_sdk.component.listener.RenderingFinishedListener;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.threading.ITask;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.DeviceUtils;
import com.sollario.utilities.FileManipUtils;
import com.pdftron.common.Matrix2D;
import com.pdftron.common.PDFNetException;
import com.pdftron.pdf.Action;
import com.pdftron.pdf.Annot;
import com.pdftron.pdf.ColorPt;
import com.pdftron.pdf.Element;
import com.pdftron.pdf.ElementBuilder;
import com.pdftron.pdf.ElementWriter;
import com.pdftron.pdf.Image;
import com.pdftron.pdf.PDFDoc;
import com.pdftron.pdf.PDFViewCtrl;
import com.pdftron.pdf.Page;
import com.pdftron.pdf.Rect;
import com.pdftron.pdf.annots.Link;
import com.pdftron.pdf.annots.RubberStamp;
import com.pdftron.pdf.annots.Square;
import com.pdftron.pdf.tools.CustomRelativeLayout;
import com.pdftron.sdf.Obj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uses PDFTron to inject links into the pdf.
 */
public class OverlayLoaderPdf implements IOverlayLoader
{
    /**
     * Source tag attached to every ContentException this loader reports.
     */
    private static final String TAG = "PS_" + OverlayLoaderPdf.class.getSimpleName();

    /**
     * Per page, the objects renderObject has finished with, whether drawn or skipped as images;
     * entries are appended under a lock on this array and each append calls onMediaObjectServed.
     */
    protected final SparseArray<ArrayList<MediaObject>> adServeList = new SparseArray<>(); //<Page, List<MediaObject>>
    /**
     * Page number to the object list handed to add or load; processList reads the entry for pnum,
     * and load() walks all entries.
     */
    protected final SparseArray<List<MediaObject>> objectMap = new SparseArray<>();
    /**
     * Per page, the objects processList has queued while their pictures are fetched; renderPage
     * drains the page's queue into objectRenderQueue.
     */
    protected final SparseArray<LinkedList<MediaObject>> objectQueues = new SparseArray<>();
    /**
     * First-in first-out queue that tryRenderObject consumes one object per call; it may hold
     * objects of several pages, each keeping its own page number.
     */
    protected final LinkedList<MediaObject> objectRenderQueue = new LinkedList<>();
    /**
     * Tasks that cancel hands to PSThreadManager for cancelling before it clears this list.
     */
    protected final List<ITask> mRunnables = new ArrayList<>();

    /**
     * Keyed by MediaObject.hashCode(); true means the object has already been rendered, so
     * tryRenderObject skips it, and two objects with the same hash share one flag.
     */
    protected HashMap<Integer, Boolean> renderFlags;
    /**
     * Set when tryRenderObject takes an object; when the queue then runs empty, one view refresh
     * is posted and the flag is cleared, so a refresh happens once per batch rather than once per
     * object.
     */
    protected boolean renderInProgress;
    /**
     * Page whose list processList works on; load sets it, it starts at 1, and renderLiveAdvert
     * also passes it when placing its web view.
     */
    protected int pnum;
    /**
     * Number of objects on the current page that still have to report; processList sets it to the
     * list size and each isReadyToRender call takes one off, so with three objects the page
     * renders only on the third report.
     */
    protected int semiphoreCheck;
    protected float mScreenDensity;
    /**
     * When true and a context exists, getColor returns a fixed dark red whatever colour the object
     * asks for.
     */
    protected boolean useRedLinks;
    /**
     * When false, IMAGE objects are not drawn but are still flagged rendered and recorded as
     * served.
     */
    protected boolean renderImages;
    /**
     * When true, pure white pixels of OLINK bitmaps are made transparent before drawing.
     */
    protected boolean removeOLinkBackgrounds;
    /**
     * When false, an image's rect is sized from the bitmap's pixel size instead of the object's
     * percentage size.
     */
    protected boolean constrainImages;

    public String customColour = "#000000";
    public String customTransparency = "";
    public SparseArray<String> titleList;
    /**
     * Drives the 100 ms rescheduling of tryRenderObject; without it only one object is rendered
     * per renderPage call, and cancel removes all of its pending callbacks and messages.
     */
    public Handler handler;
    /**
     * Must be non-null for renderObject and tryRenderObject to do anything; cancel sets it to
     * null.
     */
    public PDFViewCtrl viewCtrl;
    /**
     * Must be non-null for processList, renderPage and rendering; cancel sets it to null.
     */
    public PDFDoc doc;
    /**
     * Called every time tryRenderObject finds the render queue empty, including when renderPage
     * had nothing to queue.
     */
    public RenderingFinishedListener renderingFinishedListener;
    /**
     * While true, list processing, download callbacks and rendering all stop early, and cancel
     * skips its clearing steps; onResume sets it back to false.
     */
    public boolean isFinished;
    /**
     * Passed to the endpoint manager when the media file URL of an object is built.
     */
    public long lastModified;

    protected Context context;
    /**
     * URL to decoded bitmap; checked before the image manager's memory cache and emptied by
     * cancel.
     */
    protected HashMap<String, Bitmap> mBitmaps;
    /**
     * Web views whose script injection has completed; onPause asks each of them to pause its
     * videos.
     */
    protected List<WebView> mLiveAdverts;
    /**
     * Set only when the reader's image manager is a PSImageManager; otherwise it stays null.
     */
    protected PSImageManager mImageManager;

    /**
     * Creates the overlay loader and gets it ready to render the overlays
     */
    public OverlayLoaderPdf(Context context)
    {
        // These defaults are set before the try block, so they still hold if a resource lookup
        // below throws.
        this.pnum = 1;
        this.semiphoreCheck = 0;
        this.isFinished = false;
        this.renderInProgress = false;
        this.renderFlags = new HashMap<>();
        this.useRedLinks = false;
        this.renderImages = true;
        this.constrainImages = true;
        this.removeOLinkBackgrounds = true;
        this.titleList = new SparseArray<>();

        try
        {
            this.context = context;
            if (context != null)
            {
                // The resource flag is read only when a context is supplied; otherwise useRedLinks
                // keeps its default of false.
                useRedLinks = context.getResources().getBoolean(R.bool.mediaObjects_useRedLinks);
            }

            IImageManager imageManager = ReaderManagerInstance.getInstance().getImageManager();
            if (imageManager instanceof PSImageManager)
            {
                mImageManager = (PSImageManager) imageManager;
            }

            mScreenDensity = DeviceUtils.getScreenDensityScale(context);

            mLiveAdverts = new ArrayList<>();
            mBitmaps = new HashMap<>();

            // If any of these lookups throws, the error is reported and the fields not yet read
            // keep the defaults set above.
            renderImages = context.getResources().getBoolean(R.bool.mediaObjects_renderImages);
            removeOLinkBackgrounds = context.getResources().getBoolean(R.bool.mediaObjects_removeOLinkBackgrounds);
            constrainImages = context.getResources().getBoolean(R.bool.mediaObjects_constrainImages);
        } catch (Throwable e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Empty static hook that is called for each object after it is added to adServeList.
     */
    public static void onMediaObjectServed(Context context, MediaObject mediaObject) { }

    /**
     * Builds an appearance Obj for an image stamp: ElementBuilder makes an element from img with a
     * default Matrix2D, ElementWriter writes it, and the resulting Obj gets a BBox from the
     * element's rect and the Subtype "Form". It returns null when doc is null or any step throws,
     * and in that case drawBitmapOnPDF draws nothing.
     */
    protected static Obj createImageAppearance(PDFDoc doc, Image img) {
        Obj obj = null;

        if (doc != null) {
            // Override appearance
            try
            {
                // Create image appearance
                ElementBuilder eb = new ElementBuilder();
                ElementWriter ew = new ElementWriter();
                ew.c(doc);

                // Set image and position
                Matrix2D image_matrix = new Matrix2D();
                Element image_element = eb.c(img, image_matrix);

                // Calculate bbox of image on page
                Rect imgRect = image_element.a();

                // Write image
                image_element.b().h(1.0);
                ew.h(image_element);
                // The Obj is taken from the writer before both builder objects are destroyed, and
                // the BBox and Subtype entries are set on it afterwards.
                obj = ew.g();
                ew.destroy();
                eb.destroy();

                // Set the BBox
                obj.I("BBox", imgRect.g(), imgRect.i(), imgRect.h(), imgRect.j());

                // Set the Subtype
                obj.G("Subtype", "Form");
            } catch (Throwable e)
            {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.reportError(contentException);
                return null;
            }
        }

        return obj;
    }

    /**
     * Returns a mutable ARGB_8888 copy of b in which every pixel exactly equal to transparent
     * becomes fully transparent. The match is exact, so with Color.WHITE (0xFFFFFFFF) a near-white
     * pixel such as 0xFFFEFEFE stays as it is. Any error, such as running out of memory, is
     * reported and null is returned.
     */
    protected static Bitmap eraseBG(Bitmap b, int transparent) {
        Bitmap result = null;

        try
        {
            int width = b.getWidth();
            int height = b.getHeight();

            result = b.copy(Bitmap.Config.ARGB_8888, true);
            result.setHasAlpha(true);

            // One int per pixel, so a 1000 by 1000 bitmap needs 1,000,000 entries, about 4 MB,
            // alongside the copy.
            int[] pixels = new int[width * height];
            b.getPixels(pixels, 0, width, 0, 0, width, height);

            for (int i = 0; i < pixels.length; ++i)
            {
                if (pixels[i] == transparent)
                {
                    pixels[i] = Color.TRANSPARENT;
                }
            }

            // The pixels are read from the source bitmap and written into the copy, so b itself is
            // left unchanged.
            result.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Throwable e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
            return null;
        }

        return result;
    }

    /**
     * Adds a list of media objects to the loaders internal storage.
     */
    @Override
    public void add(int pageNumber, List<MediaObject> list)
    {
        try
        {
            // Replaces any list stored earlier for this page; unlike load, this only stores and
            // starts no processing.
            objectMap.put(pageNumber, list);
        } catch (Throwable e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Attempts to decode the bitmap. If successful adds it to memory cache.
     * @return Bitmap or null
     */
    protected Bitmap attemptBitmapDecode(byte[] bytes, String url)
    {
        // Decodes the bytes and, on success, caches the bitmap under url both in the image
        // manager's memory cache and in mBitmaps, which are the two places downloadBitmap and
        // renderObject look.
        Bitmap bitmap = null;

        try
        {
            //Try to decode this image into a bitmap
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Keeping the decoded bitmap at its pixel size matters when constrainImages is false,
            // because renderObject then sizes the image rect from the raw pixel dimensions.
            options.inScaled = false;
            options.inDither = true;
            options.inPurgeable = true;
            options.inInputShareable = true;

            // decodeByteArray returns null for data it cannot decode, and then nothing is cached
            // and null is returned.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            if (bitmap != null)
            {
                mImageManager.addToMemCache(url, bitmap);
                mBitmaps.put(url, bitmap);
            }
        } catch (Throwable e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
            return null;
        }

        return bitmap;
    }

    @Override
    public void cancel()
    {
        try
        {
            // The clearing work runs only while the loader is not finished, but the finally block
            // below runs in every case.
            if (!isFinished)
            {
                renderInProgress = false;

                if (handler != null)
                {
                    // A null token removes every pending callback and message, including the
                    // queued tryRenderObject runs.
                    handler.removeCallbacksAndMessages(null);
                }

                if(PSThreadManager.getInstance() != null) {
                    for (ITask task: mRunnables) {
                        PSThreadManager.getInstance().cancelTask(task);
                    }
                    mRunnables.clear();
                }

                mLiveAdverts.clear();

                objectMap.clear();
                objectQueues.clear();
                objectRenderQueue.clear();

                if(doc != null) {
                    doc.W();
                }
            }
        } catch (PDFNetException e)
        {
            // A PDFNetException from the function named "unlock" makes the loader drop its
            // document reference; other PDFNet errors are not reported.
            if (e.getFunction().equals("unlock"))
            {
                doc = null;
            }
        } catch (Throwable e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        } finally
        {
            // Runs whatever happened above, so after cancel the render path returns early until a
            // caller sets doc and viewCtrl again.
            if (doc != null) {
                doc = null;
            }

            if (viewCtrl != null) {
                viewCtrl = null;
            }

            if(mBitmaps != null) {
                mBitmaps.clear();
            }
        }
    }

    /**
     * Downloads a bitmap unless it is already held in memory.
     */
    protected void downloadBitmap(final String url, final MediaObject mediaObject, final List<MediaObject> list)
    {
        // Obtains the picture for one object and then reports that object through updateObject. A
        // cached bitmap under url is used directly; otherwise the content manager fetches the
        // bytes and the callback decodes and caches them.
        try
        {
            // Both caches are keyed by the same url that updateObject stores as the object's
            // bitmap file, so renderObject can find the bitmap again.
            if (mBitmaps.containsKey(url) || mImageManager.getBitmapFromMemCache(url) != null)
            {
                if (!isFinished)
                {
                    updateObject(mediaObject, list, url);
                }
            } else
            {
                //We don't have this file in memory, download it
                IContentManager.IContentListener<ByteContent> listener = new IContentManager.IContentListener<ByteContent>()
                {
                    @Override
                    public void deliverContent(ByteContent content)
                    {
                        try
                        {
                            if (!isFinished && mediaObject != null)
                            {
                                // The bitmap is cached under the content's URL, and that same URL
                                // becomes the object's bitmap file; if decoding fails, no bitmap
                                // exists under that key and renderObject falls back to a plain
                                // link.
                                attemptBitmapDecode(content.getContent(), content.getUrl());
                                updateObject(mediaObject, list, content.getUrl());
                            }
                        } catch (Throwable e)
                        {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.reportError(contentException);
                        }
                    }

                    @Override
                    public void failed(ContentException e)
                    {
                        try
                        {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.reportError(contentException);
                            // A failed download still marks the object ready and counts as its
                            // report, so the page renders without that picture instead of waiting
                            // for it.
                            mediaObject.setReadyToRender(true);
                            if (isReadyToRender(list))
                            {
                                renderPage(mediaObject.getPageNumber());
                            }
                        } catch (Throwable e1)
                        {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e1);
                            ReaderManager.reportError(contentException);
                        }
                    }
                };

                ReaderManagerInstance.getInstance().getContentManager().getImage(url, listener);
            }
        }catch (Throwable e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Draws the supplied bitmap on the supplied page at the specified rect, using the supplied link url as the target
     */
    protected void drawBitmapOnPDF(Bitmap bitmap, Rect rect, Page page, String url)
    {
        // The stamp is created only when doc is set and both the Image and its appearance Obj
        // could be built; otherwise nothing is added and the object gets no picture.
        try
        {
            if (doc != null)
            {
                Image img = Image.a(doc, bitmap);
                if (img != null)
                {
                    Obj obj = createImageAppearance(doc, img);

                    if (obj != null)
                    {
                        Annot image = RubberStamp.U(doc, rect);
                        image.x(obj);
                        image.F(url);
                        page.c(image);
                    }
                }
            }
        }catch (Throwable e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Gets the colour used for the border and background of media objects
     */
    protected ColorPt getColor(String color)
    {
        // Turns a hex colour string into a ColorPt with components from 0 to 1. Strings shorter
        // than six characters are left-padded with zeros and given a leading "#" when they lack
        // one, so "ff" becomes "#0000ff", which is blue (0, 0, 1.0). It returns null for a null
        // string or when parsing throws.
        ColorPt ret = null;

        try
        {
            if (context != null && useRedLinks)
            {
                // The fixed red is returned regardless of the argument, even a null one.
                return new ColorPt(0.7, 0, 0);
            }

            if (color != null)
            {
                StringBuilder colorSet = new StringBuilder(color);
                while (colorSet.length() < 6)
                {
                    colorSet.insert(0, "0");
                }

                // Convert HexString to Object
                String colorStr = "";
                // A string that already starts with "#" is used as it stands, so "#FF0000" parses
                // to (1, 0, 0).
                if (!colorSet.toString().startsWith("#"))
                {
                    colorStr = "#";
                }
                colorStr = colorStr.concat(colorSet.toString());
                int c = Color.parseColor(colorStr);
                double r = Color.red(c);
                double g = Color.green(c);
                double b = Color.blue(c);

                // Each 0 to 255 channel is scaled into the 0 to 1 range, so a channel of 128
                // becomes about 0.502.
                r = r / 255;
                g = g / 255;
                b = b / 255;

                ret = new ColorPt(r, g, b);
            }
        } catch (Throwable e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }

        return ret;
    }

    /**
     * Checks whether every object in the list is ready and all pending objects have reported in
     */
    protected boolean isReadyToRender(List<MediaObject> list)
    {
        // Counts one report and returns true only when every object in the list is flagged ready
        // and the pending count reaches zero. Because the count drops on every call, even when the
        // result is false, each object must report exactly once. For example, with two objects and
        // a count of 2, the first report leaves 1 and returns false, and the second leaves 0 and
        // returns true if both are flagged.
        boolean ready = true;
        this.semiphoreCheck--;
        try
        {
            for (MediaObject element : list)
            {
                if (!element.isReadyToRender())
                {
                    ready = false;
                    break;
                }
            }

            if (this.semiphoreCheck == 0)
            {
                return ready;
            } else
            {
                ready = false;
            }

        }
        catch (Throwable e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }

        return ready;
    }

    /**
     * Loads a entire list of media objects into the loader.
     */
    public void load()
    {
        // Processes every stored page in ascending page order, since SparseArray keys are kept
        // sorted; each call sets pnum and resets semiphoreCheck for its own page.
        try
        {
            for (int i = 0; i < objectMap.size(); i++)
            {
                int key = objectMap.keyAt(i);
                load(key, objectMap.get(key));
            }
        }
        catch (java.lang.Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

     /**
     * Checks if the object has a image attached in order for it to render
     */
    protected boolean objectHasImage(MediaObject object)
    {
        // These types carry a picture or thumbnail and take the image branch in renderObject; LINK
        // and ARTICLE do not. AUDIO is listed, but processList does not download a picture for it,
        // so an AUDIO object draws a plain link with a play icon.
        switch (object.getMediaType())
        {
            case "IMAGE":
            case "VIDEO":
            case "OGALLERY":
            case "AUDIO":
            case "VIMEO":
            case "OVIDEO":
            case "OLINK":
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDestroy()
    {
        // cancel runs first so queues, callbacks and references are gone before the flags are
        // cleared; with the flags cleared, objects drawn earlier are rendered again if the loader
        // is reused.
        cancel();

        try
        {
            if(renderFlags != null)
            {
                renderFlags.clear();
            }

            if (context != null)
            {
                context = null;
            }
        } catch (Throwable e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void onPause()
    {
        try
        {
            if(mLiveAdverts != null)
            {
                for (WebView advert : mLiveAdverts)
                {
                    // Runs the pauseVideos() script function in each live advert page.
                    advert.loadUrl("javascript:pauseVideos();");
                }
            }
        } catch(Throwable e)
        {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void onResume()
    {
        try
        {
            // Only lifts the finished gate; no page is reprocessed or re-rendered here.
            isFinished = false;
        }catch (Throwable e)
        {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Runs through the supplied list of medias and renders them on the page.
     */
    protected void processList()
    {
        // Sets up the current page (pnum) for rendering: each object is either reported as ready
        // at once or sent off to get its picture, and the last report triggers renderPage.
        try
        {
            if (!isFinished && doc != null)
            {
                // Held for the whole loop, so add and load cannot change the list being walked,
                // although callbacks that fire synchronously from cache hits run inside the lock.
                synchronized (objectMap)
                {
                    if(objectMap.get(pnum) != null)
                    {
                        final List<MediaObject> list = objectMap.get(pnum);
                        if (list.size() == 0)
                        {
                            // An empty list renders the page straight away, which drains whatever
                            // objectQueues holds for it and so notifies the finished listener.
                            renderPage(pnum);
                        } else
                        {
                            objectQueues.put(pnum, new LinkedList<MediaObject>());
                            // The count is set before any object reports, so cache hits that
                            // report synchronously inside this loop count down from the full size.
                            this.semiphoreCheck = list.size();
                            //Get all images that need to be downloaded
                            LinkedList<MediaObject> mediaObjectList = objectQueues.get(pnum);
                            for (final MediaObject mediaObject : list)
                            {
                                mediaObjectList.add(mediaObject);
                                mediaObject.setPageNumber(pnum);
                                // Objects with no picture, and AUDIO objects, need no download and
                                // report as ready at once.
                                if (!objectHasImage(mediaObject) || "AUDIO".equalsIgnoreCase(mediaObject.getMediaType()))
                                {
                                    mediaObject.setPageNumber(pnum);
                                    mediaObject.setReadyToRender(true);
                                    if (isReadyToRender(list))
                                    {
                                        renderPage(pnum);
                                    }
                                    continue;
                                }

                                // The default picture URL comes from the endpoint manager; VIDEO
                                // and VIMEO objects replace it below.
                                Uri targetUri = ReaderManagerInstance.getInstance().getEndpointManager()
                                        .getMediaFileEndpoint(mediaObject, lastModified);

                                String url = (targetUri != null) ? targetUri.toString() : null;

                                if (!isFinished)
                                {
                                    if("VIDEO".equalsIgnoreCase(mediaObject.getMediaType()))
                                    {
                                        String videoId = "";
                                        String target = mediaObject.getTarget();
                                        mediaObject.setFileExt("jpg");

                                        // A VIDEO with a real target uses a YouTube thumbnail
                                        // built from the video id that PSUtils extracts; one with
                                        // an empty target or "none" uses the
                                        // "videoPlaceHolderImage" key instead.
                                        if(!TextUtils.isEmpty(target) && !"none".equalsIgnoreCase(target)) {
                                            if (target.contains("youtube"))
                                            {
                                                videoId = PSUtils.getVideoIdFromYoutubeLink(mediaObject.getTarget());
                                            }
                                            url = "https://img.youtube.com/vi/" + videoId + "/0.jpg";
                                        }else
                                        {
                                            url = "videoPlaceHolderImage"; //For adding the videoplace holder to PDF
                                        }
                                    }else if("VIMEO".equalsIgnoreCase(mediaObject.getMediaType()))
                                    {
                                        // Vimeo objects are marked async so the generic download
                                        // below is skipped; the thumbnail is fetched only after
                                        // the feed arrives, and a failed feed marks the object
                                        // ready without an image.
                                        mediaObject.setDownloadedAsync(true);
                                        IContentManager.IContentListener<Feed> listener = new IContentManager.IContentListener<Feed>()
                                        {
                                            @Override
                                            public void deliverContent(Feed feed)
                                            {
                                                try
                                                {
                                                    if(feed != null)
                                                    {
                                                        // The feed file is read as a JSON array, and the
                                                        // first entry's thumbnail_large URL is downloaded
                                                        // like any other picture, which then makes the
                                                        // object's report through updateObject.
                                                        String file = FileManipUtils.loadFileAsString(context, feed.getFullPath());
                                                        if(!TextUtils.isEmpty(file))
                                                        {
                                                            JSONArray array = new JSONArray(file);
                                                            JSONObject obj = array.optJSONObject(0);
                                                            String thumbnail = obj.optString("thumbnail_large");

                                                            downloadBitmap(thumbnail, mediaObject, list);
                                                        }
                                                    }
                                                } catch (Throwable e)
                                                {
                                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                    contentException.setInternalException(e);
                                                    ReaderManager.reportError(contentException);
                                                }
                                            }

                                            @Override
                                            public void failed(ContentException e)
                                            {
                                                // A failed feed marks the object ready and counts as
                                                // its report, so the page still renders.
                                                mediaObject.setReadyToRender(true);
                                                if (isReadyToRender(list))
                                                {
                                                    renderPage(mediaObject.getPageNumber());
                                                }
                                            }
                                        };

                                        // The object's target is used as the Vimeo video id in the
                                        // API URL.
                                        ReaderManagerInstance.getInstance().getContentManager().getFeed("https://vimeo.com/api/v2/video/" + mediaObject.getTarget() + ".json", listener);
                                    }

                                    // VIMEO objects skip this step because their picture is
                                    // downloaded from the feed callback instead.
                                    if (!mediaObject.isDownloadedAsync())
                                    {
                                        downloadBitmap(url, mediaObject, list);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Articles are drawn exactly like plain links; this is a separate protected method so the case
     * can be handled on its own.
     */
    protected void renderArticle(final MediaObject mediaObject, Page page, Rect rect)
    {
        renderLink(mediaObject, page, rect);
    }

    /**
     * Renders a media object Link
     */
    protected void renderLink(MediaObject mediaObject, Page page, Rect rect)
    {
        // Draws coloured square annotations over the rect from the object's background and border
        // settings. An empty alpha string leaves that alpha at 0, which means nothing is drawn for
        // that part. A string that cannot be parsed throws, the error is reported, and nothing is
        // drawn.
        double alpha = 0;
        double balpha = 0;

        try
        {
            if (!TextUtils.isEmpty(mediaObject.getBorderAlpha()))
            {
                balpha = Double.parseDouble(mediaObject.getBorderAlpha());
            }

            if (!TextUtils.isEmpty(mediaObject.getBgAlpha()))
            {
                alpha = Double.parseDouble(mediaObject.getBgAlpha());
            }

            ColorPt bcolor = null;
            ColorPt ucolor = null;

            if (!TextUtils.isEmpty(mediaObject.getBgColour()))
            {
                ucolor = getColor(mediaObject.getBgColour());
            }

            if (!TextUtils.isEmpty(mediaObject.getBorderColour()))
            {
                bcolor = getColor(mediaObject.getBorderColour());
            }


            // Equal alphas produce one square that carries both colours, and in this case
            // hasBorder is not checked; for example, a background and border alpha of 0.3 give one
            // square at 0.3 opacity.
            if(alpha == balpha)
            {
                if (alpha > 0)
                {
                    if (doc != null && viewCtrl != null)
                    {
                        Annot override = Square.U(doc, rect);

                        //Set the annotation's colours
                        if(override.u()) {
                            if (bcolor != null) {
                                ((Square) override).A(bcolor, 3);
                            }

                            if (ucolor != null) {
                                ((Square) override).Q(ucolor, 3);
                            }

                            //Set the annotation's opacity
                            ((Square) override).R(alpha);

                            if (page.r()) {
                                page.c(override);
                            }
                        }
                    }

                }
            }else
            {
                // Different alphas produce separate squares, so a background alpha of 0.3 with a
                // border alpha of 1.0 adds a background square at 0.3 and, if the object has a
                // border, a border square at 1.0.
                if (ucolor != null && alpha > 0) {
                    if (doc != null && viewCtrl != null)
                    {
                        Annot override = Square.U(doc, rect);

                        //Set the annotation's background colour
                        if(override.u()) {
                            ((Square) override).Q(ucolor, 3);

                            //Set the annotation's opacity
                            ((Square) override).R(alpha);

                            if (page.r()) {
                                page.c(override);
                            }
                        }
                    }
                }

                if (bcolor != null && balpha > 0 && mediaObject.hasBorder() )
                {
                    if (doc != null && viewCtrl != null)
                    {
                        Annot override = Square.U(doc, rect);

                        //Set the annotation's border colour
                        if(override.u()) {
                            ((Square) override).A(bcolor, 3);

                            //Set the annotation's opacity
                            ((Square) override).R(balpha);

                            if (page.r()) {
                                page.c(override);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Overlays a live web page on the PDF view at the object's rect; all view work runs on the UI
     * thread because Android views and WebView must be used from it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void renderLiveAdvert(final MediaObject mediaObject, final Page page, final Rect paddedRect)
    {
        PSThreadManager.getInstance().submitOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The loader may have been cancelled or destroyed between scheduling and
                    // running, so a missing context or view ends the task.
                    if(context == null || viewCtrl == null) {
                        return;
                    }

                    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if (inflater != null)
                    {
                        final CustomRelativeLayout frameLayout = (CustomRelativeLayout) inflater.inflate(R.layout.view_reader_webview, viewCtrl, false);

                        final WebView mWebView = frameLayout.findViewById(R.id.reader_webview);
                        if (mWebView != null)
                        {
                            mWebView.setWebChromeClient(new WebChromeClient());
                            mWebView.setWebViewClient(new WebViewClient()
                            {
                                @Override
                                public void onPageFinished(final WebView view, final String url)
                                {
                                    try
                                    {
                                        // The asset script is read on a worker thread, and
                                        // evaluateJavascript is then posted back to the UI thread,
                                        // because WebView calls must run there.
                                        PSThreadManager.getInstance().submit(() ->
                                                {
                                                    try
                                                    {
                                                        String jquery = FileManipUtils.loadAssetTextAsString(context, "liveadvert-injct.js");
                                                        if (!TextUtils.isEmpty(jquery))
                                                        {
                                                            PSThreadManager.getInstance().submitOnUiThread(() ->
                                                                    {
                                                                        // The asset text is placed directly after
                                                                        // "script.innerHTML =", so it must be a JavaScript
                                                                        // expression such as a string literal; once
                                                                        // evaluation completes, the view is added to
                                                                        // mLiveAdverts so onPause can reach it.
                                                                        view.evaluateJavascript("javascript:(function() {" +
                                                                                        "var parent = document.getElementsByTagName('head').item(0);" +
                                                                                        "var script = document.createElement('script');" +
                                                                                        "script.type = 'text/javascript';" +
                                                                                        "script.innerHTML = " + jquery + ";" +
                                                                                        "parent.appendChild(script)" +
                                                                                        "})()",
                                                                                value -> mLiveAdverts.add(view));
                                                                    }
                                                            );
                                                        }
                                                    } catch (Throwable e)
                                                    {
                                                        e.printStackTrace();
                                                    }
                                                }
                                        );
                                    } catch (Throwable e)
                                    {
                                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                    }

                                    super.onPageFinished(view, url);
                                }
                            });

                            // getCanonicalPath can throw an IOException, which the outer catch
                            // reports, and in that case the web view is never added.
                            String databasePath = context.getCacheDir().getCanonicalPath();

                            WebSettings settings = mWebView.getSettings();
                            settings.setJavaScriptEnabled(true);
                            settings.setJavaScriptCanOpenWindowsAutomatically(true);
                            settings.setDatabaseEnabled(true);
                            settings.setDomStorageEnabled(true);
                            settings.setLoadsImagesAutomatically(true);
                            settings.setAppCacheEnabled(true);
                            settings.setAllowFileAccess(true);
                            settings.setAppCachePath(databasePath);
                            // setMixedContentMode exists only from Android 5.0 (API 21), so older
                            // devices keep their default handling of mixed content.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            {
                                settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                            }

                            //Place webview in supplied position
                            frameLayout.e(viewCtrl, paddedRect, pnum);
                            viewCtrl.addView(frameLayout);

                            mWebView.loadUrl(mediaObject.getTarget());
                        }

                        final ImageView closeIcon = (ImageView) frameLayout.findViewById(R.id.reader_webview_close);
                        if (closeIcon != null)
                        {
                            // The close button is hidden when the target URL contains
                            // "hideclose=true"; otherwise a tap removes the overlay from the view
                            // and drops its web view from mLiveAdverts.
                            if (!mediaObject.getTarget().contains("hideclose=true"))
                            {
                                closeIcon.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        if (viewCtrl != null)
                                        {
                                            viewCtrl.removeView(frameLayout);
                                        }

                                        mLiveAdverts.remove(mWebView);
                                    }
                                });
                                closeIcon.setVisibility(View.VISIBLE);
                            } else
                            {
                                closeIcon.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Throwable e)
                {
                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                }
            }
        });
    }

    /**
     * Renders a media object onto the PDF.
     */
    @Override
    public void renderObject(MediaObject mediaObject)
    {
        // Draws one queued object on its own page. It needs an unfinished loader, doc, viewCtrl
        // and context, and does nothing when the page is missing or fails its check. Every object
        // that reaches the drawing code is recorded in adServeList afterwards.
        try
        {
            if (isFinished || doc == null || viewCtrl == null || context == null)
            {
                return;
            }

            // Get the page the object belongs to
            int pageNum = mediaObject.getPageNumber();
            final Page page = doc.n(pageNum);

            if (page != null)
            {
                if(page.r())
                {
                    Annot linkAnnot;

                    // With image rendering turned off, IMAGE objects are flagged as rendered and
                    // recorded as served but get no annotation.
                    if (!renderImages && "IMAGE".equalsIgnoreCase(mediaObject.getMediaType()))
                    {
                        renderFlags.put(mediaObject.hashCode(), true);

                        if (!isFinished)
                        {
                            synchronized (adServeList)
                            {
                                ArrayList<MediaObject> list = adServeList.get(mediaObject.getPageNumber());
                                if (list == null)
                                {
                                    list = new ArrayList<>();
                                    adServeList.put(mediaObject.getPageNumber(), list);
                                }

                                list.add(mediaObject);

                                onMediaObjectServed(context, mediaObject);
                            }
                        }
                        return;
                    }

                    // Get pages height and width
                    double pageWidth = page.n();
                    double pageHeight = page.m();

                    // Get links x & y co-ordinates
                    double x1 = mediaObject.getX();
                    // Object positions are percentages measured from the top, while PDF space
                    // starts at the bottom left, so y is flipped. For example, a 612 by 792 page
                    // with x 10, y 20, width 30 and height 10 gives a rect from (61.2, 554.4) to
                    // (244.8, 633.6).
                    double y1 = (100 - (mediaObject.getY() + mediaObject.getHeight()));

                    // Convert links % size to pdf point size
                    x1 = (x1 / 100) * pageWidth;
                    y1 = (y1 / 100) * pageHeight;
                    double x2 = (mediaObject.getWidth() / 100) * pageWidth + x1;
                    double y2 = (mediaObject.getHeight() / 100) * pageHeight + y1;

                    // Create a new rect to be used as the size of the new link
                    Rect rect = new Rect(x1, y1, x2, y2);

                    // Create Link action
                    Action action = Action.e(doc, mediaObject.toString());
                    // The link is built with the object's string form as its action; if that check
                    // fails, no annotation is added and no render flag is set, but the object is
                    // still recorded as served below.
                    if (action.j() && doc != null)
                    {
                        // Create new link using the id as the contents
                        linkAnnot = Link.G(doc, rect, action);

                        if (linkAnnot.u())
                        {
                            // Set border width to 0
                            ((Link) linkAnnot).L(0);
                            Annot closeLinkAnnot = null;

                            // Picture-bearing objects draw their cached bitmap as a stamp, or a
                            // plain coloured link when no bitmap is available, and then get a play
                            // icon and possibly a close control on top.
                            if (objectHasImage(mediaObject))
                            {
                                if (!TextUtils.isEmpty(mediaObject.getBitmapFile()))
                                {
                                    // The bitmap file key was stored by updateObject; mBitmaps is
                                    // checked first and the image manager's cache second.
                                    Bitmap rawBitmap = mBitmaps.get(mediaObject.getBitmapFile());
                                    if (rawBitmap == null)
                                    {
                                        rawBitmap = mImageManager.getBitmapFromMemCache(mediaObject.getBitmapFile());
                                    }

                                    if (rawBitmap != null)
                                    {
                                        //Size the rect from the bitmap when images aren't constrained
                                        if (!constrainImages)
                                        {
                                            // The pixel size is converted to points as if the
                                            // bitmap were 200 dpi, so a 400 by 300 pixel bitmap
                                            // spans 144 by 72*300/200 = 108 points from the
                                            // bottom-left corner.
                                            x2 = x1 + ((double) (rawBitmap.getWidth()) / 200.0 * 72);
                                            y2 = y1 + (double) (rawBitmap.getHeight()) / 200.0 * 72;
                                            rect = new Rect(x1, y1, x2, y2);
                                        }

                                        if ("OLINK".equalsIgnoreCase(mediaObject.getMediaType()) &&
                                                removeOLinkBackgrounds)
                                        {
                                            // eraseBG returns null on failure, and the check below
                                            // then draws a plain link instead.
                                            rawBitmap = eraseBG(rawBitmap, Color.WHITE);
                                        }

                                        if (rawBitmap != null)
                                        {
                                            drawBitmapOnPDF(rawBitmap, rect, page, mediaObject.getTarget());
                                        } else
                                        {
                                            renderLink(mediaObject, page, rect);
                                        }
                                    } else
                                    {
                                        renderLink(mediaObject, page, rect);
                                    }
                                } else
                                {
                                    renderLink(mediaObject, page, rect);
                                }

                                Bitmap playBitmap, closeBitmap;
                                playBitmap = closeBitmap = null;

                                //If the target is a youtube video, use youtube play button
                                if(mediaObject.getTarget().contains("youtube")) {
                                    playBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.youtube_play);
                                    closeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.video_close);
                                }else {
                                    switch(mediaObject.getMediaType()) {
                                        case "VIMEO":
                                            playBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.vimeo_play);
                                            break;
                                        case "OVIDEO":
                                        case "VIDEO":
                                        case "AUDIO":
                                            playBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_reader_play);
                                            break;
                                    }
                                }

                                if(playBitmap != null)
                                {
                                    // Get density.
                                    float density = context.getResources().getDisplayMetrics().density;
                                    // The icon's pixel size divided by the display density gives
                                    // its size in points, so a 144 pixel icon at density 3 is 48
                                    // points. Inside a 183.6 point wide rect it sits (183.6 - 48)
                                    // / 2 = 67.8 points from the left.
                                    double w1 = playBitmap.getWidth() / density;
                                    double h1 = playBitmap.getHeight() / density;

                                    double offsetX1 = (x2-x1-w1)/2;
                                    double offsetY1 = (y2-y1-h1)/2;

                                    // Centre the icon inside the object's rect
                                    double iconX1 = x1 + offsetX1;
                                    double iconY1 = y1 + offsetY1;

                                    final Rect iconRect = new Rect(iconX1, iconY1, iconX1 + w1, iconY1 + h1);
                                    drawBitmapOnPDF(playBitmap, iconRect, page, mediaObject.getTarget());

                                    if(closeBitmap != null) {
                                        // The close icon is a third of the play icon's width and
                                        // 1/2.5 of its height, so a 48 point icon gives 16 by
                                        // 19.2. It hangs from the object's top-left corner (x1,
                                        // y2) down to (x1 + w1, y2 - h1).
                                        w1 = (playBitmap.getWidth() / density) / 3;
                                        h1 = (playBitmap.getHeight() / density) / 2.5;

                                        double w2 = (x1 + w1);
                                        double h2 = (y2 - h1);

                                        final Rect closeRect = new Rect(x1, y2, w2, h2);
                                        drawBitmapOnPDF(closeBitmap, closeRect, page, mediaObject.getTarget());

                                        //Add invisible Link annot to close video
                                        MediaObject closeMediaObject = MediaObject.fromString(mediaObject.toString());
                                        if(closeMediaObject != null)
                                        {
                                            closeMediaObject.setMediaType("VIDEOCLOSE");
                                            closeMediaObject.setX(x1);
                                            closeMediaObject.setY(y1);
                                            closeMediaObject.setWidth(x2 - x1);
                                            closeMediaObject.setHeight(y2 - y1);

                                            Action act = Action.e(doc, closeMediaObject.toString());
                                            closeLinkAnnot = Link.G(doc, closeRect, act);
                                            closeLinkAnnot.F(mediaObject.getTarget());
                                            page.c(closeLinkAnnot);
                                        }
                                    }
                                }
                            } else if ("LINK".equalsIgnoreCase(mediaObject.getMediaType()))
                            {
                                if (mediaObject.getTarget() != null && mediaObject.getTarget().contains("liveadvert=yes"))
                                {
                                    renderLiveAdvert(mediaObject, page, rect);
                                } else
                                {
                                    renderLink(mediaObject, page, rect);
                                }
                            } else if ("ARTICLE".equalsIgnoreCase(mediaObject.getMediaType())) {
                                renderArticle(mediaObject, page, rect);
                            }

                            Annot.a_2 annotBorder = linkAnnot.g();
                            annotBorder.d(0);
                            linkAnnot.z(annotBorder);

                            // Add the link to the doc
                            if (page.r() && doc != null && viewCtrl != null)
                            {
                                page.c(linkAnnot);
                                if(closeLinkAnnot != null) page.c(closeLinkAnnot);
                            }
                        }

                        // The flag is set after the annotations are attempted, so this object is
                        // skipped if it is ever queued again.
                        renderFlags.put(mediaObject.hashCode(), true);
                    }

                    if (!isFinished)
                    {
                        synchronized (adServeList)
                        {
                            ArrayList<MediaObject> list = adServeList.get(mediaObject.getPageNumber());
                            if (list == null)
                            {
                                list = new ArrayList<>();
                                adServeList.put(mediaObject.getPageNumber(), list);
                            }

                            list.add(mediaObject);

                            onMediaObjectServed(context, mediaObject);
                        }
                    }
                }
            }
        } catch (Throwable e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Tells the loader to start rendering the links on the specified page
     */
    @Override
    public void renderPage(int pnum)
    {
        // Moves every queued object of the page into the render queue and starts the render loop.
        // The objectQueues lock is held around the objectRenderQueue lock, so callers taking both
        // must use the same order.
        try
        {
            if (!isFinished && doc != null)
            {
                synchronized (objectQueues)
                {
                    LinkedList<MediaObject> objectList = objectQueues.get(pnum);
                    synchronized (objectRenderQueue)
                    {
                        // Fill the render queue
                        while (objectList != null && objectList.size() > 0)
                        {
                            if (!isFinished)
                            {
                                objectRenderQueue.add(objectList.removeFirst());
                            }
                        }

                        tryRenderObject();
                    }
                }
            }
        }catch (Throwable e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Renders the next queued object and reschedules itself until the queue is empty
     */
    protected synchronized void tryRenderObject()
    {
        // Renders at most one object per call, and only when doc.V() returns true, with doc.W()
        // following the render. While objects remain and a handler exists, it reposts itself every
        // 100 ms, so five objects take about half a second before a sixth run finds the queue
        // empty. Then one view refresh is posted if anything was rendered, and the listener is
        // told.
        try
        {
            if (!isFinished && doc != null && viewCtrl != null)
            {
                if (objectRenderQueue.size() > 0)
                {
                    renderInProgress = true;
                    if(doc.V()) {
                        MediaObject mediaObject = objectRenderQueue.removeFirst();
                        // Objects already flagged in renderFlags are taken off the queue without
                        // being drawn again.
                        Boolean val = renderFlags.get(mediaObject.hashCode());
                        if (val == null || !val)
                        {
                            renderObject(mediaObject);
                        }
                        doc.W();
                    }

                    // The repost happens even when doc.V() returned false, so the same object is
                    // tried again on the next run.
                    if (handler != null)
                    {
                        //Run every 100 milliseconds until all links have been rendered
                        handler.postDelayed(this::tryRenderObject, 100);
                    }
                } else
                {
                    if (renderInProgress)
                    {
                        PSThreadManager.getInstance().submitOnUiThread(() ->
                        {
                            try
                            {
                                if (!isFinished && viewCtrl != null)
                                {
                                    // The refresh is posted to the UI thread because this method
                                    // may run on other threads through the download callbacks.
                                    viewCtrl.update(true);
                                    viewCtrl.waitForRendering();
                                }
                            } catch (Throwable e)
                            {
                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                contentException.setInternalException(e);
                                ReaderManager.reportError(contentException);
                            }
                        });
                        // The flag is cleared as soon as the refresh is posted, not after it runs,
                        // so the next empty pass does not post a second refresh.
                        renderInProgress = false;
                    }

                    if (renderingFinishedListener != null)
                    {
                        renderingFinishedListener.renderingFinished();
                    }
                }
            }
        }catch (Throwable e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Updates an object with a bitmap filepath and renders the page if it is ready.
     */
    protected void updateObject(MediaObject mediaObject, List<MediaObject> list, String url)
    {
        // Records the picture for an object, marks it ready, and makes its single report; the page
        // renders only when every object is flagged and the pending count reaches zero.
        if (!isFinished)
        {
            mediaObject.setBitmapFile(url);
            // The page number was set when the object was queued, so a late download after a page
            // change keeps its own page.
            mediaObject.setReadyToRender(true);

            boolean ready = true;
            // The flags are checked here and again by isReadyToRender, which also consumes one
            // pending report.
            for (MediaObject element : list)
            {
                if (!element.isReadyToRender())
                {
                    ready = false;
                    break;
                }
            }

            // isReadyToRender is called first so that its count drops even when the local check
            // already failed; swapping the operands would skip the count and stall the page.
            if (isReadyToRender(list) && ready)
            {
                renderPage(mediaObject.getPageNumber());
            }
        }
    }

    /**
     * Loads a list of media objects into the loader, renders them when all of the files for rendering are downloaded.
     */
    @Override
    public void load(int pageNum, List<MediaObject> objList)
    {
        // Stores the list, makes this page current and processes it at once; a later load for
        // another page moves pnum and resets semiphoreCheck.
        try
        {
            // Store list for later
            objectMap.put(pageNum, objList);
            pnum = pageNum;

            processList();
        } catch (Throwable e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }
}
