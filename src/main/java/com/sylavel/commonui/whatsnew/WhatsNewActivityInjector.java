/*
 * Lets a component inject dependencies into a WhatsNewActivity instance.
 */
package com.sylavel.commonui.whatsnew;

public interface WhatsNewActivityInjector {
    void injectWhatsNewActivity(WhatsNewActivity whatsNewActivity);
}
