/*
 * Integer ids, 0 to 16, for the variable names used in layout bindings, listed alphabetically
 * after _all at 0.
 */
package com.elsatix.fireplace;

public class BR {
  public static final int _all = 0;

  public static final int detailModel = 1;

  public static final int device = 2;

  public static final int loginModel = 3;

  public static final int mainModel = 4;

  public static final int maxX = 5;

  public static final int maxY = 6;

  public static final int registerModel = 7;

  public static final int resetModel = 8;

  public static final int view = 9;

  public static final int viewModel = 10;

  public static final int x = 11;

  public static final int xEnd = 12;

  public static final int xStart = 13;

  public static final int y = 14;

  public static final int yEnd = 15;

  public static final int yStart = 16;
}
