/*
 * Holds the message bar's message text and action button from view_message_bar. Subclasses store
 * the value passed to setClickListener in clickListener and apply it on their next binding pass.
 * The inflate methods create the binding through the data-binding library.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smedia.newspaper.ncntnews.R;

public abstract class MessageBarBinding extends ViewDataBinding {
	@NonNull
	public final TextView actionButton;

	@NonNull
	public final TextView messageText;

	/**
	 * Listener from the last setClickListener call, read during the binding pass; it is null until
	 * one is set.
	 */
	protected View.OnClickListener clickListener;

	protected MessageBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
			TextView actionButton, TextView messageText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.actionButton = actionButton;
		this.messageText = messageText;
	}

	/**
	 * Sets the listener for the action button, which is hidden while no listener is set.
	 */
	public abstract void setClickListener(
			@Nullable View.OnClickListener clickListener);

	@NonNull
	public static MessageBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot) {
		// Delegates with the default component from DataBindingUtil.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static MessageBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot, @Nullable Object bindingComponent) {
		// Inflates view_message_bar, attaching it to root only when attachToRoot is true.
		return (MessageBarBinding)ViewDataBinding.<MessageBarBinding>inflateInternal(inflater, R.layout.view_message_bar, root, attachToRoot, bindingComponent);
	}
}
