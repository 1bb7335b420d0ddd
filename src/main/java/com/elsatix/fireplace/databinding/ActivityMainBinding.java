/*
 * Keeps the device list screen in step with MainModel and MainActivity through a set of dirty
 * bits. The setters and the observed objects' change callbacks set bits. executeBindings takes and
 * clears the bits under the lock, then refreshes only what they touch. The first bind, marked 0x20
 * by invalidateAll, refreshes everything. Each list is registered again whenever the model
 * changes, so the old model's lists lose their observers, and the included title bar is
 * invalidated and rebound together with this binding.
 */
package com.elsatix.fireplace.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.elsatix.fireplace.MainActivity;
import com.elsatix.fireplace.MainModel;
import com.elsatix.fireplace.BR;
import com.elsatix.fireplace.R;
import com.elsatix.fireplace.adapter.ClickHandler;
import com.elsatix.fireplace.adapter.DeleteClickHandler;
import com.elsatix.fireplace.adapter.LongClickHandler;
import com.elsatix.fireplace.bean.Device;
import com.elsatix.fireplace.binder.RecyclerViewBindings;

/**
 * Binds the device list screen: the bound devices and the devices found by the scan to their two
 * lists, and the activity's click, long-click and delete handlers to the lists' rows.
 */
public class ActivityMainBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root, slot 0, includes title_bar as slot 3.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{3}, new int[]{R.layout.title_bar});
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView rlDevices;
    @NonNull
    public final RecyclerView rlDevicesSearch;
    @Nullable
    public final TitleBarBinding titleBar;
    @Nullable
    private MainModel mMainModel;
    @Nullable
    private MainActivity mView;

    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to 0x20.
     */
    private long mDirtyFlags = -1L;

    public ActivityMainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Observed: 0 mainModel.devices, 1 mainModel.unBindDevices, 2 titleBar.
        super(bindingComponent, root, 3);
        // Four slots: 0 the root, 1 and 2 the two lists, 3 the included title bar.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tag that marked the view for mapping is cleared once the view has been found.
        this.mboundView0.setTag(null);
        this.rlDevices = (RecyclerView) bindings[1];
        this.rlDevices.setTag(null);
        this.rlDevicesSearch = (RecyclerView) bindings[2];
        this.rlDevicesSearch.setTag(null);
        this.titleBar = (TitleBarBinding) bindings[3];
        // Ties the included binding to this one so that its rebinding is driven from here.
        setContainedBinding(this.titleBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of ORing, so any pending bits give way to the full-refresh
                // bit, and every mask in executeBindings includes 0x20.
                mDirtyFlags = 0x20L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if either this binding or the title bar still has dirty bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false, telling the caller that the variable does not belong to
        // this layout.
        if (BR.mainModel == variableId) {
            setMainModel((MainModel) variable);
        }
        else if (BR.view == variableId) {
            setView((MainActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMainModel(@Nullable MainModel MainModel) {
        this.mMainModel = MainModel;
        synchronized(this) {
            // A new model dirties both list paths, because both masks, 0x29 and 0x2a, contain 0x8.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.mainModel);
        super.requestRebind();
    }

    public void setView(@Nullable MainActivity View) {
        this.mView = View;
        synchronized(this) {
            // This bit is caught only by the 0x30 mask, so a new view refreshes the handlers and
            // not the lists.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.view);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the constructor's order: 0 devices gives 0x1, 1 unBindDevices gives
        // 0x2, 2 titleBar gives 0x4.
        switch (localFieldId) {
            case 0 :
                return onChangeField(0x1L, fieldId);
            case 1 :
                return onChangeField(0x2L, fieldId);
            case 2 :
                return onChangeField(0x4L, fieldId);
        }
        return false;
    }
    private boolean onChangeField(long flag, int fieldId) {
        // Only a whole-object change (BR._all) marks the binding dirty; any other field id is
        // reported as not handled.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= flag;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and zeroed under the lock, so a change that arrives during the bind sets
            // fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainModel mainModel = mMainModel;
        MainActivity view = mView;
        ObservableList<Device> mainModelDevices = null;
        ObservableList<Device> mainModelUnBindDevices = null;
        LongClickHandler viewLongClickHandler = null;
        ClickHandler viewClickHandler = null;
        DeleteClickHandler viewDeleteClickHandler = null;
        ClickHandler viewSearchClickHandler = null;

        // 0x8 is a new model and 0x20 the first bind; each list adds its own bit.
        if ((dirtyFlags & 0x29L) != 0) {
            if (mainModel != null) {
                // read mainModel.devices
                mainModelDevices = mainModel.getDevices();
            }
            // A null list drops the old list's observer. Example: a change in devices sets 0x1,
            // and 0x1 & 0x29 is non-zero, so the list is read again and setDevices runs; 0x1 &
            // 0x2a is 0, so the search list is left alone.
            updateRegistration(0, mainModelDevices);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            if (mainModel != null) {
                // read mainModel.unBindDevices
                mainModelUnBindDevices = mainModel.unBindDevices;
            }
            updateRegistration(1, mainModelUnBindDevices);
        }
        // Example: setView alone leaves 0x10, and 0x10 & 0x30 is non-zero, so all four handlers
        // are read again; 0x10 & 0x29 and 0x10 & 0x2a are both 0, so neither list is reset.
        if ((dirtyFlags & 0x30L) != 0) {
            if (view != null) {
                viewLongClickHandler = view.longClickHandler();
                viewClickHandler = view.clickHandler();
                viewDeleteClickHandler = view.deleteClickHandler();
                viewSearchClickHandler = view.searchClickHandler();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x30L) != 0) {
            // With no view set, each handler passed here is null.
            RecyclerViewBindings.setclickHandler(this.rlDevices, viewClickHandler);
            RecyclerViewBindings.setDeleteClickHandler(this.rlDevices, viewDeleteClickHandler);
            RecyclerViewBindings.setHandler(this.rlDevices, viewLongClickHandler);
            RecyclerViewBindings.setSearchClickHandler(this.rlDevicesSearch, viewSearchClickHandler);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            RecyclerViewBindings.setDevices(this.rlDevices, mainModelDevices);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            RecyclerViewBindings.setSearchDevices(this.rlDevicesSearch, mainModelUnBindDevices);
        }
        // Runs after this binding's own updates and binds the title bar if it has pending changes.
        executeBindingsOn(titleBar);
    }
    /* flag mapping
        flag 0 (0x1L): mainModel.devices
        flag 1 (0x2L): mainModel.unBindDevices
        flag 2 (0x4L): titleBar
        flag 3 (0x8L): mainModel
        flag 4 (0x10L): view
        flag 5 (0x20L): null
    flag mapping end*/
}
