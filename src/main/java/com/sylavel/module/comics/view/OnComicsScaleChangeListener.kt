package com.sylavel.module.comics.view

/**
 * Told about zoom changes of a comic page (ComicPageFragment calls it on its parent view).
 */
interface OnComicsScaleChangeListener {
    /**
     * Called with the new scale factor and focus point, plus the view's height.
     */
    fun onScaleChange(scaleFactor: Float, focusX: Float, focusY: Float, viewHeight: Float)
}
