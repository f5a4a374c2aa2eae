/*
 * Applies fonts and the click listener to the message bar's views. invalidateAll sets bit 0x2,
 * which makes the next executeBindings load both fonts; setClickListener sets bit 0x1. Either bit
 * re-applies the listener, the button's visibility, the message's gravity and its start padding.
 * The listener reaches the button through one reused MessageBarClickWrapper, whose target is
 * swapped on each pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.peltavio.ViewBindingAdapters;

import com.sylavel.handset.view.MessageBarLayout;
import com.smedia.newspaper.ncntnews.R;

public class MessageBarBindingImpl extends MessageBarBinding {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

	@Nullable
	private static final SparseIntArray viewsWithIds = null;

	/**
	 * Created for the first non-null listener and reused after that.
	 */
	@Nullable
	private MessageBarClickWrapper clickWrapper;

	// views
	@NonNull
	private final MessageBarLayout messageBarLayout;

	// dirty bits
	private long dirtyFlags = -1L;
	public MessageBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object value) {
		boolean variableSet = true;
		// Only variable id 5 is handled. Its value must be a View.OnClickListener or null, and any
		// other id returns false.
		if (5 == variableId) {
			setClickListener((View.OnClickListener) value);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setClickListener(@Nullable View.OnClickListener clickListener) {
		// Stores the listener before marking bit 0x1, so the pass that requestRebind schedules
		// reads the new value.
		this.clickListener = clickListener;
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(5);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		int bmessageTextAndroidGravityAndroidGoneIntDimenMessagebarTextPaddingJavaLangObjectHackline0Hackline0Hackline8388659 = 0;
		int bactionButtonAndroidGoneJavaLangObjectNullInt0VISIBLEInt8 = 0;
		View.OnClickListener clickListener = this.clickListener;
		MessageBarClickWrapper clickListenerOnActionClickMessageBarBindingImpl = null;
		float dimenMessagebarTextPadding = 0;
		boolean clickListenerNull = false;

		// Mask 0x3 covers both a listener change and a full invalidate, so the constructor's first
		// pass also lays out the no-listener case.
		if ((dirtyFlags & 0x3L) != 0) {
			if (clickListener != null) {
				clickListenerOnActionClickMessageBarBindingImpl = (clickWrapper == null) ? (clickWrapper = new MessageBarClickWrapper()) : clickWrapper;
				clickListenerOnActionClickMessageBarBindingImpl = clickListenerOnActionClickMessageBarBindingImpl.wrapListener(clickListener);
			}

			clickListenerNull = (clickListener) == (null);
			if (clickListenerNull) {
				dirtyFlags |= 0x8L | 0x20L | 0x80L;
			} else {
				dirtyFlags |= 0x4L | 0x10L | 0x40L;
			}
			// Without a listener the action button is hidden and the message is centred with padding
			bactionButtonAndroidGoneJavaLangObjectNullInt0VISIBLEInt8 = ((clickListenerNull) ? (View.GONE) : (View.VISIBLE));
			// With a listener, the button is VISIBLE, start padding is 0 and gravity is TOP|START.
			// Without one, the padding is the messagebar_text_padding dimension in pixels.
			dimenMessagebarTextPadding = ((clickListenerNull) ? (messageText.getResources().getDimension(R.dimen.messagebar_text_padding)) : (0.0f));
			bmessageTextAndroidGravityAndroidGoneIntDimenMessagebarTextPaddingJavaLangObjectHackline0Hackline0Hackline8388659 = ((clickListenerNull) ? (Gravity.CENTER) : (Gravity.TOP | Gravity.START));
		}

		if ((dirtyFlags & 0x2L) != 0) {
			// Fonts depend only on string resources, so they are set on a full invalidate and not
			// when the listener changes.
			ViewBindingAdapters.setCustomFont(this.actionButton, this.actionButton.getResources().getString(R.string.font_guardian_medium));
			ViewBindingAdapters.setCustomFont(this.messageText, this.messageText.getResources().getString(R.string.font_roboto_regular));
		}

		if ((dirtyFlags & 0x3L) != 0) {
			// A null listener never reaches the wrapper and leaves the local null, so any earlier
			// handler is cleared.
			this.actionButton.setOnClickListener(clickListenerOnActionClickMessageBarBindingImpl);
			this.actionButton.setVisibility(bactionButtonAndroidGoneJavaLangObjectNullInt0VISIBLEInt8);
			this.messageText.setGravity(bmessageTextAndroidGravityAndroidGoneIntDimenMessagebarTextPaddingJavaLangObjectHackline0Hackline0Hackline8388659);
			androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.messageText, dimenMessagebarTextPadding);
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return (dirtyFlags != 0);
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x2L;
		}
		requestRebind();
	}

	/**
	 * Slot 0 is the MessageBarLayout root, slot 1 the message and slot 2 the action button; with
	 * no id map, all three are found by tag.
	 */
	private MessageBarBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
		super(bindingComponent, root, 0
			, (TextView) bindings[2]
			, (TextView) bindings[1]
			);
		this.messageBarLayout = (MessageBarLayout) bindings[0];
		this.messageBarLayout.setTag(null);
		this.actionButton.setTag(null);
		this.messageText.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldChangeId) {
		return false;
	}

	public static class MessageBarClickWrapper implements View.OnClickListener {
		private View.OnClickListener listener;

		public MessageBarClickWrapper wrapListener(View.OnClickListener listener) {
			this.listener = listener;
			// Returns null for a null listener, so the result can go straight to
			// setOnClickListener to clear it.
			return (listener == null) ? null : this;
		}

		@Override
		public void onClick(View view) {
			// Forwards to the current target; the binding installs this wrapper only after a
			// non-null target is set.
			this.listener.onClick(view);
		}
	}
}
