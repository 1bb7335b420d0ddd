/* Stand-in for MyDialogListener of com.hss01248.dialog (a UI library Maven Central lacks): what an
   alert's buttons call, first, second and third. */
package com.hss01248.dialog.interfaces;

public interface MyDialogListener {
    void onFirst();

    void onSecond();

    void onThird();
}
