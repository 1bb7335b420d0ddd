/*
 * Base screen for the app's activities. On creation it sets a shared layout with an optional title
 * bar and registers itself with the application as a state listener, unregistering in onDestroy.
 * While the application's service is not yet started, it asks for the phone-state permission and
 * starts the service only once that permission is granted. The signed-in user id survives
 * recreation through the saved-instance Bundle under "user_id": onSaveInstanceState writes it and
 * onCreate reads it back. The title-bar helpers look up views by id and do nothing when the
 * current layout lacks them.
 */
package com.elsatix.fireplace.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsatix.fireplace.AppStateListener;
import com.elsatix.fireplace.FirePlaceApplication;
import com.elsatix.fireplace.R;
import com.elsatix.fireplace.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * Activity基础类
 *
 */

public class BaseActivity extends AppCompatActivity implements AppStateListener {
    /**
     * Assigned in onCreate before any other use; the listener registration, the permission
     * callback and the saved-state handling all go through it.
     */
    private FirePlaceApplication mApplication;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout is set first so the title-bar helpers can find their views. A subclass
        // that calls setContentView later replaces it, and the helpers then return without effect
        // if those ids are gone.
        setContentView(R.layout.activity_base);
        mApplication = (FirePlaceApplication) getApplication();
        mApplication.addStateListener(this);
        // The permission request, and with it the service start, runs only while the service is
        // not started; an activity created after the service is up skips it.
        if (!mApplication.isServiceStart()) {
            requestPerimssion();//请求权限
        }
        // savedInstanceState is non-null only when the activity is being recreated. A missing
        // "user_id" key makes getString return null, which leaves the application's user id
        // unchanged.
        if (savedInstanceState != null) {
            String user_id = savedInstanceState.getString("user_id");
            if (user_id != null) {
                mApplication.setUserId(user_id);
            }
        }
    }

    /**
     * The id is read through getLoginUserId and saved only when non-null, so onCreate never restores
     * a null.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        String userId = mApplication.getLoginUserId();
        if (userId != null) {
            outState.putString("user_id", userId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        mApplication.removeStateListener(this);
    }

    /**
     * Set the title in the title bar
     *
     * @param resid string resourceId
     */
    public void setCustomTitle(@StringRes int resid) {
        setCustomTitle(getString(resid));
    }

    /**
     * Does nothing if the layout has no rl_toolbar. color is a packed ARGB value, not a resource
     * id.
     */
    public void setToolBarColor(int color) {
        View toolbar = findViewById(R.id.rl_toolbar);
        if (toolbar == null) return;
        toolbar.setBackgroundColor(color);
    }

    /**
     * Set the title in the title bar
     *
     * @param title string
     */
    public void setCustomTitle(String title) {
        // Both the title_bar container and its tv_title child must exist. The title is made
        // visible on every call, so a title hidden in the layout appears once it is set.
        if (findViewById(R.id.title_bar) == null) {
            return;
        }
        TextView title_bar = (TextView) findViewById(R.id.tv_title);
        if (title_bar != null) {
            title_bar.setText(title);
            title_bar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With a null listener the button falls back to onBackPressed, so callers pass one only when
     * back needs custom handling.
     */
    public void enableTitleBackButton(View.OnClickListener l) {
        final ImageView back_btn = (ImageView) findViewById(R.id.iv_back);
        if (back_btn != null) {
            back_btn.setVisibility(View.VISIBLE);
            if (l != null) {
                back_btn.setOnClickListener(l);
            } else {
                back_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    /**
     * Works like the one-argument form but first replaces the icon with the drawable resource img.
     */
    public void enableTitleBackButton(int img, View.OnClickListener l) {
        final ImageView back_btn = (ImageView) findViewById(R.id.iv_back);
        if (back_btn != null) {
            back_btn.setImageResource(img);
            back_btn.setVisibility(View.VISIBLE);
            if (l != null) {
                back_btn.setOnClickListener(l);
            } else {
                back_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    /**
     * Add a button to the title bar
     *
     * @param text     string
     * @param listener view.onClickListener
     */
    public void enableActionButton(String text, View.OnClickListener listener) {
        // The listener is set exactly as given, so passing null clears any earlier click handler.
        TextView actionbtn = (TextView) findViewById(R.id.tv_action);
        if (actionbtn != null) {
            actionbtn.setVisibility(View.VISIBLE);
            actionbtn.setText(text);
            actionbtn.setOnClickListener(listener);
        }
    }

    /**
     * 添加 功能 按钮 到 标题栏
     *
     * @param img      drawable resourceId
     * @param listener view.onClickListener
     */
    public void enableTitleFunctionButton(int img, View.OnClickListener listener) {
        ImageView function_btn = (ImageView) findViewById(R.id.btn_title_function);
        if (function_btn != null) {
            function_btn.setImageResource(img);
            function_btn.setVisibility(View.VISIBLE);
            // A null listener leaves whatever handler the button already had, unlike
            // enableActionButton.
            if (listener != null) {
                function_btn.setOnClickListener(listener);
            }
        }
    }

    /**
     * 用于在UI线程中显示Toast
     *
     * @param message string
     */
    public void showToastInMain(final String message) {
        // Posts the toast to the UI thread so it can be called from any thread; when already on
        // the UI thread, runOnUiThread runs it at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.getShortToastByString(getApplicationContext(), message);
            }
        });
    }

    public FirePlaceApplication getmApplication() {
        return mApplication;
    }

    /**
     * These AppStateListener callbacks are empty hooks for subclasses to override; only mutiLogin
     * has default behaviour.
     */
    @Override
    public void onServiceConnected() {

    }

    @Override
    public void onServiceDisconnected() {
    }

    @Override
    public void onAuthorityVerify() {
    }

    @Override
    public void logout() {

    }

    /**
     * 当其他手机登录时，关闭当前界面
     */
    @Override
    public void mutiLogin() {
        finish();
    }

    /**
     * requestEach emits one Permission per requested name, here just READ_PHONE_STATE. The
     * returned subscription is not kept, which is what the CheckResult suppression covers.
     */
    @SuppressLint("CheckResult")
    private void requestPerimssion() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // Only a grant starts the service. Both denial branches show the same
                        // toast and leave the service stopped, so the next onCreate asks again.
                        if (permission.granted) {
                            // `permission.name` is granted !
                            mApplication.startService();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            showToastInMain("please allow permission to use App");

                        } else {
                            // Denied permission with ask never again
                            showToastInMain("please allow permission to use App");
                        }

                    }
                });
    }


}
