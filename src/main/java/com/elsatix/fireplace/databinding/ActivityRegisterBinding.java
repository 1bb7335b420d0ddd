/*
 * Connects the registration screen's views to a RegisterModel and keeps them in step in both
 * directions. Observable fields of the model (username, password, confirm password, their input
 * types, typefaces and state icons) are pushed into the views by executeBindings, while text
 * watchers write the user's edits back into the same fields. Clicks on the two icons and on the
 * text view go through numbered callbacks to the model's visibility toggles and register(). A
 * change only sets a bit in mDirtyFlags and requests a rebind. The next executeBindings pass reads
 * and clears those bits, refreshes just the affected views, then runs the included title bar
 * binding.
 */
package com.elsatix.fireplace.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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

import com.elsatix.fireplace.BR;
import com.elsatix.fireplace.R;
import com.elsatix.fireplace.register.RegisterModel;

/**
 * Implements OnClickListener.Listener so the three click listeners made in the constructor all
 * call back into _internalCallbackOnClick, each with its own source id.
 */
public class ActivityRegisterBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Describes the one included layout: the root view at binding index 0 holds the title_bar
     * include, whose binding lands at index 7. It is filled in by the static block.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final EditText etPassword;
    @NonNull
    public final EditText etPasswordConfirm;
    /**
     * Child binding for the included title bar, taken from binding slot 7.
     */
    @Nullable
    public final TitleBarBinding titleBar;
    /**
     * May be null. Every read of it below checks for null first; with no model the views get
     * default values, and edits and clicks are not stored anywhere.
     */
    @Nullable
    private RegisterModel mRegisterModel;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * The three click listeners mCallback6, mCallback5 and mCallback4 carry source ids 3, 2 and 1.
     * They are attached to mboundView6, mboundView5 and mboundView3 respectively.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @NonNull
    private final EditText mboundView1;

    @NonNull
    private final ImageView mboundView3;

    @NonNull
    private final ImageView mboundView5;

    @NonNull
    private final TextView mboundView6;

    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    /**
     * Runs when the user edits etPassword and copies its text into model.password. If the model or
     * that field is null, the edit is dropped and the view and model differ until the next rebind.
     */
    private InverseBindingListener etPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {

            String textString = TextViewBindingAdapter.getTextString(etPassword);

            RegisterModel model = mRegisterModel;

            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                android.databinding.ObservableField<java.lang.String> modelPassword = null;

                modelPassword = model.password;

                boolean modelPasswordJavaLangObjectNull = false;

                modelPasswordJavaLangObjectNull = (modelPassword) != (null);
                if (modelPasswordJavaLangObjectNull) {

                    // Setting the observable notifies its listeners. This binding is one of them
                    // through registration 5, so a later pass may push the same text back into the
                    // view.
                    modelPassword.set(((java.lang.String) (textString)));
                }
            }
        }
    };

    /**
     * Same pattern for etPasswordConfirm, writing into model.confirmPassword, which is watched as
     * registration 8.
     */
    private InverseBindingListener etPasswordConfirmandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {

            String textString = TextViewBindingAdapter.getTextString(etPasswordConfirm);

            RegisterModel model = mRegisterModel;

            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                android.databinding.ObservableField<java.lang.String> modelConfirmPassword = null;

                modelConfirmPassword = model.confirmPassword;

                boolean modelConfirmPasswordJavaLangObjectNull = false;

                modelConfirmPasswordJavaLangObjectNull = (modelConfirmPassword) != (null);
                if (modelConfirmPasswordJavaLangObjectNull) {

                    modelConfirmPassword.set(((java.lang.String) (textString)));
                }
            }
        }
    };

    /**
     * Same pattern for mboundView1, the username field, writing into model.username, which is
     * watched as registration 2.
     */
    private InverseBindingListener mboundView1androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {

            String textString = TextViewBindingAdapter.getTextString(mboundView1);

            RegisterModel model = mRegisterModel;

            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                android.databinding.ObservableField<java.lang.String> modelUsername = null;

                modelUsername = model.username;

                boolean modelUsernameJavaLangObjectNull = false;

                modelUsernameJavaLangObjectNull = (modelUsername) != (null);
                if (modelUsernameJavaLangObjectNull) {

                    modelUsername.set(((java.lang.String) (textString)));
                }
            }
        }
    };

    /**
     * One bit per thing to refresh: 0x1 typeface, 0x2 passwordStateIcon, 0x4 username, 0x8
     * confirmPasswordStateIcon, 0x10 titleBar, 0x20 password, 0x40 confirmPasswordInputType, 0x80
     * confirmTypeFace, 0x100 confirmPassword, 0x200 passwordInputType, 0x400 new model, 0x800 full
     * refresh. It holds all bits (-1) until the constructor's invalidateAll replaces it with
     * 0x800. Every access is inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    static {
        // Eight binding slots: indices 0 to 6 are views of this layout, and 7 is the included
        // title bar.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{7}, new int[]{R.layout.title_bar});
        sViewsWithIds = null;
    }

    /**
     * Pulls the tagged views out of the inflated tree and wires the title bar and the click
     * listeners. It then marks everything dirty so the first pass binds every view.
     */
    public ActivityRegisterBinding(@NonNull

                                       DataBindingComponent bindingComponent, @NonNull

                                           View root) {
        // 10 is the number of local observable ids (0 to 9) this binding can track, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 10);
        // Walks the view tree under root once and returns an array of size 8, indexed by each
        // view's binding index.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.etPassword = ((EditText) (bindings[2]));
        // Clears the binding tag, which only served to locate the view; each view below is handled
        // the same way.
        this.etPassword.setTag(null);
        this.etPasswordConfirm = ((EditText) (bindings[4]));
        this.etPasswordConfirm.setTag(null);
        this.mboundView0 = ((LinearLayout) (bindings[0]));
        this.mboundView0.setTag(null);
        this.mboundView1 = ((EditText) (bindings[1]));
        this.mboundView1.setTag(null);
        this.mboundView3 = ((ImageView) (bindings[3]));
        this.mboundView3.setTag(null);
        this.mboundView5 = ((ImageView) (bindings[5]));
        this.mboundView5.setTag(null);
        this.mboundView6 = ((TextView) (bindings[6]));
        this.mboundView6.setTag(null);
        this.titleBar = ((TitleBarBinding) (bindings[7]));
        // Registering the included binding lets invalidateAll, hasPendingBindings,
        // and executeBindingsOn reach the title bar.
        setContainedBinding(this.titleBar);
        // Tags the root view with this binding so the binding can later be found from the view.
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 3);
        mCallback5 = new OnClickListener(this, 2);
        mCallback4 = new OnClickListener(this, 1);
        // Must come last: it reads titleBar, which is only assigned above. It also sets the 0x800
        // bit that makes the first executeBindings attach the text watchers and click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x800 alone is enough because every refresh mask in
            // executeBindings includes it (for example 0xc01 = 0x800 | 0x400 | 0x1), which makes
            // any single-field bits still pending redundant.
            mDirtyFlags = 0x800L;
        }
        // Passes the full refresh on so the title bar also rebinds every view.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work exists if either this binding or the title bar still has dirty bits.
        synchronized (this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the registerModel variable belongs to this layout. Any other id returns false so
        // the caller can tell that the variable was not used.
        if (BR.registerModel == variableId) {
            // A value that is not a RegisterModel throws ClassCastException here; null passes
            // through and clears the model.
            setRegisterModel(((RegisterModel) (variable)));
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Reads none of the model's fields here. Bit 0x400 makes the next pass re-read every field and
     * move each observable registration over to the new model's fields.
     */
    public void setRegisterModel(@Nullable RegisterModel RegisterModel) {
        this.mRegisterModel = RegisterModel;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        // Notifies observers of this binding's own registerModel property about the swap.
        notifyPropertyChanged(BR.registerModel);
        super.requestRebind();
    }

    @Nullable
    public RegisterModel getRegisterModel() {
        return mRegisterModel;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local id matches the first argument of an updateRegistration call in
        // executeBindings, except 4, which stands for the title bar. An id outside 0 to 9 returns
        // false.
        switch (localFieldId) {
            case 0:
                return onChangeRegisterModelTypeface(((ObservableField<Typeface>) object), fieldId);
            case 1:
                return onChangeRegisterModelPasswordStateIcon(((ObservableField<Drawable>) object), fieldId);
            case 2:
                return onChangeRegisterModelUsername(((ObservableField<String>) object), fieldId);
            case 3:
                return onChangeRegisterModelConfirmPasswordStateIcon(((ObservableField<Drawable>) object), fieldId);
            case 4:
                return onChangeTitleBar(((TitleBarBinding) object), fieldId);
            case 5:
                return onChangeRegisterModelPassword(((ObservableField<String>) object), fieldId);
            case 6:
                return onChangeRegisterModelConfirmPasswordInputType(((ObservableInt) object), fieldId);
            case 7:
                return onChangeRegisterModelConfirmTypeFace(((ObservableField<Typeface>) object), fieldId);
            case 8:
                return onChangeRegisterModelConfirmPassword(((ObservableField<String>) object), fieldId);
            case 9:
                return onChangeRegisterModelPasswordInputType(((ObservableInt) object), fieldId);
        }
        return false;
    }

    /**
     * Each handler like this one marks only its own bit, and only when the whole observable
     * changed (BR._all). It returns true so the base class schedules a rebind; the object argument
     * is not read.
     */
    private boolean onChangeRegisterModelTypeface(ObservableField<Typeface> RegisterModelTypeface, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRegisterModelPasswordStateIcon(ObservableField<Drawable> RegisterModelPasswordStateIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRegisterModelUsername(ObservableField<String> RegisterModelUsername, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRegisterModelConfirmPasswordStateIcon(ObservableField<Drawable> RegisterModelConfirmPasswordStateIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 is left out of the 0xfef mask in executeBindings, so this bit alone makes the pass
     * read no model fields. The title bar itself is refreshed by executeBindingsOn at the end of
     * every pass.
     */
    private boolean onChangeTitleBar(TitleBarBinding TitleBar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRegisterModelPassword(ObservableField<String> RegisterModelPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRegisterModelConfirmPasswordInputType(ObservableInt RegisterModelConfirmPasswordInputType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRegisterModelConfirmTypeFace(ObservableField<Typeface> RegisterModelConfirmTypeFace, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRegisterModelConfirmPassword(ObservableField<String> RegisterModelConfirmPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRegisterModelPasswordInputType(ObservableInt RegisterModelPasswordInputType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a copy and clears the flags under the lock. A change that arrives during this pass
        // then sets a fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These start values are what the views get when the model or a field is null: null text,
        // typeface and drawable, and input type 0.
        java.lang.String registerModelPasswordGet = null;
        android.graphics.Typeface registerModelConfirmTypeFaceGet = null;
        android.graphics.drawable.Drawable registerModelPasswordStateIconGet = null;
        int registerModelConfirmPasswordInputTypeGet = 0;
        android.graphics.drawable.Drawable registerModelConfirmPasswordStateIconGet = null;
        java.lang.String registerModelUsernameGet = null;
        android.databinding.ObservableField<java.lang.String> registerModelConfirmPassword = null;
        android.databinding.ObservableField<java.lang.String> registerModelPassword = null;
        java.lang.String registerModelConfirmPasswordGet = null;
        android.databinding.ObservableField<android.graphics.Typeface> registerModelConfirmTypeFace = null;
        android.databinding.ObservableInt registerModelConfirmPasswordInputType = null;
        android.databinding.ObservableField<android.graphics.drawable.Drawable> registerModelPasswordStateIcon = null;
        android.databinding.ObservableField<android.graphics.Typeface> registerModelTypeface = null;
        int registerModelPasswordInputTypeGet = 0;
        android.databinding.ObservableField<java.lang.String> registerModelUsername = null;
        android.databinding.ObservableField<android.graphics.drawable.Drawable> registerModelConfirmPasswordStateIcon = null;
        android.databinding.ObservableInt registerModelPasswordInputType = null;
        RegisterModel registerModel = mRegisterModel;
        android.graphics.Typeface registerModelTypefaceGet = null;

        // 0xfef covers every bit except 0x10 (title bar). If any model-related bit is set, the
        // fields that need it are read below.
        if ((dirtyFlags & 0xfefL) != 0) {


            // Each block runs for its own bit or for 0x400 or 0x800, so a new model or a full
            // refresh re-reads every field.
            if ((dirtyFlags & 0xc01L) != 0) {

                if (registerModel != null) {
                    // read registerModel.typeface
                    registerModelTypeface = registerModel.typeface;
                }
                // Points listener id 0 at the current typeface field, or drops it when the model
                // or field is null. Changes on a replaced model's field then no longer reach this
                // binding.
                updateRegistration(0, registerModelTypeface);


                if (registerModelTypeface != null) {
                    // read registerModel.typeface.get()
                    registerModelTypefaceGet = registerModelTypeface.get();
                }
            }
            if ((dirtyFlags & 0xc02L) != 0) {

                if (registerModel != null) {
                    // read registerModel.passwordStateIcon
                    registerModelPasswordStateIcon = registerModel.passwordStateIcon;
                }
                updateRegistration(1, registerModelPasswordStateIcon);


                if (registerModelPasswordStateIcon != null) {
                    // read registerModel.passwordStateIcon.get()
                    registerModelPasswordStateIconGet = registerModelPasswordStateIcon.get();
                }
            }
            if ((dirtyFlags & 0xc04L) != 0) {

                if (registerModel != null) {
                    // read registerModel.username
                    registerModelUsername = registerModel.username;
                }
                updateRegistration(2, registerModelUsername);


                if (registerModelUsername != null) {
                    // read registerModel.username.get()
                    registerModelUsernameGet = registerModelUsername.get();
                }
            }
            if ((dirtyFlags & 0xc08L) != 0) {

                if (registerModel != null) {
                    // read registerModel.confirmPasswordStateIcon
                    registerModelConfirmPasswordStateIcon = registerModel.confirmPasswordStateIcon;
                }
                updateRegistration(3, registerModelConfirmPasswordStateIcon);


                if (registerModelConfirmPasswordStateIcon != null) {
                    // read registerModel.confirmPasswordStateIcon.get()
                    registerModelConfirmPasswordStateIconGet = registerModelConfirmPasswordStateIcon.get();
                }
            }
            // Example: after password.set only 0x20 is set. 0x20 & 0xc20 is non-zero, so this
            // block and the matching setText below run, and every other block is skipped.
            if ((dirtyFlags & 0xc20L) != 0) {

                if (registerModel != null) {
                    // read registerModel.password
                    registerModelPassword = registerModel.password;
                }
                updateRegistration(5, registerModelPassword);


                if (registerModelPassword != null) {
                    // read registerModel.password.get()
                    registerModelPasswordGet = registerModelPassword.get();
                }
            }
            if ((dirtyFlags & 0xc40L) != 0) {

                if (registerModel != null) {
                    // read registerModel.confirmPasswordInputType
                    registerModelConfirmPasswordInputType = registerModel.confirmPasswordInputType;
                }
                updateRegistration(6, registerModelConfirmPasswordInputType);


                if (registerModelConfirmPasswordInputType != null) {
                    // read registerModel.confirmPasswordInputType.get()
                    registerModelConfirmPasswordInputTypeGet = registerModelConfirmPasswordInputType.get();
                }
            }
            if ((dirtyFlags & 0xc80L) != 0) {

                if (registerModel != null) {
                    // read registerModel.confirmTypeFace
                    registerModelConfirmTypeFace = registerModel.confirmTypeFace;
                }
                updateRegistration(7, registerModelConfirmTypeFace);


                if (registerModelConfirmTypeFace != null) {
                    // read registerModel.confirmTypeFace.get()
                    registerModelConfirmTypeFaceGet = registerModelConfirmTypeFace.get();
                }
            }
            // 0xd00 = 0x800 | 0x400 | 0x100, the confirmPassword bit.
            if ((dirtyFlags & 0xd00L) != 0) {

                if (registerModel != null) {
                    // read registerModel.confirmPassword
                    registerModelConfirmPassword = registerModel.confirmPassword;
                }
                updateRegistration(8, registerModelConfirmPassword);


                if (registerModelConfirmPassword != null) {
                    // read registerModel.confirmPassword.get()
                    registerModelConfirmPasswordGet = registerModelConfirmPassword.get();
                }
            }
            // 0xe00 = 0x800 | 0x400 | 0x200, the passwordInputType bit.
            if ((dirtyFlags & 0xe00L) != 0) {

                if (registerModel != null) {
                    // read registerModel.passwordInputType
                    registerModelPasswordInputType = registerModel.passwordInputType;
                }
                updateRegistration(9, registerModelPasswordInputType);


                if (registerModelPasswordInputType != null) {
                    // read registerModel.passwordInputType.get()
                    registerModelPasswordInputTypeGet = registerModelPasswordInputType.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xe00L) != 0) {

            // setInputType is applied only on API level 3 or later; otherwise the call is skipped
            // and the field's input type is left as it was.
            if (getBuildSdkInt() >= 3) {
                this.etPassword.setInputType(registerModelPasswordInputTypeGet);
            }
        }
        // Applied after setInputType, which on a TextView can switch the typeface for password
        // input types, so that the model's typeface is the one that remains.
        if ((dirtyFlags & 0xc01L) != 0) {

            this.etPassword.setTypeface(registerModelTypefaceGet);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            // The adapter skips the update when the text is unchanged. Pushing back a value the
            // user just typed therefore does not reset the cursor or bounce through the watcher
            // again.
            TextViewBindingAdapter.setText(this.etPassword, registerModelPasswordGet);
        }
        // Runs only on a full refresh, which the constructor guarantees once. A model swap (0x400)
        // alone leaves the attached watchers and listeners in place. They read mRegisterModel at
        // event time, so they follow a later setRegisterModel without being reattached.
        if ((dirtyFlags & 0x800L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.etPassword, (TextViewBindingAdapter.BeforeTextChanged) null, null, null, etPasswordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etPasswordConfirm, (TextViewBindingAdapter.BeforeTextChanged) null, null, null, etPasswordConfirmandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView1, (TextViewBindingAdapter.BeforeTextChanged) null, null, null, mboundView1androidTextAttrChanged);
            this.mboundView3.setOnClickListener(mCallback4);
            this.mboundView5.setOnClickListener(mCallback5);
            this.mboundView6.setOnClickListener(mCallback6);
        }
        // Same API level check as for etPassword, using the confirm field's input type.
        if ((dirtyFlags & 0xc40L) != 0) {

            if (getBuildSdkInt() >= 3) {
                this.etPasswordConfirm.setInputType(registerModelConfirmPasswordInputTypeGet);
            }
        }
        // Also comes after the input type, for the same reason as etPassword.
        if ((dirtyFlags & 0xc80L) != 0) {

            this.etPasswordConfirm.setTypeface(registerModelConfirmTypeFaceGet);
        }
        if ((dirtyFlags & 0xd00L) != 0) {

            TextViewBindingAdapter.setText(this.etPasswordConfirm, registerModelConfirmPasswordGet);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, registerModelUsernameGet);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.mboundView3, registerModelPasswordStateIconGet);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.mboundView5, registerModelConfirmPasswordStateIconGet);
        }
        // Runs the title bar's pending bindings in this same pass, after this layout's own views
        // are updated.
        executeBindingsOn(titleBar);
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // registerModel
        RegisterModel registerModel = mRegisterModel;
        // registerModel != null
        boolean registerModelJavaLangObjectNull = false;

        // sourceId is the number given to each OnClickListener in the constructor. A null model
        // makes any click do nothing, and an unknown id matches no case.
        switch (sourceId) {
            case 1: {
                registerModelJavaLangObjectNull = (registerModel) != (null);
                if (registerModelJavaLangObjectNull) {


                    // Click on mboundView3, the icon beside etPassword.
                    registerModel.changePasswordVisibility();
                }
                break;
            }
            case 2: {
                registerModelJavaLangObjectNull = (registerModel) != (null);
                if (registerModelJavaLangObjectNull) {


                    // Click on mboundView5, the icon beside etPasswordConfirm.
                    registerModel.changeConfirmPasswordVisibility();
                }
                break;
            }
            case 3: {
                registerModelJavaLangObjectNull = (registerModel) != (null);
                if (registerModelJavaLangObjectNull) {


                    // Click on mboundView6.
                    registerModel.register();
                }
                break;
            }
        }
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component set on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate R.layout.activity_register into root and build this binding
        // from the result.
        return DataBindingUtil.<ActivityRegisterBinding>inflate(inflater, R.layout.activity_register, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the returned root view.
        return bind(inflater.inflate(R.layout.activity_register, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityRegisterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRegisterBinding bind(@NonNull View view, @Nullable
            DataBindingComponent bindingComponent) {
        // The root of activity_register carries this tag. Any other view is rejected before the
        // constructor tries to map its binding slots; a null tag also fails, since equals on the
        // literal returns false.
        if (!"layout/activity_register_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRegisterBinding(bindingComponent, view);
    }
}
