package app.article.web

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/** A web page (e.g. an embedded video player) at url, shown in a web view with JavaScript on. */
@Composable
fun WebContent(modifier: Modifier = Modifier, url: String) {
    // The factory loads url once; on recomposition the page reloads only when url has changed.
    AndroidView(
        modifier = modifier,
        factory = { context ->
            WebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                // Keeps followed links inside this view.
                webViewClient = WebViewClient()
                loadUrl(url)
            }
        },
        update = { if (it.url != url) it.loadUrl(url) }
    )
}
