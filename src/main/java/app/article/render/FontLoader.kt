package app.article.render

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.StringRes

/**
 * Loads the app's fonts from assets/fonts by file name (or by a string resource holding the file
 * name) and keeps each loaded Typeface, so a font file is read once per process. The several
 * method names are the spellings the app's screens call; they all load the same way.
 */
object FontLoader {
    private const val FONT_DIR = "fonts/"
    /**
     * One Typeface per file name for the life of the process. Entries are never removed.
     */
    private val cache = HashMap<String, Typeface>()

    @JvmStatic
    fun getTypeface(context: Context, fontName: String): Typeface = synchronized(cache) {
        // If the file is missing, createFromAsset throws and nothing is cached, so the next call
        // tries again.
        cache.getOrPut(fontName) { Typeface.createFromAsset(context.applicationContext.assets, FONT_DIR + fontName) }
    }

    @JvmStatic
    fun getTypeface(context: Context, @StringRes fontNameRes: Int): Typeface =
        getTypeface(context, context.getString(fontNameRes))

    @JvmStatic
    fun getTypefaceByName(context: Context, fontName: String): Typeface = getTypeface(context, fontName)

    @JvmStatic
    fun load(context: Context, fontName: String): Typeface = getTypeface(context, fontName)

    @JvmStatic
    fun load(context: Context, @StringRes fontNameRes: Int): Typeface = getTypeface(context, fontNameRes)

    @JvmStatic
    fun loadFont(context: Context, fontName: String): Typeface = getTypeface(context, fontName)

    @JvmStatic
    fun loadFont(context: Context, @StringRes fontNameRes: Int): Typeface = getTypeface(context, fontNameRes)

    @JvmStatic
    fun loadFontFromRes(context: Context, @StringRes fontNameRes: Int): Typeface = getTypeface(context, fontNameRes)

    @JvmStatic
    fun loadFontResource(context: Context, @StringRes fontNameRes: Int): Typeface = getTypeface(context, fontNameRes)

    @JvmStatic
    fun loadTypeface(context: Context, fontName: String): Typeface = getTypeface(context, fontName)

    @JvmStatic
    fun loadTypeface(context: Context, @StringRes fontNameRes: Int): Typeface = getTypeface(context, fontNameRes)

    @JvmStatic
    fun typeface(context: Context, fontName: String): Typeface = getTypeface(context, fontName)

    @JvmStatic
    fun typeface(context: Context, @StringRes fontNameRes: Int): Typeface = getTypeface(context, fontNameRes)

    /** `FontLoader[context, R.string.font_x]`; null when there is no context (a detached fragment). */
    operator fun get(context: Context?, @StringRes fontNameRes: Int): Typeface? =
        context?.let { getTypeface(it, fontNameRes) }
}
