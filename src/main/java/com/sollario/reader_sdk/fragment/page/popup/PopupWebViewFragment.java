package com.sollario.reader_sdk.fragment.page.popup;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollario.reader_sdk.fragment.WebViewFragment;

/**
 * The web view of a popup article. The article's own buttons open infinity:// links
 * (TEXTTOSPEECH, PRINT, SHARE) that go to the article interaction listener; the article's text
 * size is the one saved in the user preferences.
 */
public class PopupWebViewFragment extends WebViewFragment {

    private static final String SCHEME = "infinity://";

    protected PopupPageFragment.ArticleInteractionListener mArticleInteractionListener;

    public void setArticleInteractionListener(PopupPageFragment.ArticleInteractionListener listener) {
        mArticleInteractionListener = listener;
    }

    @Override
    protected boolean handleUrl(String url) {
        // The scheme is matched case-insensitively. Any other link returns false, and the web view
        // loads it.
        if (url == null || !url.regionMatches(true, 0, SCHEME, 0, SCHEME.length())) {
            return false;
        }
        String command = url.substring(SCHEME.length());
        if (mArticleInteractionListener != null) {
            if ("TEXTTOSPEECH".equalsIgnoreCase(command)) {
                mArticleInteractionListener.textToSpeech();
            } else if ("PRINT".equalsIgnoreCase(command)) {
                mArticleInteractionListener.print();
            } else if ("SHARE".equalsIgnoreCase(command)) {
                mArticleInteractionListener.share();
            }
        }
        return true;
    }

    /** Sets the article's body text to the saved text size. */
    public void adjustFontSize() {
        // Does nothing before the view exists or after it is destroyed.
        if (mWebView == null || getActivity() == null) return;
        SharedPreferences prefs = getActivity().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        // Keeps only letters, digits, "." and "%", so a stored value cannot break out of the
        // quoted script string: "18px';x" becomes "18pxx". The default is "26px".
        String size = prefs.getString("article_text_size_key", "26px").replaceAll("[^0-9a-zA-Z.%]", "");
        mWebView.evaluateJavascript("document.body.style.fontSize='" + size + "';", null);
    }
}
