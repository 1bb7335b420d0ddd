/*
 * Connects a login screen's views to a LoginModel in both directions. Model values reach the views
 * in executeBindings, and edits in the phone and password fields go back to the model through two
 * text-change listeners. Five click listeners send taps to model actions through
 * _internalCallbackOnClick. Pending work is kept as bits in mDirtyFlags under the object's lock:
 * 0x1 is the password input type, 0x2 the password state icon, 0x4 the model itself and 0x8 a full
 * refresh. setLoginModel, invalidateAll and the two observable-change handlers set bits and
 * request a rebind; executeBindings takes and clears the bits, then updates only the views they
 * cover.
 */
package com.elsatix.fireplace.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.elsatix.fireplace.BR;
import com.elsatix.fireplace.R;

public  class FragmentLoginBindingNormalXhdpiImpl extends FragmentLoginBinding implements OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression get array slots 8 to 12, after the tagged
     * bound views in slots 0 to 7.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_title_login, 8);
        sViewsWithIds.put(R.id.lr_username, 9);
        sViewsWithIds.put(R.id.line_username, 10);
        sViewsWithIds.put(R.id.lr_password, 11);
        sViewsWithIds.put(R.id.line_password, 12);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Shows the password state icon and carries click source 1, which toggles password visibility.
     */
    @NonNull
    private final android.widget.ImageView mboundView3;
    /**
     * Carries click source 5, which calls the model's instruction action.
     */
    @NonNull
    private final android.widget.TextView mboundView7;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    /**
     * Each listener holds a source id from 1 to 5 that _internalCallbackOnClick switches on:
     * mCallback16 is 1, mCallback17 is 2, mCallback18 is 3, mCallback19 is 4 and mCallback20 is 5.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;
    /**
     * Called by the text watcher on editLoginPassword after an edit; it pushes the field's current
     * text into the model's password. If no model is set, the edit is dropped and the view keeps
     * its text.
     */
    private android.databinding.InverseBindingListener editLoginPasswordandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of loginModel.password
            //         is loginModel.setPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(editLoginPassword);
            // localize variables for thread safety
            // loginModel != null
            boolean loginModelJavaLangObjectNull = false;
            // loginModel
            com.elsatix.fireplace.login.LoginModel loginModel = mLoginModel;


            loginModelJavaLangObjectNull = (loginModel) != (null);
            // A null model means there is nowhere to write, so the listener does nothing.
            if (loginModelJavaLangObjectNull) {




                loginModel.setPassword(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Does the same as the password listener for editLoginPhone, writing into the model's phone.
     */
    private android.databinding.InverseBindingListener editLoginPhoneandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of loginModel.phone
            //         is loginModel.setPhone((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(editLoginPhone);
            // localize variables for thread safety
            // loginModel != null
            boolean loginModelJavaLangObjectNull = false;
            // loginModel
            com.elsatix.fireplace.login.LoginModel loginModel = mLoginModel;


            loginModelJavaLangObjectNull = (loginModel) != (null);
            if (loginModelJavaLangObjectNull) {




                loginModel.setPhone(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    /**
     * Starts with every bit set, so hasPendingBindings is true before the first pass; the
     * constructor's invalidateAll then replaces this with 0x8.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated tree and fills an array of 13 slots: tagged bound views in 0
     * to 7 and id-only views in 8 to 12.
     */
    public FragmentLoginBindingNormalXhdpiImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    /**
     * The value 2 is the number of observable slots this binding can register, matching local
     * field ids 0 and 1 used by updateRegistration and onFieldChange.
     */
    private FragmentLoginBindingNormalXhdpiImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            );
        // Tags that located bound views in the layout are cleared once the views are mapped, so
        // later code can use the views' tags freely.
        this.btnLogin.setTag(null);
        this.btnRegister.setTag(null);
        this.btnRetakePassword.setTag(null);
        this.editLoginPassword.setTag(null);
        this.editLoginPhone.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil can find it from the view
        // later.
        setRootTag(root);
        // listeners
        mCallback16 = new OnClickListener(this, 1);
        // The listeners must exist before invalidateAll schedules the first pass, because that
        // pass attaches them under the 0x8 bit.
        mCallback17 = new OnClickListener(this, 2);
        mCallback18 = new OnClickListener(this, 3);
        mCallback19 = new OnClickListener(this, 4);
        mCallback20 = new OnClickListener(this, 5);
        invalidateAll();
    }

    /**
     * Assigns 0x8 rather than OR-ing it in; every mask in executeBindings includes 0x8, so this
     * single bit makes every branch run.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is still waiting for executeBindings to consume it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.loginModel is accepted; any other id returns false and changes nothing. A value of
     * the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.loginModel == variableId) {
            setLoginModel((com.elsatix.fireplace.login.LoginModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x4, which the masks 0xc, 0xd and 0xe pick up, so text, input type and icon are all
     * re-read. The model itself is not registered as observed. Only its passwordInputType and
     * passwordStateIcon fields are, registered during executeBindings, so other model changes
     * appear only after another setLoginModel or invalidateAll.
     */
    @Override
    public void setLoginModel(@Nullable com.elsatix.fireplace.login.LoginModel LoginModel) {
        this.mLoginModel = LoginModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.loginModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration: 0 for the input type and 1 for the
     * icon. Returning true tells the base class that a bit was set and a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoginModelPasswordInputType((android.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeLoginModelPasswordStateIcon((android.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
        }
        return false;
    }
    /**
     * ObservableInt.set notifies with BR._all, so that is the only id handled here; any other id
     * returns false and sets no bit.
     */
    private boolean onChangeLoginModelPasswordInputType(android.databinding.ObservableInt LoginModelPasswordInputType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Works like the input-type handler, but for the icon field, setting bit 0x2.
     */
    private boolean onChangeLoginModelPasswordStateIcon(android.databinding.ObservableField<android.graphics.drawable.Drawable> LoginModelPasswordStateIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * For example, after setLoginModel alone the flags are 0x4, which matches 0xc, 0xd and 0xe, so
     * text, input type and icon refresh, while 0x4 & 0x8 is 0 and the listeners are not
     * reattached. After only an input-type change the flags are 0x1, which matches only 0xd, so
     * only setInputType runs.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock means a change that arrives during this pass sets
        // fresh bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the model is null: text becomes null, input type 0 and icon
        // null.
        int loginModelPasswordInputTypeGet = 0;
        java.lang.String loginModelPhone = null;
        android.graphics.drawable.Drawable loginModelPasswordStateIconGet = null;
        java.lang.String loginModelPassword = null;
        com.elsatix.fireplace.login.LoginModel loginModel = mLoginModel;
        android.databinding.ObservableInt loginModelPasswordInputType = null;
        android.databinding.ObservableField<android.graphics.drawable.Drawable> loginModelPasswordStateIcon = null;

        if ((dirtyFlags & 0xfL) != 0) {


            if (((dirtyFlags & 0xcL) != 0) && (loginModel != null)) {
                    // read loginModel.password
                    loginModelPassword = loginModel.getPassword();
                    // read loginModel.phone
                    loginModelPhone = loginModel.getPhone();
            }
            if ((dirtyFlags & 0xdL) != 0) {

                    if (loginModel != null) {
                        // read loginModel.passwordInputType
                        loginModelPasswordInputType = loginModel.passwordInputType;
                    }
                    // This replaces whatever was registered in slot 0 with the current model's
                    // field, or unregisters it when the value is null. It runs even with no model,
                    // so a previous model's field stops triggering rebinds.
                    updateRegistration(0, loginModelPasswordInputType);
                if ((dirtyFlags & 0xdL) != 0) {
                    if(loginModelPasswordInputType != null) {
                        // read loginModel.passwordInputType.get()
                        loginModelPasswordInputTypeGet = loginModelPasswordInputType.get();
                    }
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (loginModel != null) {
                        // read loginModel.passwordStateIcon
                        loginModelPasswordStateIcon = loginModel.passwordStateIcon;
                    }
                    // This is the same replacement for slot 1, tracking the icon field.
                    updateRegistration(1, loginModelPasswordStateIcon);
                if ((dirtyFlags & 0xeL) != 0) {
                    if(loginModelPasswordStateIcon != null) {
                        // read loginModel.passwordStateIcon.get()
                        loginModelPasswordStateIconGet = loginModelPasswordStateIcon.get();
                    }
                }
            }
        }
        // Only invalidateAll sets 0x8, so click listeners and text watchers are attached on a full
        // refresh and not on every model change.
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            this.btnLogin.setOnClickListener(mCallback17);
            this.btnRegister.setOnClickListener(mCallback19);
            this.btnRetakePassword.setOnClickListener(mCallback18);
            // Only the after-change inverse listener is supplied, so each edit pushes the field's
            // text back into the model.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editLoginPassword, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editLoginPasswordandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editLoginPhone, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editLoginPhoneandroidTextAttrChanged);
            this.mboundView3.setOnClickListener(mCallback16);
            this.mboundView7.setOnClickListener(mCallback20);
        }
        // Below SDK 3 the input type is left as it is.
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 3

            if(getBuildSdkInt() >= 3) {
                this.editLoginPassword.setInputType(loginModelPasswordInputTypeGet);
            }
        }
        // The adapter's setText leaves a view unchanged when the contents are equal, which keeps
        // the model-to-view path and the watcher path from feeding each other.
        if ((dirtyFlags & 0xcL) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.editLoginPassword, loginModelPassword);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.editLoginPhone, loginModelPhone);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // api target 1

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView3, loginModelPasswordStateIconGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // loginModel
        com.elsatix.fireplace.login.LoginModel loginModel = mLoginModel;
        // loginModel != null
        boolean loginModelJavaLangObjectNull = false;



        // The model is read once into a local variable. A null model makes every tap a no-op.
        // Source 1 is the icon, 2 btnLogin, 3 btnRetakePassword, 4 btnRegister and 5 mboundView7,
        // matching the listeners attached in executeBindings.
        switch(sourceId) {
            case 1: {
                // loginModel.changePasswordVisibility()

                loginModelJavaLangObjectNull = (loginModel) != (null);
                if (loginModelJavaLangObjectNull) {


                    loginModel.changePasswordVisibility();
                }
                break;
            }
            // login receives the Context of the root view.
            case 2: {
                // loginModel.login(getRoot().getContext())

                loginModelJavaLangObjectNull = (loginModel) != (null);
                if (loginModelJavaLangObjectNull) {


                    loginModel.login(getRoot().getContext());
                }
                break;
            }
            case 3: {
                // loginModel.retakePassword()

                loginModelJavaLangObjectNull = (loginModel) != (null);
                if (loginModelJavaLangObjectNull) {


                    loginModel.retakePassword();
                }
                break;
            }
            case 4: {
                // loginModel.register()

                loginModelJavaLangObjectNull = (loginModel) != (null);
                if (loginModelJavaLangObjectNull) {


                    loginModel.register();
                }
                break;
            }
            case 5: {
                // loginModel.instruction()

                loginModelJavaLangObjectNull = (loginModel) != (null);
                if (loginModelJavaLangObjectNull) {


                    loginModel.instruction();
                }
                break;
            }
        }
    }
}
