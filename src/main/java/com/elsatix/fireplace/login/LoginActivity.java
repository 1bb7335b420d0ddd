/*
 * Hosts the login screen. It starts the application's service, then attaches a `LoginFragment` to
 * the `fl_login` container unless one is already there.
 */
package com.elsatix.fireplace.login;

import android.os.Bundle;

import com.elsatix.fireplace.R;
import com.elsatix.fireplace.base.BaseActivity;
import com.elsatix.fireplace.utils.ActivityUtils;

/**
 *
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getmApplication().startService();
        LoginFragment loginFragment = (LoginFragment)getSupportFragmentManager().findFragmentById(R.id.fl_login);

        // After the activity is recreated, the fragment manager restores the existing fragment, so
        // adding a new one only when none is found prevents two stacked login fragments.
        if (loginFragment == null) {
            loginFragment = LoginFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    loginFragment, R.id.fl_login);
        }
    }

    @Override
    public void mutiLogin() {

    }
}
