/*
 * Builds Android share and email chooser intents from subject, body and URL text. The shorter
 * overloads fill the missing arguments with empty strings and delegate to the full forms. Plain
 * text goes through an ACTION_SEND intent, while the variant that takes an image Uri uses
 * ShareCompat and attaches the stream. Before a URL is placed in the text, maskUrl may rewrite it
 * onto a mask host when enableUrlMasking has turned masking on. Every share and email method
 * catches any Throwable and reports it through ReaderManager.reportError rather than throwing.
 */
package com.sollario.reader_sdk.component.sharing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.ShareCompat;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.downloads2.PSEndpointManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.net.URL;

public class PSSharingManager extends BaseManager implements ISharingManager {

    private static final String TAG = PSSharingManager.class.getSimpleName();
    /**
     * While false, maskUrl returns its input unchanged.
     */
    protected boolean isUrlMasked = false;
    /**
     * Empty means the mask has not been set yet, so maskUrl loads it from a string resource on
     * first use and keeps it here.
     */
    protected String urlMask = "";

    public PSSharingManager(IReaderManager readerManager) {
        super(readerManager);
    }

    @Override
    public void share(Context context, String subject, String url) {
        try {
            // With an empty body the shared text is only the (possibly masked) URL, and the
            // subject travels only as EXTRA_SUBJECT.
            share(context, subject, "", url , "");
        }
        catch (Throwable throwable){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void share(Context context, String subject, String body, String url) {
        try {
            share(context, subject, body, url, "");
        }
        catch (Throwable throwable){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
        }
    }


    @Override
    public void share(Context context, String subject, String body, String url, Uri shareDisplayAssetUri) {
        try {
            // Passes an empty title, so the chooser falls back to the share_via_title resource.
            share(context, subject, body, url, "", shareDisplayAssetUri);
        }
        catch (Throwable throwable){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void email(Context context, String to, String subject, String body) {
        try {
            // An empty title makes the five-argument form use the email_via_title resource.
            email(context, to, subject, body, "");
        }
        catch (Throwable throwable){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void share(Context context, String subject, String body, String url, String title) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // A null url, body or title throws NullPointerException here or below, and the catch
            // reports it without showing a chooser.
            if (!url.isEmpty()) {
                url = maskUrl(context, url);
                String shareMsg = url;
                // Example: subject "S", body "B" and URL U give "S\nB\n \nU". With an empty body,
                // the text is U alone.
                if (!body.isEmpty()) shareMsg = subject + "\n" + body + "\n \n" + url;
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
            } else {
                // Without a URL, the body is sent as-is and maskUrl is never called.
                shareIntent.putExtra(Intent.EXTRA_TEXT, body);
            }
            if (!title.isEmpty()) {
                context.startActivity(Intent.createChooser(shareIntent, title));
            } else {
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_via_title)));
            }
        }
        catch (Throwable throwable){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void share(Context context, String subject, String body, String url, String title, Uri shareDisplayAssetUri) {
        try {
            ShareCompat.IntentBuilder builder = new ShareCompat.IntentBuilder(context);
            if (shareDisplayAssetUri != null) {
                // When an image Uri is given, the type is image/jpeg and the text is sent
                // alongside the stream.
                builder.setType("image/jpeg");
                builder.setStream(shareDisplayAssetUri);
            } else {
                builder.setType("text/plain");
            }
            if (!url.isEmpty()) {
                url = maskUrl(context, url);
                // Example: subject "S", body "B" and URL U give "S\n\nB\n \nU", while an empty
                // body gives "S\n\nU". An empty subject still leaves the leading "\n\n".
                String shareMsg = (subject.isEmpty() ? "" : subject + "\n\n");
                if (!body.isEmpty())
                    shareMsg = shareMsg.trim() + "\n\n" + body + "\n \n" + url;
                else
                    shareMsg = shareMsg.trim() + "\n\n" + body.trim() + url;
                builder.setText(shareMsg);
            } else {
                builder.setText(body);
            }
            // The subject is set as EXTRA_SUBJECT whether or not it already appears in the text.
            builder.setSubject(subject);
            // TextUtils.isEmpty accepts a null title here, unlike the title.isEmpty() check in the
            // text-only overload.
            builder.setChooserTitle(TextUtils.isEmpty(title) ? context.getString(R.string.share_via_title) : title);
            builder.startChooser();
        } catch (Throwable throwable) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void email(Context context, String email, String subject, String body, String title) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with mailto data limits the chooser to email handlers, and the
            // recipient goes in EXTRA_EMAIL as a one-element array.
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {email});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            if(!title.isEmpty()) {
                context.startActivity(Intent.createChooser(intent, title));
            }
            else{
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.email_via_title)));
            }
        }
        catch (Throwable throwable){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void enableUrlMasking(boolean enable) {
        isUrlMasked = enable;
    }

    /**
     * Example: with mask M and a URL whose path is /p and whose query is q=1, the result is
     * BASE_HTTPS + M + "/p?q=1". The original scheme, host, port and fragment are dropped. A
     * malformed URL throws inside java.net.URL, which is reported, and the input is returned
     * unchanged.
     */
    protected String maskUrl(Context context, String url){
        try {
            if (isUrlMasked) {
                // Loaded lazily and stored in the field, so later calls skip the resource and a
                // later setUrlMask replaces it.
                if (TextUtils.isEmpty(urlMask))
                    urlMask = context.getResources().getString(R.string.reader_share_urlmask);
                // If both the field and the resource are empty, the URL passes through unmasked.
                if (!TextUtils.isEmpty(urlMask)) {
                    URL actualUrl = new URL(url);
                    url = PSEndpointManager.BASE_HTTPS + urlMask + actualUrl.getPath();
                    String query = actualUrl.getQuery();
                    if (!TextUtils.isEmpty(query)) url += "?" + query;
                }
            }
        }
        catch (Throwable throwable){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
        }
        // Returns the rewritten URL on success, otherwise the value the parameter held when the
        // failure or skip happened.
        return url;
    }

    @Override
    public void setUrlMask(String urlMask) {
        // Setting an empty or null mask makes the next masked call reload the resource value.
        this.urlMask = urlMask;
    }
}
