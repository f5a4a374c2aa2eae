/*
 * Finds the main screen's views in the activity_main layout and holds them in typed fields.
 * inflate builds the view tree and passes it to bind, which looks up each required child by id and
 * stops at the first one it cannot find. The layout root itself must be a ConstraintLayout.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sylavel.handset.podcast.ui.view.MiniPlayerView;
import com.smedia.newspaper.ncntnews.R;

public final class ActivityMainBinding {
	@NonNull
	private final ConstraintLayout rootLayout;

	@NonNull
	public final MiniPlayerView miniPlayer;

	@NonNull
	public final AdView bottomAdView;

	@NonNull
	public final BottomNavigationView bottomNavigation;

	@NonNull
	public final CoordinatorLayout coordinatorLayout;

	private ActivityMainBinding(@NonNull ConstraintLayout rootLayout,
			@NonNull MiniPlayerView miniPlayer, @NonNull AdView bottomAdView,
			@NonNull BottomNavigationView bottomNavigation, @NonNull FragmentContainerView navHostFragment,
			@NonNull CoordinatorLayout coordinatorLayout) {
		this.rootLayout = rootLayout;
		this.miniPlayer = miniPlayer;
		this.bottomAdView = bottomAdView;
		this.bottomNavigation = bottomNavigation;
		this.coordinatorLayout = coordinatorLayout;
	}

	@NonNull
	public ConstraintLayout getRoot() {
		return rootLayout;
	}

	/**
	 * Inflates with no parent and without attaching, so the root gets no layout params from a
	 * parent.
	 */
	@NonNull
	public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating with attach false and adding the view afterwards lets the parent supply layout
		// params while attachToParent alone decides whether to attach; parent must be non-null
		// when attachToParent is true.
		View root = inflater.inflate(R.layout.activity_main, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityMainBinding bind(@NonNull View rootView) {
		// id tracks the lookup in progress, so when the labelled block is left early it names the
		// view that was not found.
		int id;
		// Each break jumps past the return to the exception below. Views are checked in the order
		// mini player, ad, bottom navigation, nav host, coordinator, so if both the ad and the
		// navigation are missing the message names bottom_ad_view.
		missingId: {
			id = R.id.activity_podcast_mini_player_view;
			MiniPlayerView miniPlayer = (MiniPlayerView) ViewBindings.findChildViewById(rootView, id);
			if (miniPlayer == null) {
				break missingId;
			}

			id = R.id.bottom_ad_view;
			AdView bottomAdView = (AdView) ViewBindings.findChildViewById(rootView, id);
			if (bottomAdView == null) {
				break missingId;
			}

			id = R.id.bottom_navbar;
			BottomNavigationView bottomNavigation = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
			if (bottomNavigation == null) {
				break missingId;
			}

			id = R.id.nav_host_fragment;
			FragmentContainerView navHostFragment = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
			if (navHostFragment == null) {
				break missingId;
			}

			id = R.id.podcast_mini_player_container;
			CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
			if (coordinatorLayout == null) {
				break missingId;
			}

			// The cast requires the layout root to be a ConstraintLayout; any other root type
			// throws ClassCastException here.
			return new ActivityMainBinding((ConstraintLayout) rootView, miniPlayer, bottomAdView,
					bottomNavigation, navHostFragment, coordinatorLayout);
		}
		// getResourceName gives the package-qualified name of the missing id, which is appended to
		// the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
