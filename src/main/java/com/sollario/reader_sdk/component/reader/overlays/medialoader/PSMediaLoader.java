/*
 * Implements IMediaLoader on top of the reader manager. Overlay lists are fetched by the content
 * manager and passed straight to the caller's listener. Opening a media object maps it to an
 * Action, which is sent to the action manager. actionFor picks the action from the object's media
 * type, matched regardless of case, and loadMediaObject tags it with the collection's edition id
 * before notifying. Objects without a type, and links whose target gives no usable page or URI,
 * produce no action, so tapping them does nothing.
 */
package com.sollario.reader_sdk.component.reader.overlays.medialoader;

import android.app.Activity;
import android.text.TextUtils;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderPage;

import java.util.List;

/**
 * Loads a page's overlays through the content manager, and turns a tapped overlay into the
 * reader action that opens what it points to: an article opens its popup, a link its url (or
 * the page it names with "page:N"), audio and video their media, a gallery the image gallery.
 */
public class PSMediaLoader extends BaseManager implements IMediaLoader {

    /**
     * Passed as the source of every action built here.
     */
    private static final String TAG = PSMediaLoader.class.getSimpleName();

    public PSMediaLoader(IReaderManager readerManager) {
        super(readerManager);
    }

    @Override
    public void loadOverlays(ReaderPage page, IContentManager.IContentListListener<List<MediaObject>> listener) {
        // Nothing is done here beyond handing the listener to the content manager, which decides
        // when and how it is called.
        mReaderManager.getContentManager().getOverlays(page, listener);
    }

    @Override
    public void loadMediaObject(Activity activity, MediaObject mediaObject, PageCollection collection, long lastModified) {
        Action action = actionFor(mediaObject);
        // A null action or a missing action manager means the tap is ignored without any error.
        if (action != null && mReaderManager.getActionManager() != null) {
            if (collection != null) {
                // EDITION_GUID is added only when a collection is given, so action handlers may
                // receive actions without it.
                action.addParam(Action.ActionParam.EDITION_GUID, collection.getEditionGuid());
            }
            mReaderManager.getActionManager().notify(action);
        }
    }

    protected Action actionFor(MediaObject mediaObject) {
        if (mediaObject == null || mediaObject.getMediaType() == null) {
            return null;
        }
        String target = mediaObject.getTarget();
        // Upper-casing lets "link", "Link" and "LINK" all match the same case.
        switch (mediaObject.getMediaType().toUpperCase()) {
            case "ARTICLE":
                return new Action(Action.ActionName.OPEN_POPUP, TAG, Action.ActionParam.POPUP_ID, target);
            case "LINK":
                // A target of "page:12" or "page: 12" becomes GOTOPAGE with PAGE_NUM 12, since the
                // five characters of "page:" are cut and the rest is trimmed. A target of "page:x"
                // throws NumberFormatException and yields no action, rather than being opened as a
                // URL.
                if (target != null && target.startsWith("page:")) {
                    try {
                        return new Action(Action.ActionName.GOTOPAGE, TAG, Action.ActionParam.PAGE_NUM, Integer.parseInt(target.substring(5).trim()));
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
                // The seven characters of "mailto:" are dropped, so only the part after the scheme
                // goes into the EMAIL param.
                if (target != null && target.startsWith("mailto:")) {
                    return new Action(Action.ActionName.OPEN_EMAIL, TAG, Action.ActionParam.EMAIL, target.substring(7));
                }
                // Any other non-empty target opens as a URI; a null or empty target yields no
                // action.
                return TextUtils.isEmpty(target) ? null : new Action(Action.ActionName.OPEN_URI, TAG, Action.ActionParam.URI, target);
            case "AUDIO": {
                // Audio opens like a link URI but also carries an audio/mpeg MIME type for the
                // handler.
                Action action = new Action(Action.ActionName.OPEN_URI, TAG, Action.ActionParam.URI, target);
                action.addParam(Action.ActionParam.MIME_TYPE, "audio/mpeg");
                return action;
            }
            // The three video types all open as plain URIs with no MIME type.
            case "VIDEO":
            case "OVIDEO":
            case "VIMEO":
                return new Action(Action.ActionName.OPEN_URI, TAG, Action.ActionParam.URI, target);
            case "GALLERY":
                // Galleries and unknown types carry the whole MediaObject rather than just its
                // target, so the handler can read its other fields.
                return new Action(Action.ActionName.OPEN_GALLERY, TAG, Action.ActionParam.MEDIA_OBJECT, mediaObject);
            default:
                return new Action(Action.ActionName.OPEN_MEDIA_OBJ, TAG, Action.ActionParam.MEDIA_OBJECT, mediaObject);
        }
    }
}
