package com.sollario.reader_sdk.fragment.page.edition;

import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.reader.overlays.IOverlayLoaderFactory;
import com.sollario.reader_sdk.component.reader.overlays.overlayloader.IOverlayLoader;
import com.sollario.reader_sdk.fragment.page.PageFragment;

/**
 * A page of an edition, with overlays (links, media, adverts) drawn over it by an overlay loader
 * that the reader hands in through its factory.
 *
 * @param <T> the content a page shows
 */
public abstract class EditionPageFragment<T extends IContent> extends PageFragment {

    public abstract void setOverlayLoaderFactory(IOverlayLoaderFactory factory);

    /**
     * The loader that draws this page's overlays.
     */
    public abstract IOverlayLoader getOverlayLoader();

    /** Loads the overlays of both pages of a group. */
    public abstract void loadOverlays(PageGroup content);

    /** Loads the overlays of one page, shown as page pageNum of the view. */
    public abstract void loadOverlays(ReaderPage page, int pageNum);

    /** Loads the overlays of the page group this fragment shows; nothing before it is loaded. */
    public void loadOverlays() {
        // Does nothing until the page's content has been set.
        if (mContent != null) {
            loadOverlays(mContent);
        }
    }

    /** Whether the fragment shows two pages side by side. */
    public boolean isDoublePageSpread() {
        // False until the content has been set.
        return mContent != null && mContent.isDualPage();
    }
}
