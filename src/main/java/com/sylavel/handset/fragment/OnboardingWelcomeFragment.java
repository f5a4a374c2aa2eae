/*
 * Shows the first onboarding page, with the large white masthead logo and a Get Started button
 * that moves the flow on. The button casts the host to OnboardingActivity and calls its
 * showSubscriptionFeature, so the host must be that activity.
 */
package com.sylavel.handset.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sylavel.handset.OnboardingActivity;
import com.smedia.newspaper.ncntnews.R;

public class OnboardingWelcomeFragment extends Fragment
{

    public static OnboardingWelcomeFragment newInstance(boolean modal) {
        return new OnboardingWelcomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.onboarding_welcome, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ImageView mastheadView = (ImageView) view.findViewById(R.id.logo_image_view);
        Drawable placeholder = getResources().getDrawable(R.drawable.logo_masthead_large_white);
        // The masthead drawable is loaded from resources and set on the logo view in code each
        // time the view is created.
        mastheadView.setImageDrawable(placeholder);

        Button getStarted = (Button) view.findViewById(R.id.get_started);
        // The cast throws ClassCastException on a tap if the host is any other activity.
        getStarted.setOnClickListener((v) ->
        {
            ((OnboardingActivity) getActivity()).showSubscriptionFeature();
        });

    }
}
