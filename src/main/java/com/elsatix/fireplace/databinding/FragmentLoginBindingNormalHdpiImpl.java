package com.elsatix.fireplace.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binds layout-normal-hdpi/fragment_login, which holds the same views in the same binding slots
 * as the normal-xhdpi one (only sizes differ), so it binds the same way.
 */
public class FragmentLoginBindingNormalHdpiImpl extends FragmentLoginBindingNormalXhdpiImpl {

    public FragmentLoginBindingNormalHdpiImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // All mapping and binding is inherited. A view added to only one of the two layouts would
        // need its own handling here.
        super(bindingComponent, root);
    }
}
