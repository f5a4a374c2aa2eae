/*
 * Holds the roadblock screen from fragment_roadblock, keeping only the title text as a field. It
 * declares setHidden; the implementation stores that value in hidden and applies it to the title's
 * visibility on its next binding pass. inflate creates the binding through the data-binding
 * library.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.smedia.newspaper.ncntnews.R;

public abstract class RoadblockFragmentBinding extends ViewDataBinding {
	@NonNull
	public final TextView titleText;

	/**
	 * Last value given to setHidden. It is false by default, so the title stays visible until set.
	 */
	protected boolean hidden;

	protected RoadblockFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
			CardView articleCard, SimpleDraweeView articleThumbnail, TextView articleTitle,
			CardView breachArticleImageHolder, LinearLayout breachContentPointContainer,
			CardView breachSubscriptionCard, TextView button1, TextView titleText,
			LinearLayout buttonsLayout, LinearLayout callUsLayout,
			SimpleDraweeView imageviewBackground, TextView roadblockHeading, TextView roadblockMsg,
			ImageView tickOneImageView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.titleText = titleText;
	}

	/**
	 * Hides the title text when true.
	 */
	public abstract void setHidden(boolean hidden);

	@NonNull
	public static RoadblockFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot) {
		// Uses DataBindingUtil's default component, which is null unless one was set.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static RoadblockFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot, @Nullable Object bindingComponent) {
		// Inflates fragment_roadblock, attaching it to root only when attachToRoot is true.
		return (RoadblockFragmentBinding)ViewDataBinding.<RoadblockFragmentBinding>inflateInternal(inflater, R.layout.fragment_roadblock, root, attachToRoot, bindingComponent);
	}
}
