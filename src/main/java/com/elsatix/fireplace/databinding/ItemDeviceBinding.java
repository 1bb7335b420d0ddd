/*
 * Binds a swipeable list row to a Device, writing the device's name into both an editable field
 * and a text view. setDevice registers the device as observed slot 0 and sets bit 0x1;
 * onChangeDevice sets the same bit when the device reports a whole-object change; invalidateAll
 * sets 0x2. executeBindings clears the flags and, if either bit was set, copies the name into both
 * views. The static inflate and bind methods build the row from R.layout.item_device, and bind
 * rejects a view whose tag is not that layout's root tag.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.elsatix.fireplace.BR;
import com.elsatix.fireplace.R;
import com.elsatix.fireplace.bean.Device;

public class ItemDeviceBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    /**
     * Slots 3 to 5 hold views that have an id but no binding expression; slots 0 to 2 are the
     * tagged bound views.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_menu, 3);
        sViewsWithIds.put(R.id.tv_menu_delete, 4);
        sViewsWithIds.put(R.id.ll_item, 5);
    }
    @NonNull
    public final EditText etNameItem;
    @NonNull
    public final LinearLayout llItem;
    @NonNull
    public final LinearLayout llMenu;
    @NonNull
    private final SwipeLayout mboundView0;
    @NonNull
    public final ImageView tvMenuDelete;
    @NonNull
    public final TextView tvNameItem;

    private Device mDevice;

    /**
     * Starts with every bit set, until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemDeviceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves one observable slot, which setDevice uses for the device.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.etNameItem = (EditText) bindings[1];
        this.etNameItem.setTag(null);
        // Views found through sViewsWithIds are stored without clearing their tags.
        this.llItem = (LinearLayout) bindings[5];
        this.llMenu = (LinearLayout) bindings[3];
        this.mboundView0 = (SwipeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvMenuDelete = (ImageView) bindings[4];
        this.tvNameItem = (TextView) bindings[2];
        this.tvNameItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask, so the next pass rewrites the name views even
                // when no device has changed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.device == variableId) {
            setDevice((Device) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDevice(@Nullable Device Device) {
        // This swaps the observed object in slot 0 for the new device before storing it; null
        // unregisters the previous device.
        updateRegistration(0, Device);
        this.mDevice = Device;
        synchronized(this) {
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
            case 0 :
                return onChangeDevice((Device) object, fieldId);
        }
        return false;
    }
    /**
     * Only whole-object notifications (BR._all) set the bit. A notification for a single property
     * id returns false and leaves the views unchanged.
     */
    private boolean onChangeDevice(Device Device, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Either bit passes the 0x3 mask; for example, flags 0x1 give 0x1 & 0x3 = 1, so the name is
     * re-read. A null device leaves deviceName null and clears both views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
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
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvNameItem, deviceName);
        }
    }
    @NonNull
    public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates the binding for it, optionally attaching
        // the view to root.
        return DataBindingUtil.inflate(inflater, com.elsatix.fireplace.R.layout.item_device, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout_ attributes get no parent layout params
        // before bind checks the tag.
        return bind(inflater.inflate(com.elsatix.fireplace.R.layout.item_device, null, false), bindingComponent);
    }
    @NonNull
    public static ItemDeviceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemDeviceBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root tag marks a view inflated from this layout; any other view, including one with
        // no tag, throws.
        if (!"layout/item_device_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDeviceBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): device
        flag 1 (0x2L): null
    flag mapping end*/
}
