/*
 * Holds the registration form's state for data binding and sends the registration request. The
 * layout binds the username, both password observables, and the input-type and eye-icon
 * observables that the two toggle methods flip. register() reads the fields and checks them
 * locally. Only then does it call ITAApi.userRegister, with this object as the callback. A
 * successful reply whose body parses as JSON closes the activity, and a failure code is turned
 * into a toast through dealWithErr.
 */
package com.elsatix.fireplace.register;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;

import com.elsatix.cloud.framework.callback.ITAUniversalCommandResultCallback;
import com.elsatix.fireplace.R;
import com.elsatix.fireplace.service.ITAApi;
import com.elsatix.fireplace.utils.MsgUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterModel implements ITAUniversalCommandResultCallback{
    /**
     * The owning activity supplies drawables, strings and toasts, and is finished after a
     * successful reply.
     */
    private RegisterActivity mContext;

    /**
     * True while the next toggle shows the password, as it does first: the fields start masked.
     */
    private boolean isPasswordVisible = true;
    /**
     * Same flag for the confirmation field; the two fields toggle independently of each other.
     */
    private boolean isConfirmPasswordVisible = true;

    /**
     * The toggle methods always set an input type and its icon together: masked text goes with
     * eye, plain text with eye_o.
     */
    public ObservableInt passwordInputType;
    public ObservableField<Drawable> passwordStateIcon;
    public ObservableInt confirmPasswordInputType;
    public ObservableField<Drawable> confirmPasswordStateIcon;

    /**
     * These start as empty strings rather than null, because checkInformation calls isEmpty on
     * them directly.
     */
    public ObservableField<String> username;
    public ObservableField<String> password;
    public ObservableField<String> confirmPassword;

    public ObservableField<Typeface> typeface;
    public ObservableField<Typeface> confirmTypeFace;

    public RegisterModel(RegisterActivity mContext) {
        this.mContext = mContext;
        // Both password fields start masked, with the closed-eye icon.
        passwordInputType = new ObservableInt(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordStateIcon = new ObservableField<>(mContext.getResources().getDrawable(R.mipmap.eye));
        confirmPasswordInputType = new ObservableInt(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPasswordStateIcon = new ObservableField<>(mContext.getResources().getDrawable(R.mipmap.eye));
        username = new ObservableField<>("");
        password = new ObservableField<>("");
        confirmPassword = new ObservableField<>("");
        typeface = new ObservableField<>(Typeface.DEFAULT);
        confirmTypeFace = new ObservableField<>(Typeface.DEFAULT);
    }

    /**
     * Flips the password field on each call. The first call shows the text (VISIBLE_PASSWORD,
     * eye_o), the second masks it again (PASSWORD, eye), and so on.
     */
    public void changePasswordVisibility(){
        if (isPasswordVisible){
            // A variation only counts when combined with TYPE_CLASS_TEXT, so the class and
            // variation flags are ORed into one input type.
            passwordInputType.set(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordStateIcon.set(mContext.getResources().getDrawable(R.mipmap.eye_o));
            isPasswordVisible = false;
        }else {
            passwordInputType.set(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordStateIcon.set(mContext.getResources().getDrawable(R.mipmap.eye));
            isPasswordVisible = true;
        }
    }

    /**
     * Mirrors changePasswordVisibility for the confirmation field, using its own flag and
     * observables.
     */
    public void changeConfirmPasswordVisibility(){
        if (isConfirmPasswordVisible){
            confirmPasswordInputType.set(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            confirmPasswordStateIcon.set(mContext.getResources().getDrawable(R.mipmap.eye_o));
            isConfirmPasswordVisible = false;
        }else {
            confirmPasswordInputType.set(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmPasswordStateIcon.set(mContext.getResources().getDrawable(R.mipmap.eye));
            isConfirmPasswordVisible = true;
        }
    }

    /**
     * Values are read at the moment of the call. An invalid form never reaches the server, and the
     * reply comes back through onSuccess or onFail below.
     */
    public void register(){
        String strUsername = username.get();
        String strPassword = password.get();
        String strConfirmPassword = confirmPassword.get();
        if (checkInformation(strUsername, strPassword, strConfirmPassword)){
            ITAApi.userRegister(strUsername, strPassword, this);
        }

    }

    @Override
    public void onSuccess(String response, int requestCode) {
        // requestCode is not examined, since this model issues only one kind of request.
        solveRegisterSussess(response);
    }

    @Override
    public void onFail(int errorCode, int requestCode) {
        dealWithErr(errorCode);
    }

    /**
     * Order matters: username first, then both passwords non-empty, then equality; each failed
     * check shows its toast.
     */
    private boolean checkInformation(String strUsername, String strPassword, String strConfirmPassword){
        // Example: an empty username stops here with the phone-number toast, even if the passwords
        // also differ.
        if (strUsername.isEmpty()){
            mContext.showToastInMain("please input phone number");
            return false;
        }
        if (strPassword.isEmpty() || strConfirmPassword.isEmpty()){
            mContext.showToastInMain("please input password");
            return false;
        }
        // The comparison is exact and case-sensitive with no trimming, so "abc " and "abc" count
        // as different.
        if (!strPassword.equals(strConfirmPassword)){
            mContext.showToastInMain("the two passwords are different");
            return false;
        }
        return true;
    }

    private void solveRegisterSussess(String response) {
        try {
            // The object is built only to confirm that the body is JSON. finish runs only when
            // parsing succeeds; otherwise the stack trace is printed and the screen stays open
            // with no toast.
            JSONObject jsonObject = new JSONObject(response);
            mContext.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the integer result_code from a JSON body and routes it through dealWithErr. A body
     * without that key throws JSONException, and only the stack trace is printed.
     */
    private void solveRegisterFail(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errCode = jsonObject.getInt("result_code");
            dealWithErr(errCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void dealWithErr(int errCode) {
        // Four codes map to fixed string resources, and any other code takes its text from
        // MsgUtil.getMsg. For example, 22 shows msg_register_fail_username, while 7 shows whatever
        // MsgUtil.getMsg(7) returns.
        switch (errCode){
            case 18:
                mContext.showToastInMain(mContext.getResources().getString(R.string.error_server_inner_err));
                break;
            case 22:
                mContext.showToastInMain(mContext.getResources().getString(R.string.msg_register_fail_username));
                break;
            case 35:
                mContext.showToastInMain(mContext.getResources().getString(R.string.msg_register_fail_password));
                break;
            case 34:
                mContext.showToastInMain(mContext.getResources().getString(R.string.msg_register_fail_verify));
                break;
            default:
                mContext.showToastInMain(MsgUtil.getMsg(errCode));
                break;
        }
    }
}
