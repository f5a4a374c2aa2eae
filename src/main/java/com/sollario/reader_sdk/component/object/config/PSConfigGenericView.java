/*
 * Describes one screen's chrome: an optional menu, floating menu, header and footer, plus view
 * settings. getCachableImages asks each of those parts for its own image list and merges the
 * results. PSConfig reaches these lists through this method, and PSConfigGenericReader inherits it
 * unchanged.
 */
package com.sollario.reader_sdk.component.object.config;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.io.Serializable;
import java.util.ArrayList;

public class PSConfigGenericView implements Serializable {

    private static final String TAG = PSConfigGenericView.class.getSimpleName();

    /**
     * Typed concretely, unlike header, footer and menu, which are interfaces.
     */
    public PSConfigFloatingMenu floatingMenu;
    public IConfigNavigationBar footer;
    public IConfigNavigationBar header;
    public IConfigMenu menu;
    /**
     * PSConfigGenericReader casts this to PSConfigGenericReaderSettings, so reader views need that
     * subclass here.
     */
    public PSConfigGenericViewSettings settings;

    /**
     * Collects menu, floating menu, header and footer images in that order, skipping absent parts
     * and null results. For example, a menu with [m] and a footer with [f, g] give [m, f, g]. Any
     * Throwable is reported through ReaderManager and yields null rather than a partial list.
     */
    public ArrayList<String> getCachableImages() {
        try {
            ArrayList<String> cacheableImages = new ArrayList<>();
            if (this.getMenu() != null) {
                ArrayList<String> menuImages = this.getMenu().getCachableImages();
                if (menuImages != null) cacheableImages.addAll(menuImages);
            }
            if (this.getFloatingMenu() != null) {
                ArrayList<String> floatingMenuImages = this.getFloatingMenu().getCachableImages();
                if (floatingMenuImages != null) cacheableImages.addAll(floatingMenuImages);
            }
            if (this.getHeader() != null) {
                ArrayList<String> headerImages = this.getHeader().getCachableImages();
                if (headerImages != null) cacheableImages.addAll(headerImages);
            }
            if (this.getFooter() != null) {
                ArrayList<String> footerImages = this.getFooter().getCachableImages();
                if (footerImages != null) cacheableImages.addAll(footerImages);
            }
            cacheableImages.trimToSize();
            return cacheableImages;
        }
        catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
        return null;
    }
    public PSConfigFloatingMenu getFloatingMenu() {
        return floatingMenu;
    }

    public IConfigNavigationBar getFooter() {
        return footer;
    }

    public IConfigNavigationBar getHeader() {
        return header;
    }

    public IConfigMenu getMenu() {
        return menu;
    }

    public PSConfigGenericViewSettings getSettings() {
        return settings;
    }

    public void setFloatingMenu(PSConfigFloatingMenu menu) {
        floatingMenu = menu;
    }

    public void setFooter(IConfigNavigationBar navBar) {
        footer = navBar;
    }

    public void setHeader(IConfigNavigationBar navBar) {
        header = navBar;
    }

    public void setMenu(IConfigMenu menu) {
        this.menu = menu;
    }

    public void setSettings(PSConfigGenericViewSettings settings) {
        this.settings = settings;
    }


}
