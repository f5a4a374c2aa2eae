package app.models

/**
 * The state a composed web view keeps across recompositions (remembered by its composable).
 */
class WebViewState
