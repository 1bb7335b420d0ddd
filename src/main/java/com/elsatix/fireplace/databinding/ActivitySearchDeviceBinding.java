/*
 * Keeps the search screen in step with SearchDeviceModel and SearchDeviceActivity through a set of
 * dirty bits. The setters and the list's change callback set bits. executeBindings takes and
 * clears the bits under the lock, then refreshes only what they touch. The first bind, marked 0x10
 * by invalidateAll, refreshes everything. The device list is registered again whenever the model
 * changes, and the included title bar is invalidated and rebound together with this binding.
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

import com.elsatix.fireplace.BR;
import com.elsatix.fireplace.R;
import com.elsatix.fireplace.adapter.ClickHandler;
import com.elsatix.fireplace.bean.Device;
import com.elsatix.fireplace.binder.RecyclerViewBindings;
import com.elsatix.fireplace.search.SearchDeviceActivity;
import com.elsatix.fireplace.search.SearchDeviceModel;

/**
 * Binds the search screen: the devices found to the list, and the activity's click handler to
 * its rows.
 */
public class ActivitySearchDeviceBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root, slot 0, includes title_bar as slot 2.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{2}, new int[]{R.layout.title_bar});
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView rlDevicesSearch;
    @Nullable
    public final TitleBarBinding titleBar;
    @Nullable
    private SearchDeviceModel mViewModel;
    @Nullable
    private SearchDeviceActivity mView;

    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to 0x10.
     */
    private long mDirtyFlags = -1L;

    public ActivitySearchDeviceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Observed: 0 viewModel.devices, 1 titleBar.
        super(bindingComponent, root, 2);
        // Three slots: 0 the root, 1 the list, 2 the included title bar.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlDevicesSearch = (RecyclerView) bindings[1];
        this.rlDevicesSearch.setTag(null);
        this.titleBar = (TitleBarBinding) bindings[2];
        setContainedBinding(this.titleBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of ORing, so any pending bits give way to the full-refresh
                // bit, which both masks in executeBindings contain.
                mDirtyFlags = 0x10L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        if (BR.viewModel == variableId) {
            setViewModel((SearchDeviceModel) variable);
        }
        else if (BR.view == variableId) {
            setView((SearchDeviceActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable SearchDeviceModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // A new model is caught only by the 0x15 mask, so the list is read again and
            // re-registered.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setView(@Nullable SearchDeviceActivity View) {
        this.mView = View;
        synchronized(this) {
            // A new view is caught only by the 0x18 mask, so only the click handler is refreshed.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.view);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is viewModel.devices with bit 0x1, and 1 is titleBar with bit 0x2.
        switch (localFieldId) {
            case 0 :
                return onChangeField(0x1L, fieldId);
            case 1 :
                return onChangeField(0x2L, fieldId);
        }
        return false;
    }
    private boolean onChangeField(long flag, int fieldId) {
        // Only a whole-object change (BR._all) marks the binding dirty; other field ids are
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
            // Copied and zeroed under the lock, so a change during the bind sets fresh bits for
            // another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchDeviceModel viewModel = mViewModel;
        SearchDeviceActivity view = mView;
        ObservableList<Device> viewModelDevices = null;
        ClickHandler viewClickHandler = null;

        // 0x4 is a new model and 0x10 the first bind; 0x1 a change of the list.
        if ((dirtyFlags & 0x15L) != 0) {
            if (viewModel != null) {
                // read viewModel.devices
                viewModelDevices = viewModel.devices;
            }
            // A null list drops the old list's observer. Example: a change in the list sets 0x1,
            // and 0x1 & 0x15 is non-zero, so setSearchDevices runs; 0x1 & 0x18 is 0, so the
            // handler is kept.
            updateRegistration(0, viewModelDevices);
        }
        // Example: setView gives 0x8, and 0x8 & 0x18 is non-zero, so the handler is read again,
        // while 0x8 & 0x15 is 0, so the list is not reset.
        if ((dirtyFlags & 0x18L) != 0) {
            if (view != null) {
                viewClickHandler = view.clickHandler();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x18L) != 0) {
            // With no view set, the handler passed here is null.
            RecyclerViewBindings.setSearchClickHandler(this.rlDevicesSearch, viewClickHandler);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            RecyclerViewBindings.setSearchDevices(this.rlDevicesSearch, viewModelDevices);
        }
        // Runs after this binding's own updates and binds the title bar if it has pending changes.
        executeBindingsOn(titleBar);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.devices
        flag 1 (0x2L): titleBar
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): view
        flag 4 (0x10L): null
    flag mapping end*/
}
