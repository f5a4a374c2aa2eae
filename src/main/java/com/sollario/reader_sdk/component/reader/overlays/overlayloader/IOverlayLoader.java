/*
 * Declares calls that take a page number with its media objects, draw one object or one page, and
 * cancel, pause, resume or destroy the loader.
 */
package com.sollario.reader_sdk.component.reader.overlays.overlayloader;

import com.sollario.reader_sdk.component.object.content.MediaObject;
import java.util.List;

public interface IOverlayLoader {

    void add(int pageNumber, List<MediaObject> list);
    void cancel();
    void onDestroy();
    void onPause();
    void onResume();
    void renderObject(MediaObject mediaObject);
    void renderPage(int pnum);
    void load(int pageNum, List<MediaObject> objList);
}
