/*
 * Binds the settings layout and drives its included switch row. The constructor maps views into 23
 * slots, registers the row as a child binding and calls invalidateAll, which sets bit 0x2 and
 * requests a pass. executeBindings then sets the row's labels from string resources and runs the
 * row's pending bindings. A change reported by the row sets bit 0x1, which triggers a pass that
 * leaves the labels alone.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.smedia.newspaper.ncntnews.R;

public class FragmentSettingsBindingImpl extends FragmentSettingsBinding {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts;
	static {
		// There are 23 slots in all; the include puts row_settings inside the view at slot 1 and
		// stores its binding at slot 10.
		includedLayouts = new ViewDataBinding.IncludedLayouts(23);
		includedLayouts.setIncludes(1
				, new String[] {"row_settings"}
				, new int[] {10}
				, new int[] {R.layout.row_settings});
	}

	@Nullable
	private static final SparseIntArray viewsWithIds;
	static {
		// Maps view ids to slot indices, so mapBindings places, for example, the view with id
		// about in slot 22, which the constructor passes on as aboutText.
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.debug, 9);
		viewsWithIds.put(R.id.settings_subscribe, 11);
		viewsWithIds.put(R.id.settings_connect, 12);
		viewsWithIds.put(R.id.sign_in, 13);
		viewsWithIds.put(R.id.paper_setting_title, 14);
		viewsWithIds.put(R.id.paper_download, 15);
		viewsWithIds.put(R.id.notification, 16);
		viewsWithIds.put(R.id.text_size, 17);
		viewsWithIds.put(R.id.faq, 18);
		viewsWithIds.put(R.id.my_account, 19);
		viewsWithIds.put(R.id.rate_us, 20);
		viewsWithIds.put(R.id.terms_condition, 21);
		viewsWithIds.put(R.id.about, 22);
	}

	// views
	@NonNull
	private final ScrollView rootScrollView;

	@NonNull
	private final LinearLayout contentLayout;

	// dirty bits
	private long dirtyFlags = -1L;
	public FragmentSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 23, includedLayouts, viewsWithIds));
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object value) {
		boolean variableSet = true;
		return variableSet;
	}

	/**
	 * Only field id 0 from the row marks this binding dirty; any other id returns false, so no
	 * rebind follows.
	 */
	private boolean onChangeRowSettings(SwitchItemBinding RowSettings, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Local field 0 is the switch row, the only observed field, matching the field count of 1
		// given to the super constructor.
		switch (localFieldId) {
			case 0 :
				return onChangeRowSettings((SwitchItemBinding) object, fieldId);
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Reading and clearing the flags under the lock means a change that arrives during the
		// pass sets fresh bits and gets its own pass instead of being lost.
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

		if ((dirtyFlags & 0x2L) != 0) {
			this.rowSettings.setOnLabel(getRoot().getResources().getString(R.string.subtitle_enable_highlight));
			this.rowSettings.setOffLabel(getRoot().getResources().getString(R.string.title_enable_highlight));
		}
		// Runs the row's pending bindings in this same pass, so the labels set above show at once.
		ViewDataBinding.executeBindingsOn(rowSettings);
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		// The binding still counts as pending while the included row has work of its own.
		if (rowSettings.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x2L;
		}
		rowSettings.invalidateAll();
		requestRebind();
	}

	private FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
		super(bindingComponent, root, 1
			, (TextView) bindings[22]
			, (bindings[9] != null) ? EnvSettingsBinding.bind((View) bindings[9]) : null
			, (SwitchItemBinding) bindings[10]
			, (TextView) bindings[18]
			, (TextView) bindings[19]
			, (LinearLayout) bindings[16]
			, (TextView) bindings[15]
			, (TextView) bindings[14]
			, (TextView) bindings[20]
			, (LinearLayout) bindings[12]
			, (LinearLayout) bindings[11]
			, (TextView) bindings[13]
			, (TextView) bindings[21]
			, (TextView) bindings[17]
			);
		// Each non-null slot from 2 to 8 is bound as a RootViewBinding; the returned bindings are
		// not kept.
		if (bindings[2] != null) RootViewBinding.bind((View) bindings[2]);
		if (bindings[3] != null) RootViewBinding.bind((View) bindings[3]);
		if (bindings[4] != null) RootViewBinding.bind((View) bindings[4]);
		if (bindings[5] != null) RootViewBinding.bind((View) bindings[5]);
		if (bindings[6] != null) RootViewBinding.bind((View) bindings[6]);
		if (bindings[7] != null) RootViewBinding.bind((View) bindings[7]);
		if (bindings[8] != null) RootViewBinding.bind((View) bindings[8]);
		// Registers the row so that its changes arrive through onFieldChange as local field 0.
		setContainedBinding(this.rowSettings);
		this.rootScrollView = (ScrollView) bindings[0];
		this.rootScrollView.setTag(null);
		this.contentLayout = (LinearLayout) bindings[1];
		this.contentLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
}
