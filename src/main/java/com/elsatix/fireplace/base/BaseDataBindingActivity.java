package com.elsatix.fireplace.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

/**
 * An activity whose content is the layout of getLayoutId, inflated through data binding; the
 * binding is in mViewDataBinding once onCreate has run.
 */
public abstract class BaseDataBindingActivity<T extends ViewDataBinding> extends BaseActivity {

    protected T mViewDataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces whatever content the superclass set; subclasses may use mViewDataBinding only
        // after super.onCreate returns.
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
    }

    protected abstract int getLayoutId();
}
