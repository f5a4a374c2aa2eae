/*
 * Sets the masthead logo for a layout that has no binding variables. The constructor maps three
 * slots, clears the logo's and root's tags and calls invalidateAll. The resulting pass loads the
 * regular and Sunday logo drawables and the has_weekend_edition flag and hands all three to
 * ViewBindingAdapters.setMastheadLogo. Nothing else sets bit 0x1, so the logo is reapplied only
 * after another invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.peltavio.ViewBindingAdapters;

import com.smedia.newspaper.ncntnews.R;

public class LogoMastheadBindingImpl extends LogoMastheadBinding {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

	@Nullable
	private static final SparseIntArray viewsWithIds;
	static {
		// Only the background image is found by id, in slot 2; the logo in slot 1 and the root in
		// slot 0 are found by tag.
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.imageview_background, 2);
	}

	// views
	@NonNull
	private final RelativeLayout rootLayout;

	// dirty bits
	private long dirtyFlags = -1L;
	public LogoMastheadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object value) {
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

		if ((dirtyFlags & 0x1L) != 0) {
			// AppCompatResources loads the drawables the same way on older platform versions,
			// vector drawables included.
			android.graphics.drawable.Drawable logoImageAndroidContextContextGetDrawableDrawableLogoMastheadLargeWhiteF = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.logoImage.getContext(), R.drawable.logo_masthead_large_white);
			android.graphics.drawable.Drawable logoImageAndroidContextContextGetDrawableDrawableLogoMastheadLargeWhiteFLogoMastheadLargeWhiteSunday = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.logoImage.getContext(), R.drawable.logo_masthead_large_white_sunday);
			// The weekend flag is read from a boolean resource, so it comes from resources rather
			// than from any runtime state.
			ViewBindingAdapters.setMastheadLogo(this.logoImage, logoImageAndroidContextContextGetDrawableDrawableLogoMastheadLargeWhiteF, logoImageAndroidContextContextGetDrawableDrawableLogoMastheadLargeWhiteFLogoMastheadLargeWhiteSunday, this.logoImage.getResources().getBoolean(R.bool.has_weekend_edition));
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
			dirtyFlags = 0x1L;
		}
		requestRebind();
	}

	private LogoMastheadBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
		super(bindingComponent, root, 0
			, (ImageView) bindings[2]
			, (ImageView) bindings[1]
			);
		// Removes the marker tag that mapBindings used to locate the view.
		this.logoImage.setTag(null);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldChangeId) {
		return false;
	}
}
