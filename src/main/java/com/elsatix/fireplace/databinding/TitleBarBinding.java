/*
 * Binds the title bar layout to a Device and a DetailModel: it finds the bar's five views, watches
 * the model's isLockEnable and lockSwitch observables, and on each rebind sets the function
 * button's enabled state and image from them. Setters and change callbacks only OR bits into
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * same lock and updates only the views whose inputs changed. A click on the function button comes
 * back through _internalCallbackOnClick to DetailModel.onLock with the current device. Instances
 * come from inflate or bind, and bind rejects views whose tag does not name this layout.
 */
package com.elsatix.fireplace.databinding;

public class TitleBarBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array that mapBindings returns; slots 0 and 1 have no entry
     * here, and the constructor clears those two views' tags after mapping.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.elsatix.fireplace.R.id.iv_back, 2);
        sViewsWithIds.put(com.elsatix.fireplace.R.id.tv_title, 3);
        sViewsWithIds.put(com.elsatix.fireplace.R.id.tv_action, 4);
    }

    // views

    @android.support.annotation.NonNull
    public final android.widget.ImageView btnTitleFunction;
    @android.support.annotation.NonNull
    public final android.widget.ImageView ivBack;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout rlToolbar;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvAction;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvTitle;
    @android.support.annotation.Nullable
    private final android.view.View.OnClickListener mCallback15;
    @android.support.annotation.Nullable
    private com.elsatix.fireplace.detail.DetailModel mDetailModel;
    @android.support.annotation.Nullable
    private com.elsatix.fireplace.bean.Device mDevice;
    // dirty flags, all bits set until the first rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public TitleBarBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull android.view.View root) {
        // 3 is the number of observable slots used with updateRegistration: 0 for device, 1 for
        // isLockEnable, 2 for lockSwitch.
        super(bindingComponent, root, 3);
        // Returns the layout's five views, indexed as the casts below expect.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnTitleFunction = (android.widget.ImageView) bindings[1];
        this.btnTitleFunction.setTag(null);
        this.ivBack = (android.widget.ImageView) bindings[2];
        this.rlToolbar = (android.widget.RelativeLayout) bindings[0];
        this.rlToolbar.setTag(null);
        this.tvAction = (android.widget.TextView) bindings[4];
        this.tvTitle = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // listeners
        mCallback15 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Schedules the first full pass, which also attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only flag 4 is set, yet 0x10 is part of every mask executeBindings tests (0x1e,
            // 0x1a, 0x1c and 0x10), so one pass refreshes every binding.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while bits set by a setter, a change callback or invalidateAll have not yet
            // been consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        // Returns false for any variable id other than device and detailModel, leaving the binding
        // unchanged.
        boolean variableSet = true;
        if (com.elsatix.fireplace.BR.device == variableId) {
            setDevice((com.elsatix.fireplace.bean.Device) variable);
        }
        else if (com.elsatix.fireplace.BR.detailModel == variableId) {
            setDetailModel((com.elsatix.fireplace.detail.DetailModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDevice(@android.support.annotation.Nullable com.elsatix.fireplace.bean.Device Device) {
        // Registers the device in slot 0, so its change notifications reach onChangeDevice through
        // onFieldChange.
        updateRegistration(0, Device);
        this.mDevice = Device;
        synchronized(this) {
            // Flag 0 is outside every mask executeBindings tests, so no view updates from it;
            // mDevice is read only when the button is clicked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.elsatix.fireplace.BR.device);
        super.requestRebind();
    }
    @android.support.annotation.Nullable
    public com.elsatix.fireplace.bean.Device getDevice() {
        return mDevice;
    }

    public void setDetailModel(@android.support.annotation.Nullable com.elsatix.fireplace.detail.DetailModel DetailModel) {
        // The model itself is not registered; only its two observable fields are, when
        // executeBindings reads them.
        this.mDetailModel = DetailModel;
        synchronized(this) {
            // Flag 3 is in both 0x1a and 0x1c, so a new model re-reads and re-registers
            // isLockEnable and lockSwitch.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.elsatix.fireplace.BR.detailModel);
        super.requestRebind();
    }
    @android.support.annotation.Nullable
    public com.elsatix.fireplace.detail.DetailModel getDetailModel() {
        return mDetailModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; an unknown slot returns false,
        // meaning no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeDevice((com.elsatix.fireplace.bean.Device) object, fieldId);
            case 1 :
                return onChangeDetailModelIsLockEnable((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeDetailModelLockSwitch((android.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDevice(com.elsatix.fireplace.bean.Device Device, int fieldId) {
        // Only a whole-object change (BR._all) marks the device dirty; a notification for a single
        // property returns false and causes no rebind.
        if (fieldId == com.elsatix.fireplace.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailModelIsLockEnable(android.databinding.ObservableBoolean DetailModelIsLockEnable, int fieldId) {
        // Setting the observed ObservableBoolean notifies with BR._all, which sets flag 1 so the
        // next pass re-reads its value.
        if (fieldId == com.elsatix.fireplace.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailModelLockSwitch(android.databinding.ObservableField<android.graphics.drawable.Drawable> DetailModelLockSwitch, int fieldId) {
        // Likewise, a new drawable in lockSwitch sets flag 2 so the next pass re-reads it.
        if (fieldId == com.elsatix.fireplace.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags inside the lock means a change arriving during this
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at null or false, so a missing model or field binds the button as disabled
        // and with no image.
        com.elsatix.fireplace.bean.Device device = mDevice;
        android.databinding.ObservableBoolean detailModelIsLockEnable = null;
        android.graphics.drawable.Drawable detailModelLockSwitchGet = null;
        boolean detailModelIsLockEnableGet = false;
        com.elsatix.fireplace.detail.DetailModel detailModel = mDetailModel;
        android.databinding.ObservableField<android.graphics.drawable.Drawable> detailModelLockSwitch = null;

        if ((dirtyFlags & 0x1eL) != 0) {


            // 0x1a covers isLockEnable (0x2), detailModel (0x8) and full invalidate (0x10).
            // Example: setDetailModel sets 0x8, 0x8 & 0x1a = 0x8, so this branch runs.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (detailModel != null) {
                        // read detailModel.isLockEnable
                        detailModelIsLockEnable = detailModel.isLockEnable;
                    }
                    // Re-points slot 1 at the current field, so a replaced model or field is
                    // followed; with no model, null is passed.
                    updateRegistration(1, detailModelIsLockEnable);


                    if (detailModelIsLockEnable != null) {
                        // read detailModel.isLockEnable.get()
                        detailModelIsLockEnableGet = detailModelIsLockEnable.get();
                    }
            }
            // 0x1c covers lockSwitch (0x4), detailModel and full invalidate; a change to
            // isLockEnable alone (0x2) skips this branch.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (detailModel != null) {
                        // read detailModel.lockSwitch
                        detailModelLockSwitch = detailModel.lockSwitch;
                    }
                    updateRegistration(2, detailModelLockSwitch);


                    if (detailModelLockSwitch != null) {
                        // read detailModel.lockSwitch.get()
                        detailModelLockSwitchGet = detailModelLockSwitch.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {

            // The listener never changes, so it is attached only on a full invalidate.
            this.btnTitleFunction.setOnClickListener(mCallback15);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Uses the same mask as the read above, so the drawable is pushed only when it was
            // re-read.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.btnTitleFunction, detailModelLockSwitchGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.btnTitleFunction.setEnabled(detailModelIsLockEnableGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // sourceId is not checked, since mCallback15 is the only listener routed here.
        final com.elsatix.fireplace.detail.DetailModel detailModel = mDetailModel;
        // detailModel != null
        boolean detailModelJavaLangObjectNull = false;



        detailModelJavaLangObjectNull = (detailModel) != (null);
        // A click before a model is set does nothing.
        if (detailModelJavaLangObjectNull) {





            // mDevice is still null if setDevice was never called.
            detailModel.onLock(mDevice);
        }

    }
    public static TitleBarBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static TitleBarBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.inflate(inflater, com.elsatix.fireplace.R.layout.title_bar, root, attachToRoot, bindingComponent);
    }
    public static TitleBarBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static TitleBarBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root gets no parent layout params, then validates it
        // through bind.
        return bind(inflater.inflate(com.elsatix.fireplace.R.layout.title_bar, null, false), bindingComponent);
    }
    public static TitleBarBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static TitleBarBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag must name this layout; any other view, or one with no tag, throws
        // RuntimeException.
        if (!"layout/title_bar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TitleBarBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): device
        flag 1 (0x2L): detailModel.isLockEnable
        flag 2 (0x4L): detailModel.lockSwitch
        flag 3 (0x8L): detailModel
        flag 4 (0x10L): null
    flag mapping end*/
}
