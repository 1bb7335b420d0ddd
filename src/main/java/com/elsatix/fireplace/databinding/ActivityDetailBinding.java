/*
 * Binds the detail screen layout to a Device and a DetailModel, and keeps the layout's views and
 * an included title-bar binding in step with them. Setters and change callbacks only OR bits into
 * mDirtyFlags and ask for a rebind. executeBindings later copies and clears those bits under the
 * lock, rereads the needed model fields and moves listener registrations to them. It then writes
 * only to the views whose bits are set. Clicks on the eight control buttons go through numbered
 * listeners into _internalCallbackOnClick, which passes the current Device to the matching
 * DetailModel action.
 */
package com.elsatix.fireplace.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elsatix.fireplace.BR;
import com.elsatix.fireplace.R;
import com.elsatix.fireplace.bean.Device;
import com.elsatix.fireplace.detail.DetailModel;
import com.elsatix.fireplace.widget.SeekArc;

public class ActivityDetailBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Describes one include: the title bar at slot 22 inside the root at slot 0, inflated from
     * R.layout.title_bar. The 28 is the total number of view slots and matches the count given to
     * mapBindings in the constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 23 to 27, for views reached by id that no binding expression writes
     * to; the constructor does not clear their tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView btnBluetooth;
    @NonNull
    public final LinearLayout btnDimmer;
    @NonNull
    public final LinearLayout btnFlame;
    @NonNull
    public final LinearLayout btnHeater;
    @NonNull
    public final ImageView btnPower;
    @NonNull
    public final LinearLayout btnSpeed;
    @NonNull
    public final LinearLayout btnSpolt;
    @NonNull
    public final ImageView btnVolume;
    @NonNull
    public final ImageView imgDimmer;
    @NonNull
    public final ImageView imgFlame;
    @NonNull
    public final ImageView imgHeater;
    @NonNull
    public final ImageView imgSpeed;
    @NonNull
    public final ImageView imgSpolt;
    @NonNull
    public final LinearLayout llButton;
    @NonNull
    public final LinearLayout llSeek;
    @NonNull
    public final LinearLayout llVolume;
    /**
     * Root LinearLayout at slot 0; in this class it is used only by the constructor, which clears
     * its tag.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final SeekBar seekTime;
    @NonNull
    public final SeekBar seekVolume;
    @NonNull
    public final SeekArc tempSeek;
    /**
     * Binding of the included title bar, taken from slot 22. This class forwards invalidation,
     * pending-work checks, the Device, the DetailModel and execution to it.
     */
    @Nullable
    public final TitleBarBinding titleBar;
    @NonNull
    public final TextView tvDimmer;
    @NonNull
    public final TextView tvFlame;
    @NonNull
    public final TextView tvHeater;
    @NonNull
    public final TextView tvSpeed;
    @NonNull
    public final TextView tvSpolt;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final View viewLine;
    /**
     * Pending-work bit set, guarded by synchronized(this). Bits 0 to 13 follow the registration
     * slots used in onFieldChange, and bit 1 is also set by setDevice. Bit 14 is set by
     * setDetailModel and bit 15 by invalidateAll.
     */
    private long mDirtyFlags;
    /**
     * Device sent to the title bar and passed to every DetailModel click action; it may be null,
     * and the actions then receive null.
     */
    @Nullable
    private Device mDevice;
    /**
     * Source of every observable drawable, text and flag shown here; when it is null,
     * executeBindings falls back to null drawables, null text and false flags.
     */
    @Nullable
    private DetailModel mDetailModel;
    /**
     * Eight click listeners, each carrying an id from 1 to 8 that _internalCallbackOnClick
     * switches on. The field suffixes do not match the ids: mCallback9 carries id 3, for example.
     * They are created once in the constructor and attached only on a full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(28);
        sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{22}, new int[]{R.layout.title_bar});
        // Slots from 23 up follow the 22 slots that bound views and the include take.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_button, 23);
        sViewsWithIds.put(R.id.ll_seek, 24);
        sViewsWithIds.put(R.id.seek_time, 25);
        sViewsWithIds.put(R.id.view_line, 26);
        sViewsWithIds.put(R.id.ll_volume, 27);
    }

    /**
     * Expects a root whose tag bind has already checked. mapBindings walks the tree and fills a
     * 28-slot array by tag, include and id. The 14 passed to super reserves registration slots 0
     * to 13 for updateRegistration.
     */
    public ActivityDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 14);
        // Marks every bit dirty until invalidateAll, at the end of the constructor, sets the real
        // starting value.
        this.mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds);
        this.btnBluetooth = (ImageView) bindings[17];
        // Clears the binding tag once the view has been captured. The views found only by id
        // (llButton, llSeek, seekTime, viewLine, llVolume) keep their tags.
        this.btnBluetooth.setTag(null);
        this.btnDimmer = (LinearLayout) bindings[5];
        this.btnDimmer.setTag(null);
        this.btnFlame = (LinearLayout) bindings[11];
        this.btnFlame.setTag(null);
        this.btnHeater = (LinearLayout) bindings[2];
        this.btnHeater.setTag(null);
        this.btnPower = (ImageView) bindings[1];
        this.btnPower.setTag(null);
        this.btnSpeed = (LinearLayout) bindings[8];
        this.btnSpeed.setTag(null);
        this.btnSpolt = (LinearLayout) bindings[14];
        this.btnSpolt.setTag(null);
        this.btnVolume = (ImageView) bindings[20];
        this.btnVolume.setTag(null);
        this.imgDimmer = (ImageView) bindings[6];
        this.imgDimmer.setTag(null);
        this.imgFlame = (ImageView) bindings[12];
        this.imgFlame.setTag(null);
        this.imgHeater = (ImageView) bindings[3];
        this.imgHeater.setTag(null);
        this.imgSpeed = (ImageView) bindings[9];
        this.imgSpeed.setTag(null);
        this.imgSpolt = (ImageView) bindings[15];
        this.imgSpolt.setTag(null);
        this.llButton = (LinearLayout) bindings[23];
        this.llSeek = (LinearLayout) bindings[24];
        this.llVolume = (LinearLayout) bindings[27];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.seekTime = (SeekBar) bindings[25];
        this.seekVolume = (SeekBar) bindings[19];
        this.seekVolume.setTag(null);
        this.tempSeek = (SeekArc) bindings[21];
        this.tempSeek.setTag(null);
        // Slot 22 holds the included layout's binding rather than a plain view, as sIncludes
        // declares.
        this.titleBar = (TitleBarBinding) bindings[22];
        // Makes this binding the container of the title bar, so the title bar's rebinds are driven
        // from here.
        setContainedBinding(this.titleBar);
        this.tvDimmer = (TextView) bindings[7];
        this.tvDimmer.setTag(null);
        this.tvFlame = (TextView) bindings[13];
        this.tvFlame.setTag(null);
        this.tvHeater = (TextView) bindings[4];
        this.tvHeater.setTag(null);
        this.tvSpeed = (TextView) bindings[10];
        this.tvSpeed.setTag(null);
        this.tvSpolt = (TextView) bindings[16];
        this.tvSpolt.setTag(null);
        this.tvTime = (TextView) bindings[18];
        this.tvTime.setTag(null);
        this.viewLine = (View) bindings[26];
        // Stores this binding on the root view, so later lookups from the root return it.
        setRootTag(root);
        // Ids 1 to 8 stand for power, heat, dimmer, speed, fire, spot, bluetooth and volume in
        // _internalCallbackOnClick.
        this.mCallback9 = new OnClickListener(this, 3);
        this.mCallback13 = new OnClickListener(this, 7);
        this.mCallback8 = new OnClickListener(this, 2);
        this.mCallback14 = new OnClickListener(this, 8);
        this.mCallback7 = new OnClickListener(this, 1);
        this.mCallback11 = new OnClickListener(this, 5);
        this.mCallback12 = new OnClickListener(this, 6);
        this.mCallback10 = new OnClickListener(this, 4);
        invalidateAll();
    }

    /**
     * Replaces the flags with bit 15 (32768 = 0x8000) instead of ORing it in. Every mask tested in
     * executeBindings includes that bit, so the next pass rewrites every bound view and listener.
     * The title bar is invalidated too, and then a rebind is scheduled.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 32768;
        }

        this.titleBar.invalidateAll();
        this.requestRebind();
    }

    /**
     * Reports pending work when this binding has any dirty bit or the title bar has its own. The
     * lock is held only while reading mDirtyFlags, not while asking the title bar.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.titleBar.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Dispatches the two layout variables by their BR id. Any other id changes nothing and returns
     * false, so callers can tell the variable does not belong to this layout. A value of the wrong
     * type for a matched id throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.device == variableId) {
            this.setDevice((Device)variable);
        } else if (BR.detailModel == variableId) {
            this.setDetailModel((DetailModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Registers the Device in slot 1, so its whole-object notifications set bit 1 again later;
     * passing null drops the earlier registration. Bit 1 affects only the title bar's device,
     * through mask 0x8002 in executeBindings.
     */
    public void setDevice(@Nullable Device Device) {
        this.updateRegistration(1, Device);
        this.mDevice = Device;
        // The lock makes this OR atomic with the read-and-clear in executeBindings, so the bit
        // cannot be lost between the two.
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }

        // Notifies listeners of this binding itself; requestRebind then schedules executeBindings
        // instead of running it now.
        this.notifyPropertyChanged(BR.device);
        super.requestRebind();
    }

    @Nullable
    public Device getDevice() {
        return this.mDevice;
    }

    /**
     * Unlike setDevice, this does not register the model itself. Bit 14 (16384 = 0x4000) makes the
     * next pass reread every model field and move each field's registration to the new model's
     * observables.
     */
    public void setDetailModel(@Nullable DetailModel DetailModel) {
        this.mDetailModel = DetailModel;
        synchronized(this) {
            this.mDirtyFlags |= 16384L;
        }

        this.notifyPropertyChanged(BR.detailModel);
        super.requestRebind();
    }

    @Nullable
    public DetailModel getDetailModel() {
        return this.mDetailModel;
    }

    /**
     * Sends a change from registration slot localFieldId to that slot's handler. The slot numbers
     * must match the first argument of updateRegistration in setDevice and executeBindings, so
     * they have to be changed together. Slot 10 belongs to the title bar binding. A true result
     * tells the caller a rebind is needed.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeDetailModelSpeedSwitch((ObservableField)object, fieldId);
            case 1:
                return this.onChangeDevice((Device)object, fieldId);
            case 2:
                return this.onChangeDetailModelDimmerSwitch((ObservableField)object, fieldId);
            case 3:
                return this.onChangeDetailModelHeaterSwitch((ObservableField)object, fieldId);
            case 4:
                return this.onChangeDetailModelTimeString((ObservableField)object, fieldId);
            case 5:
                return this.onChangeDetailModelIsButtonEnable((ObservableBoolean)object, fieldId);
            case 6:
                return this.onChangeDetailModelIsVolumeProgressEnable((ObservableBoolean)object, fieldId);
            case 7:
                return this.onChangeDetailModelIsPowerEnable((ObservableBoolean)object, fieldId);
            case 8:
                return this.onChangeDetailModelPowerSwitch((ObservableField)object, fieldId);
            case 9:
                return this.onChangeDetailModelBluetoothSwitch((ObservableField)object, fieldId);
            case 10:
                return this.onChangeTitleBar((TitleBarBinding)object, fieldId);
            case 11:
                return this.onChangeDetailModelSpotSwitch((ObservableField)object, fieldId);
            case 12:
                return this.onChangeDetailModelVolumeSwitch((ObservableField)object, fieldId);
            case 13:
                return this.onChangeDetailModelFireSwitch((ObservableField)object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only a whole-object notification (BR._all) counts; any other property id returns false and
     * leaves the flags unchanged. Bit 0 then reruns the speed image branch. The handlers below
     * follow the same pattern, each with its own bit.
     */
    private boolean onChangeDetailModelSpeedSwitch(ObservableField<Drawable> object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
    }

    /**
     * Sets bit 1, the same bit setDevice uses, so a Device change only resends the Device to the
     * title bar.
     */
    private boolean onChangeDevice(Device object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        }
    }

    /**
     * Bit 2 (4) redraws imgDimmer.
     */
    private boolean onChangeDetailModelDimmerSwitch(ObservableField<Drawable> object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        }
    }

    /**
     * Bit 3 (8) redraws imgHeater.
     */
    private boolean onChangeDetailModelHeaterSwitch(ObservableField<Drawable> object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
                return true;
            }
        }
    }

    /**
     * Bit 4 (16) rereads the text shown in tvTime.
     */
    private boolean onChangeDetailModelTimeString(ObservableField<String> object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
                return true;
            }
        }
    }

    /**
     * Bit 5 (32) refreshes the enabled state of the feature buttons, their labels and tempSeek,
     * and the volume button's alpha.
     */
    private boolean onChangeDetailModelIsButtonEnable(ObservableBoolean object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 32L;
                return true;
            }
        }
    }

    /**
     * Bit 6 (64) switches seekVolume on or off.
     */
    private boolean onChangeDetailModelIsVolumeProgressEnable(ObservableBoolean object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 64L;
                return true;
            }
        }
    }

    /**
     * Bit 7 (128) affects only btnPower's enabled state.
     */
    private boolean onChangeDetailModelIsPowerEnable(ObservableBoolean object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 128L;
                return true;
            }
        }
    }

    /**
     * Bit 8 (256) replaces btnPower's image.
     */
    private boolean onChangeDetailModelPowerSwitch(ObservableField<Drawable> object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 256L;
                return true;
            }
        }
    }

    /**
     * Bit 9 (512) replaces btnBluetooth's image.
     */
    private boolean onChangeDetailModelBluetoothSwitch(ObservableField<Drawable> object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 512L;
                return true;
            }
        }
    }

    /**
     * Bit 10 (1024) is in none of the masks tested in executeBindings, so no view in this class is
     * rewritten for it. The pass still ends with executeBindingsOn for the title bar.
     */
    private boolean onChangeTitleBar(TitleBarBinding object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 1024L;
                return true;
            }
        }
    }

    /**
     * Bit 11 (2048) redraws imgSpolt.
     */
    private boolean onChangeDetailModelSpotSwitch(ObservableField<Drawable> object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 2048L;
                return true;
            }
        }
    }

    /**
     * Bit 12 (4096) replaces btnVolume's image.
     */
    private boolean onChangeDetailModelVolumeSwitch(ObservableField<Drawable> object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 4096L;
                return true;
            }
        }
    }

    /**
     * Bit 13 (8192) redraws imgFlame.
     */
    private boolean onChangeDetailModelFireSwitch(ObservableField<Drawable> object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 8192L;
                return true;
            }
        }
    }

    /**
     * Copies and clears the flags under the lock first. A change that arrives during the pass then
     * sets fresh bits and schedules another pass instead of being lost.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read once into locals, so every branch of this pass sees the same Device and DetailModel
        // even if a setter runs in the meantime.
        Device device = this.mDevice;
        DetailModel detailModel = this.mDetailModel;
        Drawable bluetoothSwitchDrawable = null;
        boolean isPowerEnable = false;
        Drawable volumeSwitchDrawable = null;
        Drawable powerSwitchDrawable = null;
        Drawable fireSwitchDrawable = null;
        Drawable heaterSwitchDrawable = null;
        Drawable dimmerSwitchDrawable = null;
        Drawable speedSwitchDrawable = null;
        boolean isButtonEnable = false;
        int volumeButtonAlpha = 0;
        Drawable spotSwitchDrawable = null;
        boolean isVolumeProgressEnable = false;
        String timeString = null;

        // bits 0-13 mark changed observed fields, bit 14 a new detail model, bit 15 a full rebind
        if ((dirtyFlags & 0xfbfdL) != 0L) {
            // The outer mask 0xfbfd covers bits 0, 2-9 and 11-15 and leaves out bit 1 (Device) and
            // bit 10 (title bar), since neither needs a model field read. Each inner mask is one
            // field bit plus bits 14 and 15. For example, 0xc001 is bit 0 plus 0x4000 and 0x8000,
            // so speedSwitch is reread when it changed, when the model was replaced, or on a full
            // rebind.
            if ((dirtyFlags & 0xc001L) != 0L) {
                ObservableField<Drawable> speedSwitch = detailModel != null ? detailModel.speedSwitch : null;
                // Moves slot 0's listener to the current speedSwitch. With no model it passes
                // null, which drops the old listener, so a replaced model's field no longer
                // triggers rebinds.
                this.updateRegistration(0, speedSwitch);
                if (speedSwitch != null) {
                    speedSwitchDrawable = speedSwitch.get();
                }
            }
            if ((dirtyFlags & 0xc004L) != 0L) {
                ObservableField<Drawable> dimmerSwitch = detailModel != null ? detailModel.dimmerSwitch : null;
                this.updateRegistration(2, dimmerSwitch);
                if (dimmerSwitch != null) {
                    dimmerSwitchDrawable = dimmerSwitch.get();
                }
            }
            if ((dirtyFlags & 0xc008L) != 0L) {
                ObservableField<Drawable> heaterSwitch = detailModel != null ? detailModel.heaterSwitch : null;
                this.updateRegistration(3, heaterSwitch);
                if (heaterSwitch != null) {
                    heaterSwitchDrawable = heaterSwitch.get();
                }
            }
            if ((dirtyFlags & 0xc010L) != 0L) {
                ObservableField<String> timeStringField = detailModel != null ? detailModel.timeString : null;
                this.updateRegistration(4, timeStringField);
                if (timeStringField != null) {
                    timeString = timeStringField.get();
                }
            }
            long buttonEnableFlags = dirtyFlags & 0xc020L;
            if (buttonEnableFlags != 0L) {
                ObservableBoolean isButtonEnableField = detailModel != null ? detailModel.isButtonEnable : null;
                this.updateRegistration(5, isButtonEnableField);
                if (isButtonEnableField != null) {
                    isButtonEnable = isButtonEnableField.get();
                }
                if (buttonEnableFlags != 0L) {
                    dirtyFlags = isButtonEnable ? dirtyFlags | 0x20000L : dirtyFlags | 0x10000L;
                }
                // ImageView alpha is on a 0 to 255 scale. Enabled gives 255, fully opaque;
                // disabled gives 100, about 39 percent opaque, so the volume button looks dimmed.
                volumeButtonAlpha = isButtonEnable ? 255 : 100;
            }
            if ((dirtyFlags & 0xc040L) != 0L) {
                ObservableBoolean isVolumeProgressEnableField = detailModel != null ? detailModel.isVolumeProgressEnable : null;
                this.updateRegistration(6, isVolumeProgressEnableField);
                if (isVolumeProgressEnableField != null) {
                    isVolumeProgressEnable = isVolumeProgressEnableField.get();
                }
            }
            if ((dirtyFlags & 0xc080L) != 0L) {
                ObservableBoolean isPowerEnableField = detailModel != null ? detailModel.isPowerEnable : null;
                this.updateRegistration(7, isPowerEnableField);
                if (isPowerEnableField != null) {
                    isPowerEnable = isPowerEnableField.get();
                }
            }
            if ((dirtyFlags & 0xc100L) != 0L) {
                ObservableField<Drawable> powerSwitch = detailModel != null ? detailModel.powerSwitch : null;
                this.updateRegistration(8, powerSwitch);
                if (powerSwitch != null) {
                    powerSwitchDrawable = powerSwitch.get();
                }
            }
            if ((dirtyFlags & 0xc200L) != 0L) {
                ObservableField<Drawable> bluetoothSwitch = detailModel != null ? detailModel.bluetoothSwitch : null;
                this.updateRegistration(9, bluetoothSwitch);
                if (bluetoothSwitch != null) {
                    bluetoothSwitchDrawable = bluetoothSwitch.get();
                }
            }
            if ((dirtyFlags & 0xc800L) != 0L) {
                ObservableField<Drawable> spotSwitch = detailModel != null ? detailModel.spotSwitch : null;
                this.updateRegistration(11, spotSwitch);
                if (spotSwitch != null) {
                    spotSwitchDrawable = spotSwitch.get();
                }
            }
            // 0xd000 is bit 12 (0x1000) plus bits 14 and 15, and 0xe000 below is bit 13 (0x2000)
            // plus the same two.
            if ((dirtyFlags & 0xd000L) != 0L) {
                ObservableField<Drawable> volumeSwitch = detailModel != null ? detailModel.volumeSwitch : null;
                this.updateRegistration(12, volumeSwitch);
                if (volumeSwitch != null) {
                    volumeSwitchDrawable = volumeSwitch.get();
                }
            }
            if ((dirtyFlags & 0xe000L) != 0L) {
                ObservableField<Drawable> fireSwitch = detailModel != null ? detailModel.fireSwitch : null;
                this.updateRegistration(13, fireSwitch);
                if (fireSwitch != null) {
                    fireSwitchDrawable = fireSwitch.get();
                }
            }
        }
        // Listeners are attached only on a full rebind. A new DetailModel needs no reattachment,
        // because _internalCallbackOnClick reads mDetailModel when the click happens.
        if ((dirtyFlags & 0x8000L) != 0L) {
            // Pairs by id: btnBluetooth 7, btnDimmer 3, btnFlame 5, btnHeater 2, btnPower 1,
            // btnSpeed 4, btnSpolt 6, btnVolume 8.
            this.btnBluetooth.setOnClickListener(this.mCallback13);
            this.btnDimmer.setOnClickListener(this.mCallback9);
            this.btnFlame.setOnClickListener(this.mCallback11);
            this.btnHeater.setOnClickListener(this.mCallback8);
            this.btnPower.setOnClickListener(this.mCallback7);
            this.btnSpeed.setOnClickListener(this.mCallback10);
            this.btnSpolt.setOnClickListener(this.mCallback12);
            this.btnVolume.setOnClickListener(this.mCallback14);
        }
        if ((dirtyFlags & 0xc200L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.btnBluetooth, bluetoothSwitchDrawable);
        }
        // One flag gates the five feature buttons, their text labels, tempSeek and btnVolume.
        // btnPower and seekVolume have their own flags below, so power can stay enabled while the
        // other controls are disabled.
        if ((dirtyFlags & 0xc020L) != 0L) {
            this.btnDimmer.setEnabled(isButtonEnable);
            this.btnFlame.setEnabled(isButtonEnable);
            this.btnHeater.setEnabled(isButtonEnable);
            this.btnSpeed.setEnabled(isButtonEnable);
            this.btnSpolt.setEnabled(isButtonEnable);
            this.btnVolume.setAlpha(volumeButtonAlpha);
            this.btnVolume.setEnabled(isButtonEnable);
            this.tempSeek.setEnabled(isButtonEnable);
            this.tvDimmer.setEnabled(isButtonEnable);
            this.tvFlame.setEnabled(isButtonEnable);
            this.tvHeater.setEnabled(isButtonEnable);
            this.tvSpeed.setEnabled(isButtonEnable);
            this.tvSpolt.setEnabled(isButtonEnable);
        }
        if ((dirtyFlags & 0xc100L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.btnPower, powerSwitchDrawable);
        }
        if ((dirtyFlags & 0xc080L) != 0L) {
            this.btnPower.setEnabled(isPowerEnable);
        }
        if ((dirtyFlags & 0xd000L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.btnVolume, volumeSwitchDrawable);
        }
        if ((dirtyFlags & 0xc004L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.imgDimmer, dimmerSwitchDrawable);
        }
        if ((dirtyFlags & 0xe000L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.imgFlame, fireSwitchDrawable);
        }
        if ((dirtyFlags & 0xc008L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.imgHeater, heaterSwitchDrawable);
        }
        if ((dirtyFlags & 0xc001L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.imgSpeed, speedSwitchDrawable);
        }
        if ((dirtyFlags & 0xc800L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.imgSpolt, spotSwitchDrawable);
        }
        if ((dirtyFlags & 0xc040L) != 0L) {
            this.seekVolume.setEnabled(isVolumeProgressEnable);
        }
        // Bit 1 or a full rebind resends the Device. Replacing only the DetailModel does not,
        // because 0x8002 leaves out bit 14.
        if ((dirtyFlags & 0x8002L) != 0L) {
            this.titleBar.setDevice(device);
        }
        // 0xc000 is bits 14 and 15 alone, so the title bar gets the model when it is replaced or
        // on a full rebind, not when one of its fields changes.
        if ((dirtyFlags & 0xc000L) != 0L) {
            this.titleBar.setDetailModel(detailModel);
        }
        if ((dirtyFlags & 0xc010L) != 0L) {
            TextViewBindingAdapter.setText(this.tvTime, timeString);
        }
        // Runs the title bar's pending bindings last, after this pass has handed it the Device and
        // DetailModel above.
        executeBindingsOn(this.titleBar);
    }

    /**
     * Called by the listeners with the id they were built with. It reads mDetailModel and mDevice
     * at click time, so a click acts on the latest values. With no model set a click does nothing,
     * while a null Device is still passed on. An id outside 1 to 8 falls through the switch with
     * no effect.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                DetailModel detailModel = this.mDetailModel;
                Device device = this.mDevice;
                if (detailModel != null) {
                    detailModel.onPower(device);
                }
                break;
            }
            case 2: {
                DetailModel detailModel = this.mDetailModel;
                Device device = this.mDevice;
                if (detailModel != null) {
                    detailModel.onHeat(device);
                }
                break;
            }
            case 3: {
                DetailModel detailModel = this.mDetailModel;
                Device device = this.mDevice;
                if (detailModel != null) {
                    detailModel.onDimmer(device);
                }
                break;
            }
            case 4: {
                DetailModel detailModel = this.mDetailModel;
                Device device = this.mDevice;
                if (detailModel != null) {
                    detailModel.onSpeed(device);
                }
                break;
            }
            case 5: {
                DetailModel detailModel = this.mDetailModel;
                Device device = this.mDevice;
                if (detailModel != null) {
                    detailModel.onFire(device);
                }
                break;
            }
            case 6: {
                DetailModel detailModel = this.mDetailModel;
                Device device = this.mDevice;
                if (detailModel != null) {
                    detailModel.onSpot(device);
                }
                break;
            }
            case 7: {
                DetailModel detailModel = this.mDetailModel;
                Device device = this.mDevice;
                if (detailModel != null) {
                    detailModel.onBluetoothButton(device);
                }
                break;
            }
            case 8: {
                DetailModel detailModel = this.mDetailModel;
                Device device = this.mDevice;
                if (detailModel != null) {
                    detailModel.onVolumeButton(device);
                }
                break;
            }
        }

    }

    /**
     * Inflates into root with the default component; the next overload does the work.
     */
    @NonNull
    public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate inflates the layout and creates its binding, attaching to root
        // only when attachToRoot is true.
        return DataBindingUtil.inflate(inflater, R.layout.activity_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent, so the root element's layout parameters are not resolved against
     * any container. The view is then checked and bound through bind.
     */
    @NonNull
    public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_detail, null, false), bindingComponent);
    }

    /**
     * Uses the default binding component.
     */
    @NonNull
    public static ActivityDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a view whose tag is this layout's root tag. A view from another layout fails at
     * once with a RuntimeException naming the tag found, instead of failing later at the slot
     * casts.
     */
    @NonNull
    public static ActivityDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityDetailBinding(bindingComponent, view);
        }
    }
}
