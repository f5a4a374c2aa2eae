/*
 * Declares sharing a subject, body and URL, optionally with a title and a display asset URI, and
 * sending an email, plus switches for masking shared URLs. The overloads differ only in which of
 * these parts the caller supplies.
 */
package com.sollario.reader_sdk.component.sharing;

import android.content.Context;
import android.net.Uri;

public interface ISharingManager {

    void share(Context context, String subject, String url);
    void share(Context context, String subject, String body, String url);
    void share(Context context, String subject, String body, String url, Uri shareDisplayAssetUri);
    void email(Context context, String to, String subject, String body);
    void share(Context context, String subject, String body, String url, String title);
    void share(Context context, String subject, String body, String url, String title, Uri shareDisplayAssetUri);
    void email(Context context, String email, String subject, String body, String title);
    void enableUrlMasking(boolean enable);
    void setUrlMask(String urlMask);
}
