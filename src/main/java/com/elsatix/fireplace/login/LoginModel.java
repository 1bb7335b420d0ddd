/*
 * Holds the login form state for data binding and drives the login request. The constructor
 * prefills phone and password from the saved `UserModel` and sets the button state, and the
 * setters re-check that state on every edit. `login` sends the credentials through `ITAApi` with
 * `mCallback`. On success the user id and name are stored, the password is saved and
 * `MainActivity` opens. On failure the error code becomes a toast. Both paths re-enable the button
 * that a sent request disabled.
 */
package com.elsatix.fireplace.login;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.drawable.Drawable;
import android.text.InputType;

import com.elsatix.cloud.framework.callback.ITAUniversalCommandResultCallback;
import com.elsatix.fireplace.MainActivity;
import com.elsatix.fireplace.R;
import com.elsatix.fireplace.illustrate.IllustrateActivity;
import com.elsatix.fireplace.register.RegisterActivity;
import com.elsatix.fireplace.reset.ResetActivity;
import com.elsatix.fireplace.service.ITAApi;
import com.elsatix.fireplace.utils.MsgUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel implements ITAUniversalCommandResultCallback{
    private String phone = "";
    private String password = "";
    private LoginFragment mView;
    public ObservableInt passwordInputType;
    public ObservableField<Drawable> passwordStateIcon;
    private boolean isPasswordVisible = false;
    private UserModel userModel;

    public LoginModel(LoginFragment mView) {
        this.mView = mView;
        passwordInputType = new ObservableInt(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Starts with the closed-eye icon to match the masked input type set just above.
        passwordStateIcon = new ObservableField<>(this.mView.getResources().getDrawable(R.mipmap.eye));

        this.userModel = new UserModel(mView.getmApplication());
        // Both saved values default to "" when absent, so the `equals` checks in `notifyLoginBtn`
        // get non-null strings on first launch.
        this.phone = this.userModel.getUsername();
        this.password = this.userModel.getPassword();
        notifyLoginBtn();
    }

    public void login(Context context) {
        // Without cloud authority verification, nothing is sent and only a message is shown.
        if (!this.mView.getmApplication().isAuthorityVerify()) {
            mView.showToastInMain("can not connected to cloud server");
            return;
        }
        UUID mUUID = mView.getmApplication().getmUUID();
        // A missing UUID is sent as an empty string rather than null.
        String uuid = (mUUID != null ? mUUID.toString() : "");
        String package_name = mView.getmApplication().getPackageName();
        int ret = ITAApi.userLogin(this.phone, this.password, uuid, package_name, "", mCallback);
        // A positive return is taken as a request in flight, so the button stays disabled until a
        // callback re-enables it; for zero or a negative value it keeps its current state.
        if (ret > 0)
            mView.setBtnClicable(false);
    }

    public void register() {
        Intent intent = new Intent(mView.getActivity(), RegisterActivity.class);
        mView.getActivity().startActivity(intent);
    }

    public void instruction() {
        Intent intent = new Intent(mView.getActivity(), IllustrateActivity.class);
        mView.getActivity().startActivity(intent);
    }

    public void retakePassword() {
        Intent intent = new Intent(mView.getActivity(), ResetActivity.class);
        mView.getActivity().startActivity(intent);
    }
    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        notifyLoginBtn();
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
        notifyLoginBtn();
    }

    /**
     * The button is enabled only when both fields are non-empty. For example, phone "a" with
     * password "" disables it, and typing "b" into the password enables it.
     */
    private void notifyLoginBtn() {
        if (this.password.equals("") || this.phone.equals("")) {
            this.mView.setBtnClicable(false);
        } else {
            this.mView.setBtnClicable(true);
        }
    }

    private void showAreaEditPage() {
        mView.finish();
    }

    private void enterHomepage() {
        Intent i = new Intent(mView.getActivity(), MainActivity.class);
        mView.getActivity().startActivity(i);
    }


    /**
     * `isPasswordVisible` tracks which state is showing. Each call flips it and swaps both the
     * input type and the icon, starting from the masked state set in the constructor.
     */
    public void changePasswordVisibility() {
        if (!isPasswordVisible) {
            passwordInputType.set(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordStateIcon.set(mView.getResources().getDrawable(R.mipmap.eye_o));
            isPasswordVisible = true;
        } else {
            passwordInputType.set(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordStateIcon.set(mView.getResources().getDrawable(R.mipmap.eye));
            isPasswordVisible = false;
        }

    }

    /**
     * This is the callback passed to `userLogin`. It and the class's own `onSuccess`/`onFail`
     * route to the same handlers.
     */
    private ITAUniversalCommandResultCallback mCallback = new ITAUniversalCommandResultCallback() {

        @Override
        public void onSuccess(String jsonStr, int transactionId) {
            solveLoginSussess(jsonStr);
        }

        @Override
        public void onFail(int errorCode, int transactionId) {
            solveLoginterFail(errorCode);
        }
    };

    @Override
    public void onSuccess(String jsonStr, int transactionId) {
        solveLoginSussess(jsonStr);
    }

    @Override
    public void onFail(int errorCode, int transactionId) {
        solveLoginterFail(errorCode);
    }

    private void solveLoginSussess(String jsonStr) {
        // An answer that comes after the user left the login screen has no screen to act on.
        if (mView.getActivity() == null) {
            return;
        }
        // `getJSONObject` and `getString` throw if "data", "user_id" or "user_name" is missing. In
        // that case nothing is stored and no screen opens, but the button is still re-enabled
        // below.
        try {
            JSONObject result = new JSONObject(jsonStr);
            JSONObject data = result.getJSONObject("data");
            String user_id = data.getString("user_id");
            String user_name = data.getString("user_name");

            // The id goes to the application. The name and the typed password go to preferences,
            // so the next `LoginModel` constructor prefills them.
            mView.getmApplication().setUserId(user_id);
            userModel.setUserName(user_name);
            userModel.setPassword(this.password);
            enterHomepage();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mView.setBtnClicable(true);
    }

    private void solveLoginterFail(int errorCode) {
        // Same guard as the success path: no host activity, so no toast or button change.
        if (mView.getActivity() == null) {
            return;
        }
        dealWithErr(errorCode);
        mView.setBtnClicable(true);
    }

    private void dealWithErr(int err) {
        // Cloud server error codes
        switch (err) {
            // Four codes map to string resources; any other code gets its text from
            // `MsgUtil.getMsg`.
            case 22:
                mView.showToastInMain(mView.getResources().getString(R.string.msg_register_fail_username));
                break;
            case 34:
                mView.showToastInMain(mView.getResources().getString(R.string.msg_register_fail_verify));
                break;
            case 35:
                mView.showToastInMain(mView.getResources().getString(R.string.msg_register_fail_password));
                break;
            case 18:
                mView.showToastInMain(mView.getResources().getString(R.string.error_server_inner_err));
                break;
            default:
                mView.showToastInMain(MsgUtil.getMsg(err));
                break;
        }
    }

}
