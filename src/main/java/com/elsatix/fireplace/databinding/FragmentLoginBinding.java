/*
 * Holds final references to the login form's views and its LoginModel variable, so callers reach
 * them without lookups. Subclasses call the protected constructor with the views they mapped and
 * supply setLoginModel. The abstract class itself binds nothing; it only fixes which views and
 * which variable every login layout must provide.
 */
package com.elsatix.fireplace.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsatix.fireplace.login.LoginModel;

/**
 * The views and variable that both fragment_login layouts (normal-xhdpi and normal-hdpi) share;
 * each layout's Impl binds them.
 */
public abstract class FragmentLoginBinding extends ViewDataBinding {
    @NonNull
    public final Button btnLogin;
    @NonNull
    public final TextView btnRegister;
    @NonNull
    public final TextView btnRetakePassword;
    @NonNull
    public final EditText editLoginPassword;
    @NonNull
    public final EditText editLoginPhone;
    @NonNull
    public final ImageView imgTitleLogin;
    @NonNull
    public final View linePassword;
    @NonNull
    public final View lineUsername;
    @NonNull
    public final LinearLayout lrPassword;
    @NonNull
    public final LinearLayout lrUsername;
    /**
     * Null until assigned; protected, so subclasses read it directly when they bind.
     */
    @Nullable
    protected LoginModel mLoginModel;

    protected FragmentLoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            Button btnLogin, TextView btnRegister, TextView btnRetakePassword, EditText editLoginPassword,
            EditText editLoginPhone, ImageView imgTitleLogin, View linePassword, View lineUsername,
            LinearLayout lrPassword, LinearLayout lrUsername) {
        // _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks;
        // the views are stored only after super returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLogin = btnLogin;
        this.btnRegister = btnRegister;
        this.btnRetakePassword = btnRetakePassword;
        this.editLoginPassword = editLoginPassword;
        this.editLoginPhone = editLoginPhone;
        this.imgTitleLogin = imgTitleLogin;
        this.linePassword = linePassword;
        this.lineUsername = lineUsername;
        this.lrPassword = lrPassword;
        this.lrUsername = lrUsername;
    }

    /**
     * Implemented separately by each layout's subclass; a null model is allowed.
     */
    public abstract void setLoginModel(@Nullable LoginModel loginModel);
}
