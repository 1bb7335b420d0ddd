/* Stand-in for StyledDialog of com.hss01248.dialog (a UI library Maven Central lacks): an
   iOS-style alert, here a platform alert dialog with a title, a message and two buttons that call
   the MyDialogListener (first button onFirst, second onSecond), shown on the top activity. */
package com.hss01248.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.Button;

import com.hss01248.dialog.interfaces.MyDialogListener;

public class StyledDialog {
    private static Context context;

    private final CharSequence title;
    private final CharSequence msg;
    private final MyDialogListener listener;
    private CharSequence firstText;
    private CharSequence secondText;
    private int btnSize;
    private int firstColor;
    private int secondColor;

    public static void init(Context context) {
        StyledDialog.context = context.getApplicationContext();
    }

    public static StyledDialog buildIosAlert(CharSequence title, CharSequence msg, MyDialogListener listener) {
        return new StyledDialog(title, msg, listener);
    }

    private StyledDialog(CharSequence title, CharSequence msg, MyDialogListener listener) {
        this.title = title;
        this.msg = msg;
        this.listener = listener;
        firstText = context.getString(android.R.string.cancel);
        secondText = context.getString(android.R.string.ok);
    }

    /**
     * The buttons' text size in sp.
     */
    public StyledDialog setBtnSize(int sp) {
        btnSize = sp;
        return this;
    }

    public StyledDialog setBtnText(CharSequence first, CharSequence second) {
        firstText = first;
        secondText = second;
        return this;
    }

    /**
     * The colours of the first, second and third button; this alert has no third.
     */
    public StyledDialog setBtnColor(int first, int second, int third) {
        firstColor = first;
        secondColor = second;
        return this;
    }

    /**
     * Shows the alert on the top activity; with none open there is nothing to show it on.
     */
    public AlertDialog show() {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (activity == null) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(firstText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onFirst();
                    }
                })
                .setPositiveButton(secondText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onSecond();
                    }
                })
                .show();
        style(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), firstColor);
        style(dialog.getButton(DialogInterface.BUTTON_POSITIVE), secondColor);
        return dialog;
    }

    private void style(Button button, int color) {
        if (btnSize > 0) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnSize);
        }
        if (color != 0) {
            button.setTextColor(color);
        }
    }
}
