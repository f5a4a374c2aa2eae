/*
 * A radio group that, when bolding is on, shows the checked button in bold and sets the previously
 * checked button back to the regular font. After that it notifies one external listener with the
 * new checked id. The constructor loads the two fonts and installs the group's own
 * OnCheckedChangeListener. Callers should use addChangeListener, because calling
 * setOnCheckedChangeListener replaces the bolding logic. previousCheckedItem carries state from
 * one check change to the next, and failures are reported through NewsstandManager.
 */
package com.sollario.readerui.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.res.ResourcesCompat
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager

open class PSCustomRadioGroup : RadioGroup {
    companion object {
        val TAG: String = PSCustomRadioGroup::class.java.simpleName
    }

    /**
     * Read on every check change, so calling shouldBoldChecked affects only later changes and
     * leaves a button that is already bold as it is.
     */
    protected open var shouldBoldCheckedItem = true
    /**
     * Only one listener is kept; a second addChangeListener call replaces the first.
     */
    protected open var changeListener: ((id: Int) -> Unit)? = null
    /**
     * The button bolded last, so the next change can restore its font. It is null until the first
     * check change.
     */
    protected open var previousCheckedItem: RadioButton? = null
    /**
     * Stays null if the context is null or the font lookup fails, which sends the listener to its
     * fallback branch.
     */
    protected open var regularTypeface: Typeface? = null
    protected open var boldTypeface: Typeface? = null

    open fun addChangeListener(externalListener: (id: Int) -> Unit) {
        changeListener = externalListener
    }

    open fun shouldBoldChecked(boldTypeface: Boolean) {
        shouldBoldCheckedItem = boldTypeface
    }

    /**
     * Fonts must be loaded before any check change, since the listener decides between its two
     * branches by whether both fonts are non-null.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        try {
            if (context != null) {
                regularTypeface = ResourcesCompat.getFont(context, R.font.ps_fonts_default)
                boldTypeface = ResourcesCompat.getFont(context, R.font.ps_fonts_default_bold)
            }
            // Add listener to checked change
            setOnCheckedChangeListener { group, index ->
                try {
                    // index is the checked button's view id, not its position. When the check is
                    // cleared it is -1, findViewById finds no RadioButton, and only the external
                    // listener runs.
                    if (shouldBoldCheckedItem) {
                        val radioButton = findViewById<View?>(index)
                        if (radioButton is RadioButton) {
                            // Use the loaded fonts if both exist, otherwise bold the button's own typeface
                            if (regularTypeface != null && boldTypeface != null) {
                                previousCheckedItem?.typeface = regularTypeface
                                radioButton.setTypeface(boldTypeface, Typeface.BOLD)
                            } else {
                                previousCheckedItem?.typeface = regularTypeface
                                // In the fallback branch, the button's current typeface is saved
                                // as the regular one before it is bolded, so the next change
                                // restores this button with that saved typeface.
                                regularTypeface = radioButton.typeface
                                radioButton.setTypeface(radioButton.typeface, Typeface.BOLD)
                            }
                            previousCheckedItem = radioButton
                        }
                    }
                    // Called whether or not bolding is on, and after the fonts are updated.
                    changeListener?.invoke(index)
                } catch (throwable: Throwable) {
                    val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    contentException.setInternalException(throwable)
                    NewsstandManager.reportError(contentException)
                }
            }
        } catch (throwable: Throwable) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(throwable)
            NewsstandManager.reportError(contentException)
        }
    }
}
