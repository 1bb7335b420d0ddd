/*
 * Binds a search-result row to a Device, showing the device's name in a single text view.
 * setDevice registers the device as observed slot 0 and sets bit 0x1, onChangeDevice sets the same
 * bit on a whole-object change, and invalidateAll sets 0x2. executeBindings takes and clears the
 * bits under the lock, then writes the name when either bit was set. The static inflate and bind
 * methods build the row from R.layout.item_device_search and check the root tag before
 * constructing the binding.
 */
package com.elsatix.fireplace.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsatix.fireplace.BR;
import com.elsatix.fireplace.bean.Device;

public class ItemDeviceSearchBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Both are null because every view here is found through its layout tag; there are no id-only
     * views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    public final TextView etNameItem;
    @NonNull
    public final LinearLayout llItem;

    private Device mDevice;
    /**
     * Starts with every bit set until the constructor's invalidateAll assigns 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemDeviceSearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Two slots: 0 is the root LinearLayout and 1 is the name view. Both tags are cleared
        // after mapping.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.etNameItem = (TextView) bindings[1];
        this.etNameItem.setTag(null);
        this.llItem = (LinearLayout) bindings[0];
        this.llItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns rather than OR-ing 0x2, which falls in the 0x3 mask and so forces the name to be
     * rewritten.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.device == variableId) {
            setDevice((Device) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The previous device's registration in slot 0 is replaced; passing null unregisters it and
     * makes the next pass clear the text.
     */
    public void setDevice(@Nullable Device Device) {
        updateRegistration(0, Device);
        this.mDevice = Device;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.device);
        super.requestRebind();
    }

    @Nullable
    public Device getDevice() {
        return mDevice;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDevice((Device) object, fieldId);
        }
        return false;
    }

    /**
     * Only BR._all sets bit 0x1; a notification for a single property returns false and no rebind
     * follows.
     */
    private boolean onChangeDevice(Device Device, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reading and clearing the flags in one locked step keeps changes made during the pass for the
     * next one. For example, flags 0x2 give 0x2 & 0x3 = 2, so the name is read, or stays null
     * without a device, and written.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String deviceName = null;
        com.elsatix.fireplace.bean.Device device = mDevice;

        if ((dirtyFlags & 0x3L) != 0) {


            if (device != null) {
                // read device.name
                deviceName = device.getName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.etNameItem, deviceName);
        }
    }

    @NonNull
    public static ItemDeviceSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil inflates item_device_search and returns its binding, attaching to root only
     * when attachToRoot is true.
     */
    @NonNull
    public static ItemDeviceSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemDeviceSearchBinding>inflate(inflater, com.elsatix.fireplace.R.layout.item_device_search, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemDeviceSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDeviceSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then checks the tag through bind.
        return bind(inflater.inflate(com.elsatix.fireplace.R.layout.item_device_search, null, false), bindingComponent);
    }

    @NonNull
    public static ItemDeviceSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDeviceSearchBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view not inflated from item_device_search, including one without a tag, makes this
        // throw.
        if (!"layout/item_device_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDeviceSearchBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): device
        flag 1 (0x2L): null
        flag mapping end*/
}
