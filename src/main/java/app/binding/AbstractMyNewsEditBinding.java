/*
 * Holds the views of a layout with a button, a clickable container, a styled text view and a
 * toolbar, and declares how a click listener is handed to them. A subclass passes every view to
 * the constructor, which keeps four of them as public fields. The subclass implements
 * setClickListener by storing the listener in clickListener and applying it on its next binding
 * pass.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.sylavel.api.article.views.CustomFontTextView;

public abstract class AbstractMyNewsEditBinding extends ViewDataBinding {
	@NonNull
	public final Button button;

	@NonNull
	public final LinearLayout container;

	@NonNull
	public final CustomFontTextView textView;

	@NonNull
	public final Toolbar toolbar;

	/**
	 * Listener from the last setClickListener call, read by the subclass when it applies bindings;
	 * it may be null.
	 */
	protected View.OnClickListener clickListener;

	protected AbstractMyNewsEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
			Button button, CustomFontTextView haveAccount,
			ImageView imageviewBackground, ImageView imageviewMynewsLogo, LinearLayout container,
			CustomFontTextView textView, Toolbar toolbar) {
		super(_bindingComponent, _root, _localFieldCount);
		this.button = button;
		this.container = container;
		this.textView = textView;
		this.toolbar = toolbar;
	}

	/**
	 * Sets the click listener for the button and the container.
	 */
	public abstract void setClickListener(
			@Nullable View.OnClickListener clickListener);
}
