/*
 * Login screen view. It binds a `LoginModel` to the layout and gives that model access to the host
 * activity, the application, in-thread toasts and the login button. `afterCreate` creates the
 * model with this fragment and hands it to the binding.
 */
package com.elsatix.fireplace.login;

import android.os.Bundle;

import com.elsatix.fireplace.FirePlaceApplication;
import com.elsatix.fireplace.R;
import com.elsatix.fireplace.base.BaseFragment;
import com.elsatix.fireplace.databinding.FragmentLoginBinding;

public class LoginFragment extends BaseFragment<FragmentLoginBinding> {
    public static final String TAG = "LoginFragment";
    private LoginModel loginModel;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The model reads resources and the application through this fragment in its constructor,
        // so the fragment must already be attached here.
        loginModel = new LoginModel(this);
        mViewDataBinding.setLoginModel(loginModel);
    }

    public FirePlaceApplication getmApplication(){
        // Assumes the host is a `LoginActivity`; any other host throws a `ClassCastException`.
        return ((LoginActivity)getActivity()).getmApplication();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void showToast(final String msg){

    }

    public void showToastInMain(String msg) {
        ((LoginActivity)getActivity()).showToastInMain(msg);
    }

    public void setBtnClicable(final boolean click) {
        // Posting through `runOnUiThread` lets callers on any thread change the button's enabled
        // state.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewDataBinding.btnLogin.setEnabled(click);
            }
        });
    }

    public void finish() {
        getActivity().finish();
    }
}
