package app.models

/** The state a web-view composable keeps across recompositions (TikTokWebView holds one). */
class WebViewState
