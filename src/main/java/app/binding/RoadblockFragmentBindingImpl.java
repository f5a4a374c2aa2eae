/*
 * Shows or hides the roadblock title from one boolean variable. The constructor maps 15 slots,
 * clears the title's and root's tags and calls invalidateAll, which sets bit 0x2; setHidden sets
 * bit 0x1. Either bit makes executeBindings set the title's visibility from the stored hidden
 * value.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.smedia.newspaper.ncntnews.R;

public class RoadblockFragmentBindingImpl extends RoadblockFragmentBinding {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

	@Nullable
	private static final SparseIntArray viewsWithIds;
	static {
		// Slots 2 to 14 are found by id; only the root in slot 0 and the title in slot 1 are found
		// by tag.
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.imageview_background, 2);
		viewsWithIds.put(R.id.article_card, 3);
		viewsWithIds.put(R.id.breach_article_image_holder, 4);
		viewsWithIds.put(R.id.article_thumbnail, 5);
		viewsWithIds.put(R.id.article_title, 6);
		viewsWithIds.put(R.id.roadblock_heading, 7);
		viewsWithIds.put(R.id.roadblock_msg, 8);
		viewsWithIds.put(R.id.breach_content_point_container, 9);
		viewsWithIds.put(R.id.tick_one_image_view, 10);
		viewsWithIds.put(R.id.breach_subscription_card, 11);
		viewsWithIds.put(R.id.call_us_layout, 12);
		viewsWithIds.put(R.id.buttons_layout, 13);
		viewsWithIds.put(R.id.button1, 14);
	}

	// views
	@NonNull
	private final ScrollView rootScrollView;

	// dirty bits
	private long dirtyFlags = -1L;
	public RoadblockFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includedLayouts, viewsWithIds));
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object value) {
		boolean variableSet = true;
		// Only variable id 11 is handled, and its value must be a non-null Boolean because the
		// cast unboxes it; other ids return false.
		if (11 == variableId) {
			setHidden((boolean) value);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setHidden(boolean hidden) {
		// Storing before marking the bit lets the scheduled pass read the current value, so
		// several calls before that pass apply only the last one.
		this.hidden = hidden;
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(11);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		boolean hidden = this.hidden;
		// Stays 0, which is View.VISIBLE, unless hidden is true.
		int textViewAndroidVisibilityGoneInt8Int0 = 0;

		if ((dirtyFlags & 0x3L) != 0) {
			dirtyFlags |= (hidden) ? 0x8L : 0x4L;
			if (hidden) {
				textViewAndroidVisibilityGoneInt8Int0 = View.GONE;
			}
		}

		if ((dirtyFlags & 0x3L) != 0) {
			// Example: setHidden(true) gives GONE, so the title takes no space; setHidden(false)
			// gives VISIBLE.
			this.titleText.setVisibility(textViewAndroidVisibilityGoneInt8Int0);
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

	private RoadblockFragmentBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
		// bindings[1] goes in as titleText, the one view the base class keeps.
		super(bindingComponent, root, 0
			, (CardView) bindings[3]
			, (SimpleDraweeView) bindings[5]
			, (TextView) bindings[6]
			, (CardView) bindings[4]
			, (LinearLayout) bindings[9]
			, (CardView) bindings[11]
			, (TextView) bindings[14]
			, (TextView) bindings[1]
			, (LinearLayout) bindings[13]
			, (LinearLayout) bindings[12]
			, (SimpleDraweeView) bindings[2]
			, (TextView) bindings[7]
			, (TextView) bindings[8]
			, (ImageView) bindings[10]
			);
		this.titleText.setTag(null);
		this.rootScrollView = (ScrollView) bindings[0];
		this.rootScrollView.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldChangeId) {
		return false;
	}
}
