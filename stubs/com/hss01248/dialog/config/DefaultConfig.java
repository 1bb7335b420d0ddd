/* Stand-in for DefaultConfig of com.hss01248.dialog (a UI library Maven Central lacks): the
   default colour of an iOS-style alert's buttons. */
package com.hss01248.dialog.config;

public class DefaultConfig {
    public static int iosBtnColor = 0xFF1E88E5;
}
