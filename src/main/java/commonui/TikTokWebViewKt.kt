/*
 * Shows an HTML fragment in an Android WebView inside Compose. The fragment is wrapped in a page
 * with a viewport, image sizing and a window.ndm object. createWebView makes and loads a WebView
 * for that page, and AndroidView places it in a LinearLayout. The WebViewClient sends every link
 * tap to an external app instead of loading it in place. When the composable leaves, the WebView
 * is destroyed and its container emptied.
 */
package commonui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.models.WebViewState
import java.io.IOException

@Composable
fun TikTokWebView(body: String) {
    val state = remember { WebViewState() }
    val ssl = remember { mutableStateOf(true) }
    val root = isSystemInDarkTheme()
    // The wrapped page is rebuilt only when body changes, and the new page text gives
    // createWebView a new key.
    val displayBody = remember(body) {
        mutableStateOf<String?>(
            """
        <html>
          <head>
            <meta name='viewport' content='width=device-width, initial-scale=1, user-scalable=yes' />
            <style>
              img { max-width: 100%; }
              .snapchat { min-height: 400px; border: 0; width: 100%; }
            </style>
          </head>
          <script>
            window.ndm = window.ndm ? window.ndm: {};
          </script>
        
          <body>$body</body>
        </html>
    """.trimIndent()
        )
    }
    val layoutRef = remember { Ref<LinearLayout>() }
    val displayState = displayBody.value

    // The wrapper markup keeps the page non-empty even when body is empty, so the box is still
    // shown.
    if (displayState?.isNotEmpty() == true) {
        Box(
            modifier = Modifier
                .wrapContentSize()
                .padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            val webView = createWebView(LocalContext.current, displayBody, root)

            // Destroys the WebView when it leaves composition or is replaced by one for a new
            // page.
            DisposableEffect(webView) {
                onDispose {
                    webView.destroy()
                }
            }
            // Removes the WebView from its container when the effect is disposed.
            DisposableEffect(layoutRef) {
                onDispose {
                    layoutRef.value?.removeAllViews()
                }
            }

            // AndroidView runs its factory only once per instance, so keying on the WebView makes
            // a new WebView get its own container.
            key(webView) {
                AndroidView(
                    factory = { context ->
                        LinearLayout(context).also {
                            it.orientation = LinearLayout.VERTICAL
                            layoutRef.value = it
                            it.addView(webView)
                        }
                    },
                )
            }
        }
    }
}

fun getWebViewClient(context: Context): WebViewClient {
    return createWebViewClient(context)
}

private fun createWebViewClient(context: Context) =
    object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {}

        // Every navigation is handed off, first to a fixed app package and then to any activity
        // that can view the URI. It returns true in every case, so the WebView itself never
        // follows a link.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (request != null && request.url != null) {
                val uri = request.url
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.setPackage("com.zhiliaoapp.musically")
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    if (intent.resolveActivity(context.packageManager) != null) {
                        context.startActivity(intent)
                    }
                } catch (e: IOException) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
            }
            return true
        }
    }

@Composable
private fun createWebView(context: Context, body: MutableState<String?>, isDarkTheme: Boolean): WebView {
    // The WebView is keyed on the page text: recomposition reuses it, and a new WebView is created
    // and loaded only when the text changes.
    return remember(body.value) {
        WebView(context)
            .apply {
                layoutParams =
                    ViewGroup
                        .LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )

                // Also deletes the disk cache, so each new WebView starts without cached
                // resources.
                clearCache(true)

                setScrollContainer(true)

                webChromeClient = WebChromeClient()

                webViewClient =
                    getWebViewClient(context)

                setLayerType(View.LAYER_TYPE_HARDWARE, null)

                with(settings) {
                    // The page loads under an https base URL, and this setting blocks http
                    // resources inside it.
                    mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

                    javaScriptEnabled = true
                    // Sends this fixed mobile user agent in place of the WebView default.
                    userAgentString =
                        "Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20)" +
                            " AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17"
                    domStorageEnabled = true
                    loadsImagesAutomatically = true
                    defaultTextEncodingName = "UTF-8"
                    layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
                    useWideViewPort = false
                    setSupportZoom(false)
                }
                scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY

                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                // Relative URLs in the fragment resolve against the fixed https origin; the
                // history URL is left null.
                loadDataWithBaseURL(
                    "https://www.tiktok.com",
                    body.value,
                    "text/html",
                    "utf-8",
                    null
                )
            }
    }
}
