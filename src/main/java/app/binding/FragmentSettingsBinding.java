/*
 * Exposes the settings screen built from fragment_settings: its text rows, the layouts that group
 * them and a nested binding for an included switch row. The implementing class fills these fields
 * from the inflated layout. The inflate methods hand the layout to the data-binding library, which
 * returns the binding registered for it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smedia.newspaper.ncntnews.R;

public abstract class FragmentSettingsBinding extends ViewDataBinding {
	@NonNull
	public final TextView aboutText;

	/**
	 * Nested binding for the included switch row, so its own variables and views are reached
	 * through this object rather than as a plain view.
	 */
	@NonNull
	public final SwitchItemBinding rowSettings;

	@NonNull
	public final TextView faqText;

	@NonNull
	public final TextView myAccountText;

	@NonNull
	public final LinearLayout notificationLayout;

	@NonNull
	public final TextView paperDownloadText;

	@NonNull
	public final TextView paperSettingTitle;

	@NonNull
	public final TextView rateUsText;

	@NonNull
	public final LinearLayout settingsConnectLayout;

	@NonNull
	public final LinearLayout settingsSubscribeLayout;

	@NonNull
	public final TextView signInText;

	@NonNull
	public final TextView termsConditionText;

	@NonNull
	public final TextView textSizeText;

	protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
			TextView aboutText, EnvSettingsBinding debug, SwitchItemBinding rowSettings,
			TextView faqText, TextView myAccountText, LinearLayout notificationLayout,
			TextView paperDownloadText, TextView paperSettingTitle, TextView rateUsText,
			LinearLayout settingsConnectLayout, LinearLayout settingsSubscribeLayout,
			TextView signInText, TextView termsConditionText, TextView textSizeText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.aboutText = aboutText;
		this.rowSettings = rowSettings;
		this.faqText = faqText;
		this.myAccountText = myAccountText;
		this.notificationLayout = notificationLayout;
		this.paperDownloadText = paperDownloadText;
		this.paperSettingTitle = paperSettingTitle;
		this.rateUsText = rateUsText;
		this.settingsConnectLayout = settingsConnectLayout;
		this.settingsSubscribeLayout = settingsSubscribeLayout;
		this.signInText = signInText;
		this.termsConditionText = termsConditionText;
		this.textSizeText = textSizeText;
	}

	@NonNull
	public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot) {
		// Uses the default binding component set globally through DataBindingUtil, which is null
		// unless one was set.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot, @Nullable Object bindingComponent) {
		// inflateInternal inflates fragment_settings into root when attachToRoot is true,
		// otherwise uses root only for layout params, and returns the binding for that layout.
		return (FragmentSettingsBinding)ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, bindingComponent);
	}
}
