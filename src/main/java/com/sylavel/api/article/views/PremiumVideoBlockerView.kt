/*
 * Shows a blocker over premium video: bind copies the model's title and duration into the inflated
 * layout and sends subscribe and login taps to the model's optional callbacks.
 */
package com.sylavel.api.article.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.PremiumVideoBlockerBinding
import app.premium.PremiumVideoBlockerModel

class PremiumVideoBlockerView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    // Inflation attaches the layout to this view, so the bound views become its children.
    private var binding = PremiumVideoBlockerBinding.inflate(LayoutInflater.from(context), this, true)

    private fun onPrimaryClicked(model: PremiumVideoBlockerModel, v: View) {
        model.subscribeCtaCallback?.invoke()
    }

    private fun onSecondaryClicked(model: PremiumVideoBlockerModel, v: View) {
        model.loginCtaCallback?.invoke()
    }

    fun bind(model: PremiumVideoBlockerModel) {
        binding.titleText.text = model.title
        binding.durationText.text = model.videoDuration
        // Each bind replaces both listeners, so taps reach the last bound model; a null callback
        // makes a tap do nothing.
        binding.subscribeButton.setOnClickListener { onPrimaryClicked(model, it) }
        binding.loginButton.setOnClickListener { onSecondaryClicked(model, it) }
    }
}
