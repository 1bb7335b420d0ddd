/*
 * Binds a password-reset screen's views to a ResetModel in both directions. Model observables feed
 * a username field, two password fields with their input types and typefaces, and two icons, while
 * text edits flow back into the model and three clickable views call model actions. All pending
 * work is held in mDirtyFlags, a 12-bit mask whose bits stand for one model observable, the model
 * itself, the title bar or a full refresh. Setters and change callbacks only set bits and request
 * a rebind; executeBindings later clears the mask, re-reads the marked values, re-registers their
 * observers, writes them to the views and then runs the included title bar binding. Instances come
 * from the static inflate and bind factories, which check the root view's layout tag.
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
import com.elsatix.fireplace.reset.ResetModel;

/**
 * Implementing the click callback interface lets each of the three listener objects route back
 * into _internalCallbackOnClick with its own source id.
 */
public class ActivityResetBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	/**
	 * On each text change this copies the password field's current text into resetModel.password;
	 * if the model or that field is null the edit is dropped. The set raises flag 4 through
	 * onFieldChange, so the text is pushed back into the view on the next pass.
	 */
	private InverseBindingListener etPasswordandroidTextAttrChanged = new InverseBindingListener() {
		@Override
		public void onChange() {
			// Inverse of viewModel.password.get()
			//         is viewModel.password.set((String) callbackArg_0)
			String callbackArg_0 = TextViewBindingAdapter.getTextString(etPassword);
			// localize variables for thread safety
			// viewModel
			ResetModel viewModel = mResetModel;
			// viewModel != null
			boolean viewModelJavaLangObjectNull = false;
			// viewModel.password != null
			boolean viewModelPasswordJavaLangObjectNull = false;
			// viewModel.password
			ObservableField<String> viewModelPassword = null;

			viewModelJavaLangObjectNull = (viewModel) != (null);
			if (viewModelJavaLangObjectNull) {
				viewModelPassword = viewModel.password;

				viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
				if (viewModelPasswordJavaLangObjectNull) {
					viewModelPassword.set(callbackArg_0);
				}
			}
		}
	};
	/**
	 * Same inverse path as above for the confirm field, writing into confirmPassword, which raises
	 * flag 8.
	 */
	private InverseBindingListener etPasswordConfirmandroidTextAttrChanged = new InverseBindingListener() {
		@Override
		public void onChange() {
			// Inverse of viewModel.confirmPassword.get()
			//         is viewModel.confirmPassword.set((String) callbackArg_0)
			String callbackArg_0 = TextViewBindingAdapter.getTextString(etPasswordConfirm);
			// localize variables for thread safety
			// viewModel
			ResetModel viewModel = mResetModel;
			// viewModel != null
			boolean viewModelJavaLangObjectNull = false;
			// viewModel.confirmPassword
			ObservableField<String> viewModelConfirmPassword = null;
			// viewModel.confirmPassword != null
			boolean viewModelConfirmPasswordJavaLangObjectNull = false;

			viewModelJavaLangObjectNull = (viewModel) != (null);
			if (viewModelJavaLangObjectNull) {
				viewModelConfirmPassword = viewModel.confirmPassword;

				viewModelConfirmPasswordJavaLangObjectNull = (viewModelConfirmPassword) != (null);
				if (viewModelConfirmPasswordJavaLangObjectNull) {
					viewModelConfirmPassword.set(callbackArg_0);
				}
			}
		}
	};
	/**
	 * Same inverse path for the username field at binding index 1, writing into username, which
	 * raises flag 7.
	 */
	private InverseBindingListener mboundView1androidTextAttrChanged = new InverseBindingListener() {
		@Override
		public void onChange() {
			// Inverse of viewModel.username.get()
			//         is viewModel.username.set((String) callbackArg_0)
			String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView1);
			// localize variables for thread safety
			// viewModel.username
			ObservableField<String> viewModelUsername = null;
			// viewModel
			ResetModel viewModel = mResetModel;
			// viewModel != null
			boolean viewModelJavaLangObjectNull = false;
			// viewModel.username != null
			boolean viewModelUsernameJavaLangObjectNull = false;

			viewModelJavaLangObjectNull = (viewModel) != (null);
			if (viewModelJavaLangObjectNull) {
				viewModelUsername = viewModel.username;

				viewModelUsernameJavaLangObjectNull = (viewModelUsername) != (null);
				if (viewModelUsernameJavaLangObjectNull) {
					viewModelUsername.set(callbackArg_0);
				}
			}
		}
	};
	/**
	 * Starts with every bit set and is only read or written inside synchronized(this) blocks; the
	 * flag mapping at the end of the class gives each bit's meaning.
	 */
	private long mDirtyFlags = -1L;
	@NonNull
	public final EditText etPassword;
	@NonNull
	public final EditText etPasswordConfirm;
	@NonNull
	private final LinearLayout mboundView0;
	@NonNull
	private final EditText mboundView1;
	@NonNull
	private final ImageView mboundView3;
	@NonNull
	private final ImageView mboundView5;
	@NonNull
	private final TextView mboundView6;
	/**
	 * Binding of the included title bar layout; its dirty state is invalidated, checked and
	 * executed together with this one.
	 */
	@Nullable
	public final TitleBarBinding titleBar;
	/**
	 * Click listeners for source ids 2, 1 and 3, built once in the constructor and attached to
	 * views only on a full refresh.
	 */
	@Nullable
	private final View.OnClickListener mCallback2;
	@Nullable
	private final View.OnClickListener mCallback1;
	@Nullable
	private final View.OnClickListener mCallback3;
	/**
	 * Null is allowed: every bound value then falls back to null or 0, and edits and clicks are
	 * ignored.
	 */
	@Nullable
	private ResetModel mResetModel;

	static {
		// Eight tagged views; the title_bar layout is included under root view 0 and lands at
		// binding index 7.
		sIncludes = new ViewDataBinding.IncludedLayouts(8);
		sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{7}, new int[]{R.layout.title_bar});
		sViewsWithIds = null;
	}

	public ActivityResetBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// 10 is the number of observable local ids, matching cases 0 to 9 of onFieldChange.
		super(bindingComponent, root, 10);
		// The resulting array is indexed as 0 root, 1 username, 2 password, 3 and 5 icons, 4
		// confirm field, 6 action text, 7 title bar.
		final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
		this.etPassword = (EditText) bindings[2];
		this.etPassword.setTag(null);
		this.etPasswordConfirm = (EditText) bindings[4];
		this.etPasswordConfirm.setTag(null);
		this.mboundView0 = (LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView1 = (EditText) bindings[1];
		this.mboundView1.setTag(null);
		this.mboundView3 = (ImageView) bindings[3];
		this.mboundView3.setTag(null);
		this.mboundView5 = (ImageView) bindings[5];
		this.mboundView5.setTag(null);
		this.mboundView6 = (TextView) bindings[6];
		this.mboundView6.setTag(null);
		this.titleBar = (TitleBarBinding) bindings[7];
		// Registers the title bar as a child binding so its changes and rebinds are tied to this
		// binding.
		setContainedBinding(this.titleBar);
		setRootTag(root);
		// listeners
		mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
		mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
		mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 3);
		// Marks everything dirty so the first executeBindings writes all values and attaches all
		// listeners.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Only flag 11 is set, but every read and write mask in executeBindings includes
			// 0x800, so all values are rebound. It is also the only flag that attaches the text
			// watchers and click listeners.
			mDirtyFlags = 0x800L;
		}
		// The title bar keeps its own flags, so it has to be invalidated separately.
		titleBar.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// Pending when any bit is set here or the title bar binding reports pending work.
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
		// Only the resetModel variable id is accepted; any other id returns false so callers can
		// tell it was not handled.
		if (BR.resetModel == variableId) {
			setResetModel((ResetModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setResetModel(@Nullable ResetModel ResetModel) {
		// Flag 10 is part of every read mask, so swapping the model re-reads all nine observables
		// and moves the observers onto the new model's fields.
		this.mResetModel = ResetModel;
		synchronized (this) {
			mDirtyFlags |= 0x400L;
		}
		notifyPropertyChanged(BR.resetModel);
		// notifyPropertyChanged informs listeners of this binding's resetModel property;
		// requestRebind schedules executeBindings.
		super.requestRebind();
	}

	@Nullable
	public ResetModel getResetModel() {
		return mResetModel;
	}


	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// localFieldId is the first argument passed to updateRegistration in executeBindings (5 is
		// the title bar), and each case sets that observable's dirty bit; unknown ids return
		// false.
		switch (localFieldId) {
			case 0:
				return onChangeResetModelTypeface((ObservableField<Typeface>) object, fieldId);
			case 1:
				return onChangeResetModelConfirmTypeFace((ObservableField<Typeface>) object, fieldId);
			case 2:
				return onChangeResetModelConfirmPasswordInputType((ObservableInt) object, fieldId);
			case 3:
				return onChangeResetModelPasswordInputType((ObservableInt) object, fieldId);
			case 4:
				return onChangeResetModelPassword((ObservableField<String>) object, fieldId);
			case 5:
				return onChangeTitleBar((TitleBarBinding) object, fieldId);
			case 6:
				return onChangeResetModelConfirmPasswordStateIcon((ObservableField<Drawable>) object, fieldId);
			case 7:
				return onChangeResetModelUsername((ObservableField<String>) object, fieldId);
			case 8:
				return onChangeResetModelConfirmPassword((ObservableField<String>) object, fieldId);
			case 9:
				return onChangeResetModelPasswordStateIcon((ObservableField<Drawable>) object, fieldId);
		}
		return false;
	}

	private boolean onChangeResetModelTypeface(ObservableField<Typeface> ResetModelTypeface, int fieldId) {
		// Only the whole-object change id marks the bit; a notification with any other field id
		// returns false and causes no rebind. Each handler below follows this pattern with its own
		// bit.
		if (fieldId == BR._all) {
			synchronized (this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeResetModelConfirmTypeFace(ObservableField<Typeface> ResetModelConfirmTypeFace, int fieldId) {
		if (fieldId == BR._all) {
			synchronized (this) {
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeResetModelConfirmPasswordInputType(ObservableInt ResetModelConfirmPasswordInputType, int fieldId) {
		if (fieldId == BR._all) {
			synchronized (this) {
				mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeResetModelPasswordInputType(ObservableInt ResetModelPasswordInputType, int fieldId) {
		if (fieldId == BR._all) {
			synchronized (this) {
				mDirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeResetModelPassword(ObservableField<String> ResetModelPassword, int fieldId) {
		if (fieldId == BR._all) {
			synchronized (this) {
				mDirtyFlags |= 0x10L;
			}
			return true;
		}
		return false;
	}

	/**
	 * Bit 0x20 is not part of any read or write mask below; the title bar's own pass in
	 * executeBindingsOn does its rebinding.
	 */
	private boolean onChangeTitleBar(TitleBarBinding TitleBar, int fieldId) {
		if (fieldId == BR._all) {
			synchronized (this) {
				mDirtyFlags |= 0x20L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeResetModelConfirmPasswordStateIcon(ObservableField<Drawable> ResetModelConfirmPasswordStateIcon, int fieldId) {
		if (fieldId == BR._all) {
			synchronized (this) {
				mDirtyFlags |= 0x40L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeResetModelUsername(ObservableField<String> ResetModelUsername, int fieldId) {
		if (fieldId == BR._all) {
			synchronized (this) {
				mDirtyFlags |= 0x80L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeResetModelConfirmPassword(ObservableField<String> ResetModelConfirmPassword, int fieldId) {
		if (fieldId == BR._all) {
			synchronized (this) {
				mDirtyFlags |= 0x100L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeResetModelPasswordStateIcon(ObservableField<Drawable> ResetModelPasswordStateIcon, int fieldId) {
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
		synchronized (this) {
			// Snapshot and clear under the lock, so bits set while this method runs stay in place
			// for the next pass instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		String resetModelPasswordGet = null;
		String resetModelConfirmPasswordGet = null;
		Typeface resetModelTypefaceGet = null;
		String resetModelUsernameGet = null;
		int resetModelConfirmPasswordInputTypeGet = 0;
		int resetModelPasswordInputTypeGet = 0;
		Drawable resetModelPasswordStateIconGet = null;
		Drawable resetModelConfirmPasswordStateIconGet = null;
		Typeface resetModelConfirmTypeFaceGet = null;
		ObservableField<String> resetModelConfirmPassword = null;
		ObservableInt resetModelPasswordInputType = null;
		ObservableField<String> resetModelPassword = null;
		ObservableField<Drawable> resetModelConfirmPasswordStateIcon = null;
		ObservableInt resetModelConfirmPasswordInputType = null;
		ObservableField<String> resetModelUsername = null;
		ObservableField<Typeface> resetModelTypeface = null;
		ObservableField<Typeface> resetModelConfirmTypeFace = null;
		ObservableField<Drawable> resetModelPasswordStateIcon = null;
		// The model is read once into a local, so every read in this pass uses the same instance
		// even if setResetModel runs meanwhile.
		ResetModel resetModel = mResetModel;

		// 0xfdf covers every flag except 0x20 (title bar), so model values are read only when some
		// model-related bit is set.
		if ((dirtyFlags & 0xfdfL) != 0) {

			// Each block's mask is its field's bit plus 0x400 (model swapped) and 0x800 (full
			// refresh). For example, a typeface change sets 0x1, and 0x1 & 0xc01 is non-zero, so
			// only this block and the typeface write below run.
			if ((dirtyFlags & 0xc01L) != 0) {

					if (resetModel != null) {
						// read resetModel.typeface
						resetModelTypeface = resetModel.typeface;
					}
					// Runs even when the model or field is null, so local id 0 always tracks the
					// field currently held and replaces any earlier registration.
					updateRegistration(0, resetModelTypeface);

					if (resetModelTypeface != null) {
						// read resetModel.typeface.get()
						resetModelTypefaceGet = resetModelTypeface.get();
					}
			}
			if ((dirtyFlags & 0xc02L) != 0) {

					if (resetModel != null) {
						// read resetModel.confirmTypeFace
						resetModelConfirmTypeFace = resetModel.confirmTypeFace;
					}
					updateRegistration(1, resetModelConfirmTypeFace);

					if (resetModelConfirmTypeFace != null) {
						// read resetModel.confirmTypeFace.get()
						resetModelConfirmTypeFaceGet = resetModelConfirmTypeFace.get();
					}
			}
			if ((dirtyFlags & 0xc04L) != 0) {

					if (resetModel != null) {
						// read resetModel.confirmPasswordInputType
						resetModelConfirmPasswordInputType = resetModel.confirmPasswordInputType;
					}
					updateRegistration(2, resetModelConfirmPasswordInputType);

					if (resetModelConfirmPasswordInputType != null) {
						// read resetModel.confirmPasswordInputType.get()
						resetModelConfirmPasswordInputTypeGet = resetModelConfirmPasswordInputType.get();
					}
			}
			if ((dirtyFlags & 0xc08L) != 0) {

					if (resetModel != null) {
						// read resetModel.passwordInputType
						resetModelPasswordInputType = resetModel.passwordInputType;
					}
					updateRegistration(3, resetModelPasswordInputType);

					if (resetModelPasswordInputType != null) {
						// read resetModel.passwordInputType.get()
						resetModelPasswordInputTypeGet = resetModelPasswordInputType.get();
					}
			}
			if ((dirtyFlags & 0xc10L) != 0) {

					if (resetModel != null) {
						// read resetModel.password
						resetModelPassword = resetModel.password;
					}
					updateRegistration(4, resetModelPassword);

					if (resetModelPassword != null) {
						// read resetModel.password.get()
						resetModelPasswordGet = resetModelPassword.get();
					}
			}
			if ((dirtyFlags & 0xc40L) != 0) {

					if (resetModel != null) {
						// read resetModel.confirmPasswordStateIcon
						resetModelConfirmPasswordStateIcon = resetModel.confirmPasswordStateIcon;
					}
					updateRegistration(6, resetModelConfirmPasswordStateIcon);

					if (resetModelConfirmPasswordStateIcon != null) {
						// read resetModel.confirmPasswordStateIcon.get()
						resetModelConfirmPasswordStateIconGet = resetModelConfirmPasswordStateIcon.get();
					}
			}
			if ((dirtyFlags & 0xc80L) != 0) {

					if (resetModel != null) {
						// read resetModel.username
						resetModelUsername = resetModel.username;
					}
					updateRegistration(7, resetModelUsername);

					if (resetModelUsername != null) {
						// read resetModel.username.get()
						resetModelUsernameGet = resetModelUsername.get();
					}
			}
			// 0xd00 is the confirmPassword bit 0x100 plus 0x400 and 0x800.
			if ((dirtyFlags & 0xd00L) != 0) {

					if (resetModel != null) {
						// read resetModel.confirmPassword
						resetModelConfirmPassword = resetModel.confirmPassword;
					}
					updateRegistration(8, resetModelConfirmPassword);

					if (resetModelConfirmPassword != null) {
						// read resetModel.confirmPassword.get()
						resetModelConfirmPasswordGet = resetModelConfirmPassword.get();
					}
			}
			// 0xe00 is the passwordStateIcon bit 0x200 plus 0x400 and 0x800.
			if ((dirtyFlags & 0xe00L) != 0) {

					if (resetModel != null) {
						// read resetModel.passwordStateIcon
						resetModelPasswordStateIcon = resetModel.passwordStateIcon;
					}
					updateRegistration(9, resetModelPasswordStateIcon);

					if (resetModelPasswordStateIcon != null) {
						// read resetModel.passwordStateIcon.get()
						resetModelPasswordStateIconGet = resetModelPasswordStateIcon.get();
					}
			}
		}
		// the input type is applied before the typeface, since changing it may reset the typeface
		if ((dirtyFlags & 0xc08L) != 0) {
			// Below build SDK level 3 the input type is left untouched.
			if (getBuildSdkInt() >= 3) {
				this.etPassword.setInputType(resetModelPasswordInputTypeGet);
			}
		}
		if ((dirtyFlags & 0xc01L) != 0) {
			this.etPassword.setTypeface(resetModelTypefaceGet);
		}
		if ((dirtyFlags & 0xc10L) != 0) {
			// TextViewBindingAdapter.setText skips text equal to what the view already shows,
			// which stops the edit-to-model-to-view round trip from rewriting the field being
			// typed in.
			TextViewBindingAdapter.setText(this.etPassword, resetModelPasswordGet);
		}
		// Only a full refresh (constructor or invalidateAll) attaches these. Setting a new model
		// need not re-attach them, since the listeners read mResetModel when each event fires.
		if ((dirtyFlags & 0x800L) != 0) {
			TextViewBindingAdapter.setTextWatcher(this.etPassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etPasswordandroidTextAttrChanged);
			TextViewBindingAdapter.setTextWatcher(this.etPasswordConfirm, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etPasswordConfirmandroidTextAttrChanged);
			TextViewBindingAdapter.setTextWatcher(this.mboundView1, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView1androidTextAttrChanged);

			// Icon 3 toggles password visibility, icon 5 toggles confirm visibility and text view
			// 6 calls register, through source ids 1, 2 and 3.
			this.mboundView3.setOnClickListener(mCallback1);
			this.mboundView5.setOnClickListener(mCallback2);
			this.mboundView6.setOnClickListener(mCallback3);
		}
		if ((dirtyFlags & 0xc04L) != 0) {
			if (getBuildSdkInt() >= 3) {
				this.etPasswordConfirm.setInputType(resetModelConfirmPasswordInputTypeGet);
			}
		}
		if ((dirtyFlags & 0xc02L) != 0) {
			this.etPasswordConfirm.setTypeface(resetModelConfirmTypeFaceGet);
		}
		if ((dirtyFlags & 0xd00L) != 0) {
			TextViewBindingAdapter.setText(this.etPasswordConfirm, resetModelConfirmPasswordGet);
		}
		if ((dirtyFlags & 0xc80L) != 0) {
			TextViewBindingAdapter.setText(this.mboundView1, resetModelUsernameGet);
		}
		if ((dirtyFlags & 0xe00L) != 0) {
			ImageViewBindingAdapter.setImageDrawable(this.mboundView3, resetModelPasswordStateIconGet);
		}
		if ((dirtyFlags & 0xc40L) != 0) {
			ImageViewBindingAdapter.setImageDrawable(this.mboundView5, resetModelConfirmPasswordStateIconGet);
		}
		// Runs last so the included title bar processes its own pending bindings within this pass.
		executeBindingsOn(titleBar);
	}

	// callback impls
	@Override
	public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
		// sourceId is the number each listener was built with in the constructor; ids outside 1 to
		// 3 do nothing.
		switch (sourceId) {
			case 1: {
				// localize variables for thread safety
				ResetModel resetModel = mResetModel;
				// Clicks while no model is set are ignored.
				if (resetModel != null) {
					resetModel.changePasswordVisibility();
				}
				break;
			}
			case 2: {
				ResetModel resetModel = mResetModel;
				if (resetModel != null) {
					resetModel.changeConfirmPasswordVisibility();
				}
				break;
			}
			case 3: {
				ResetModel resetModel = mResetModel;
				if (resetModel != null) {
					resetModel.register();
				}
				break;
			}
		}
	}

	@NonNull
	public static ActivityResetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		// These overloads fall back to DataBindingUtil's default component when none is given.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ActivityResetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
		return DataBindingUtil.<ActivityResetBinding>inflate(inflater, R.layout.activity_reset, root, attachToRoot, bindingComponent);
	}

	@NonNull
	public static ActivityResetBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ActivityResetBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
		// Inflates without a parent and binds the result, so the root must carry the layout tag
		// that bind checks.
		return bind(inflater.inflate(R.layout.activity_reset, null, false), bindingComponent);
	}

	@NonNull
	public static ActivityResetBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ActivityResetBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// The root's tag identifies the layout it came from; any other tag, or none, throws
		// instead of binding views of the wrong layout.
		if (!"layout/activity_reset_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new ActivityResetBinding(bindingComponent, view);
	}
	/* flag mapping
        flag 0 (0x1L): resetModel.typeface
        flag 1 (0x2L): resetModel.confirmTypeFace
        flag 2 (0x4L): resetModel.confirmPasswordInputType
        flag 3 (0x8L): resetModel.passwordInputType
        flag 4 (0x10L): resetModel.password
        flag 5 (0x20L): titleBar
        flag 6 (0x40L): resetModel.confirmPasswordStateIcon
        flag 7 (0x80L): resetModel.username
        flag 8 (0x100L): resetModel.confirmPassword
        flag 9 (0x200L): resetModel.passwordStateIcon
        flag 10 (0x400L): resetModel
        flag 11 (0x800L): invalidateAll
    flag mapping end*/
}
