/*
 * Ties the reset-password screen to its form model: onCreate creates a ResetModel and binds it
 * before setting the title bar and the password field's font.
 */
package com.elsatix.fireplace.reset;

import android.graphics.Typeface;
import android.os.Bundle;

import com.elsatix.fireplace.R;
import com.elsatix.fireplace.base.BaseDataBindingActivity;
import com.elsatix.fireplace.databinding.ActivityResetBinding;

public class ResetActivity extends BaseDataBindingActivity<ActivityResetBinding> {

    private ResetModel resetModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is created first, since the binding reads its observables once it is set.
        resetModel = new ResetModel(this);
        mViewDataBinding.setResetModel(resetModel);
        enableTitleBackButton(R.mipmap.back, null);
        setCustomTitle("reset password");
        mViewDataBinding.titleBar.tvTitle.setTextColor(getResources().getColor(R.color.contents_text));
        // Password input types switch an EditText to monospace, so this restores the default
        // typeface.
        mViewDataBinding.etPassword.setTypeface(Typeface.DEFAULT);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_reset;
    }
}
