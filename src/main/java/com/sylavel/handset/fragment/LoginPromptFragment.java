/*
 * Shows a prompt view through MyNewsSplashBinding. Its logged-in flag comes from whether AuthAPI
 * holds an access token, and its buttons start screens for a result on the host activity. The main
 * button opens the edit screen when logged in, and otherwise opens the login screen in sign-up
 * mode. The login button opens the login screen with no extra.
 */
package com.sylavel.handset.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sylavel.api.auth.AuthAPI;
import com.sylavel.handset.MyNewsEditActivity;
import com.sylavel.handset.LoginActivity;
import com.smedia.newspaper.ncntnews.R;

import app.binding.MyNewsSplashBinding;

public class LoginPromptFragment extends Fragment implements View.OnClickListener {

    private MyNewsSplashBinding binding;


    @Override
    public void onClick(View clicked) {
        switch (clicked.getId()) {
            case R.id.button_register_or_start:
                if (binding.isLoggedIn()) {
                    Intent intent = new Intent(getContext(), MyNewsEditActivity.class);
                    // Request codes 3, 6 and 1 go to the host activity, so its onActivityResult
                    // can tell which screen returned.
                    getActivity().startActivityForResult(intent, 3);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    intent.putExtra("key_auth_mode_sign_up", true);
                    getActivity().startActivityForResult(intent, 6);
                }
                return;
            case R.id.layout_button_login:
                Intent intent = new Intent(getContext(), LoginActivity.class);
                getActivity().startActivityForResult(intent, 1);
                return;
            default:
                return;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container no view is inflated and binding stays unset, so no button
        // exists to reach onClick.
        if (container == null) return null;
        binding = MyNewsSplashBinding.inflate(inflater, container, false);
        binding.setUser(this);
        // The login state is read once here, when the view is created.
        binding.setLoggedIn(AuthAPI.initializeInstance(getContext()).hasAccessToken());
        return binding.getRoot();
    }

}
