/*
 * Fragment base that inflates the layout from getLayoutId through data binding, keeps the binding
 * and its root view for subclasses, and calls afterCreate once the host activity has been created.
 */
package com.elsatix.fireplace.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基础 Fragment 类
 */

public abstract class BaseFragment<T extends ViewDataBinding> extends Fragment {

    protected T mViewDataBinding;
    protected View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mViewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        mRootView = mViewDataBinding.getRoot();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so subclasses can use mViewDataBinding and mRootView inside
        // afterCreate.
        afterCreate(savedInstanceState);
    }

    public abstract int getLayoutId();

    protected abstract void afterCreate(Bundle savedInstanceState);

    public abstract void showToast(String s);

}
