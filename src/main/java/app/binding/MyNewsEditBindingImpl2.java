/*
 * Applies fonts, intro text and a shared click listener to the MyNews edit layout. invalidateAll
 * sets bit 0x2, so the next executeBindings sets the button and have-account fonts and the HTML
 * intro title. setClickListener sets bit 0x1, and either bit re-applies the listener. The same
 * wrapped listener goes on both the button and the container, so a tap on either one runs the same
 * callback.
 */
package app.binding;

import android.text.Html;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.peltavio.ViewBindingAdapters;

import com.sylavel.api.article.views.CustomFontTextView;
import com.smedia.newspaper.ncntnews.R;

public class MyNewsEditBindingImpl2 extends AbstractMyNewsEditBinding {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

	@Nullable
	private static final SparseIntArray viewsWithIds;
	static {
		// Slots 5 to 8 are found by id. Slots 0 to 4 (root, text view, container, haveAccountText
		// and button) are found by tag.
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.imageview_background, 5);
		viewsWithIds.put(R.id.toolbar_edit_mynews_intro, 6);
		viewsWithIds.put(R.id.imageview_mynews_logo, 7);
		viewsWithIds.put(R.id.have_account, 8);
	}

	/**
	 * Created for the first non-null listener and reused, with its target replaced on each pass.
	 */
	@Nullable
	private MyNewsClickWrapper clickWrapper;

	// views
	@NonNull
	private final RelativeLayout rootLayout;

	@NonNull
	private final TextView haveAccountText;

	// dirty bits
	private long dirtyFlags = -1L;
	public MyNewsEditBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewsWithIds));
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object value) {
		boolean variableSet = true;
		// Only variable id 5 is handled. Its value must be a View.OnClickListener or null; other
		// ids return false.
		if (5 == variableId) {
			setClickListener((View.OnClickListener) value);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setClickListener(@Nullable View.OnClickListener clickListener) {
		// Stores the listener before marking bit 0x1, so the scheduled pass reads the new value.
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
		MyNewsClickWrapper clickListenerOnSkipToMyNewsMyNewsEditBindingImpl2 = null;
		View.OnClickListener clickListener = this.clickListener;

		if ((dirtyFlags & 0x3L) != 0) {
			if (clickListener != null) {
				// Reuses the existing wrapper if there is one and points it at the new listener.
				clickListenerOnSkipToMyNewsMyNewsEditBindingImpl2 = (clickWrapper == null) ? (clickWrapper = new MyNewsClickWrapper()) : clickWrapper;
				clickListenerOnSkipToMyNewsMyNewsEditBindingImpl2 = clickListenerOnSkipToMyNewsMyNewsEditBindingImpl2.wrapListener(clickListener);
			}
		}

		if ((dirtyFlags & 0x2L) != 0) {
			ViewBindingAdapters.setCustomFont(this.button, this.button.getResources().getString(R.string.font_roboto_regular));
			ViewBindingAdapters.setCustomFont(this.haveAccountText, this.haveAccountText.getResources().getString(R.string.font_roboto_regular));
			// Html.fromHtml parses the string resource as HTML, so markup in it becomes styled
			// text instead of showing literally.
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, Html.fromHtml(this.textView.getResources().getString(R.string.mynews_edit_intro_title)));
		}

		if ((dirtyFlags & 0x3L) != 0) {
			// A null listener leaves both views with a null handler, clearing any earlier one.
			this.button.setOnClickListener(clickListenerOnSkipToMyNewsMyNewsEditBindingImpl2);
			this.container.setOnClickListener(clickListenerOnSkipToMyNewsMyNewsEditBindingImpl2);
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

	private MyNewsEditBindingImpl2(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
		// The have_account view in slot 8 goes to the constructor. haveAccountText, which receives
		// the font, is the separate tagged view in slot 3.
		super(bindingComponent, root, 0
			, (Button) bindings[4]
			, (CustomFontTextView) bindings[8]
			, (ImageView) bindings[5]
			, (ImageView) bindings[7]
			, (LinearLayout) bindings[2]
			, (CustomFontTextView) bindings[1]
			, (Toolbar) bindings[6]
			);
		this.button.setTag(null);
		this.container.setTag(null);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.haveAccountText = (TextView) bindings[3];
		this.haveAccountText.setTag(null);
		this.textView.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldChangeId) {
		return false;
	}

	public static class MyNewsClickWrapper implements View.OnClickListener {
		private View.OnClickListener listener;

		public MyNewsClickWrapper wrapListener(View.OnClickListener listener) {
			this.listener = listener;
			return (listener == null) ? null : this;
		}

		@Override
		public void onClick(View view) {
			// Forwards to the listener from the last wrapListener call; the binding attaches the
			// wrapper only after a non-null one is set.
			this.listener.onClick(view);
		}
	}
}
