package com.sollario.reader_sdk.component.reader.overlays;

import com.sollario.reader_sdk.component.reader.overlays.overlayloader.IOverlayLoader;

/**
 * Makes the overlay loader each PDF page draws its overlays with.
 */
public interface IOverlayLoaderFactory {

    /**
     * Each PDF page asks here for the loader it draws its overlays with.
     */
    IOverlayLoader getOverlayLoader();
}
