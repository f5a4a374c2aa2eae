package com.sylavel.handset.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sylavel.handset.utils.SettingsItem;
import com.smedia.newspaper.ncntnews.R;

import java.util.Calendar;

import app.saved.AppUtils;

public class AboutFragment extends Fragment
{

    /**
     * Host activity, set in onAttach and cleared in onDetach; both row handlers call it without a
     * null check.
     */
    private AboutLinkListener listener;

    View privacyView;

    View nielsenView;

    public AboutFragment()
    {
    }

    /**
     * Provides a new instance of {@link AboutFragment}
     * @return the fragment
     */
    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // A host that does not implement the interface fails here, at attach time, rather than
            // on the first tap.
            listener = (AboutLinkListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {

        super.onViewCreated(view, savedInstanceState);

        // Casts the host to AppCompatActivity and uses its support action bar, so the host must be
        // an AppCompatActivity that has an action bar set.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle(getString(R.string.label_about));
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //fill version name
        TextView brandVersion = (TextView) view.findViewById(R.id.brand_version);
        brandVersion.setText(getString(com.sollario.readerui.R.string.app_name) + " v" + AppUtils.getAppVersionName(getActivity()));

        //fill copyright year
        TextView copyrightYear = (TextView) view.findViewById(R.id.copyright_year);
        // The year is read from the device calendar each time the view is created, so it follows
        // the device clock.
        copyrightYear.setText(getString(R.string.label_sylavel) + " " + Calendar.getInstance().get(Calendar.YEAR));

        //hook up privacy link
        privacyView = view.findViewById(R.id.privacy);
        privacyView.setOnClickListener(v -> listener.onItemSelected(SettingsItem.PRIVACY));

        nielsenView = view.findViewById(R.id.nielsen);
        // Routed through onNielsenClicked, which reports SettingsItem.NIELSEN to the same listener
        // as the privacy row.
        nielsenView.setOnClickListener(v -> onNielsenClicked(v));
    }

    private void onNielsenClicked(View v) {
        listener.onItemSelected(SettingsItem.NIELSEN);
    }


    /**
     * Called when either of the about link has been clicked.
     */
    public interface AboutLinkListener {

        /**
         * Called when an item on the about section has been clicked.
         *
         * @param item clicked item
         */
        void onItemSelected(SettingsItem item);
    }
}
