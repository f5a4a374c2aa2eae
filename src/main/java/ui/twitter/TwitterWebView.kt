/*
 * Wraps the given markup in a full HTML page and shows it in a WebView created inside Compose.
 */
package ui.twitter

import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

/** An embedded tweet: the article's embed markup shown in a web view with its scripts on. */
@Composable
fun TwitterWebView(body: String) {
    // The viewport tag makes the page as wide as the device, so the embed is laid out at screen
    // width rather than at a desktop width.
    val html = "<html><head><meta name='viewport' content='width=device-width, initial-scale=1' /></head>" +
        "<body>$body</body></html>"
    AndroidView(
        modifier = Modifier.padding(16.dp),
        factory = { context ->
            WebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Embed markup needs its scripts to render, and DOM storage is turned on for
                // scripts that use it.
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                webChromeClient = WebChromeClient()
                webViewClient = WebViewClient()
                // With a null base URL, the page has no origin of its own. The factory runs only
                // when the view is first created, so html is read at that moment.
                loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
            }
        }
    )
}
