/* Stand-in for the Adobe Experience Platform Mobile SDK core (no registry serves it): a completion callback. */
package com.adobe.marketing.mobile;

public interface AdobeCallback<T> {
    void call(T value);
}
