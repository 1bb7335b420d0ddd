/*
 * Ties the registration screen to its form model: onCreate creates a RegisterModel and hands it to
 * the data binding before setting up the title bar and the password field's font.
 */
package com.elsatix.fireplace.register;

import android.graphics.Typeface;
import android.os.Bundle;

import com.elsatix.fireplace.R;
import com.elsatix.fireplace.base.BaseDataBindingActivity;
import com.elsatix.fireplace.databinding.ActivityRegisterBinding;

public class RegisterActivity extends BaseDataBindingActivity<ActivityRegisterBinding> {

    private RegisterModel registerModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model must exist before the binding is given it, because the layout reads its
        // observables as soon as it is set.
        registerModel = new RegisterModel(this);
        mViewDataBinding.setRegisterModel(registerModel);
        enableTitleBackButton(R.mipmap.back, null);
        setCustomTitle("register");
        mViewDataBinding.titleBar.tvTitle.setTextColor(getResources().getColor(R.color.contents_text));
        // Password input types make an EditText use a monospace typeface, so this puts the field
        // back on the default one.
        mViewDataBinding.etPassword.setTypeface(Typeface.DEFAULT);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_register;
    }
}
