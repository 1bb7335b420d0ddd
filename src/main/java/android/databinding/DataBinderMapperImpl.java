/*
 * Maps layout resource ids and root-view tags to the generated binding class for each layout, and
 * maps variable indexes back to their names. getDataBinder checks that the root view carries the
 * exact tag expected for the requested layout id, then builds the matching binding. getLayoutId
 * does the reverse lookup, from a tag to a layout id. fragment_login is the only layout with two
 * tag variants, one for the normal-xhdpi and one for the normal-hdpi resource folder, and each
 * variant gets its own binding class. convertBrIdToString reads names by index from the fixed
 * table in InnerBrLookup.
 */
package android.databinding;

import android.view.View;

class DataBinderMapperImpl extends DataBinderMapper {

  public DataBinderMapperImpl() {}

  /**
   * Each known case reads the root view's tag first. A null tag raises RuntimeException, and any
   * tag other than the expected string raises IllegalArgumentException, so a view inflated from a
   * different layout is rejected rather than bound. A layout id that matches no case falls through
   * the switch and yields null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    switch(layoutId) {
      case com.elsatix.fireplace.R.layout.activity_detail: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_detail_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_detail is invalid. Received: " + tag);
        }
        return new com.elsatix.fireplace.databinding.ActivityDetailBinding(component, view);
      }
      case com.elsatix.fireplace.R.layout.activity_main: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_main_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        return new com.elsatix.fireplace.databinding.ActivityMainBinding(component, view);
      }
      case com.elsatix.fireplace.R.layout.activity_register: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_register_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        return new com.elsatix.fireplace.databinding.ActivityRegisterBinding(component, view);
      }
      case com.elsatix.fireplace.R.layout.activity_reset: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_reset_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_reset is invalid. Received: " + tag);
        }
        return new com.elsatix.fireplace.databinding.ActivityResetBinding(component, view);
      }
      case com.elsatix.fireplace.R.layout.activity_search_device: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_search_device_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_search_device is invalid. Received: " + tag);
        }
        return new com.elsatix.fireplace.databinding.ActivitySearchDeviceBinding(component, view);
      }
      case com.elsatix.fireplace.R.layout.content_register: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/content_register_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for content_register is invalid. Received: " + tag);
        }
        return new com.elsatix.fireplace.databinding.ContentRegisterBinding(component, view);
      }
      case com.elsatix.fireplace.R.layout.fragment_login: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // Two tags are valid for this layout. The xhdpi tag is tested first and returns early, so
        // only the hdpi tag passes the second test. For example,
        // "layout-normal-hdpi/fragment_login_0" skips the first branch and builds the hdpi
        // binding, while "layout/fragment_login_0" matches neither test and throws.
        if ("layout-normal-xhdpi/fragment_login_0".equals(tag)) {
          return new com.elsatix.fireplace.databinding.FragmentLoginBindingNormalXhdpiImpl(component, view);
        }
        if (!"layout-normal-hdpi/fragment_login_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        return new com.elsatix.fireplace.databinding.FragmentLoginBindingNormalHdpiImpl(component, view);
      }
      case com.elsatix.fireplace.R.layout.item_device: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/item_device_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_device is invalid. Received: " + tag);
        }
        return new com.elsatix.fireplace.databinding.ItemDeviceBinding(component, view);
      }
      case com.elsatix.fireplace.R.layout.item_device_search: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/item_device_search_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_device_search is invalid. Received: " + tag);
        }
        return new com.elsatix.fireplace.databinding.ItemDeviceSearchBinding(component, view);
      }
      case com.elsatix.fireplace.R.layout.title_bar: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/title_bar_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for title_bar is invalid. Received: " + tag);
        }
        return new com.elsatix.fireplace.databinding.TitleBarBinding(component, view);
      }
    }
    // Reached only for ids that match no case, so null here means the layout is not mapped.
    return null;
  }

  /**
   * The array form returns null for every layout id, whatever the views hold.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /**
   * Inverse of the single-view getDataBinder: a tag gives back its layout id, and both
   * fragment_login tags map to the same id. A null tag or an unlisted tag returns 0, which serves
   * as the not-found result. Java string switches match with equals, so the match is exact and
   * case-sensitive.
   */
  @Override
  public int getLayoutId(String tag) {
    // Needed because switching on a null String throws NullPointerException.
    if (tag == null) {
      return 0;
    }
    switch((tag)) {
      case  "layout-normal-xhdpi/fragment_login_0" : {
        return com.elsatix.fireplace.R.layout.fragment_login;
      }
      case  "layout/content_register_0" : {
        return com.elsatix.fireplace.R.layout.content_register;
      }
      case  "layout/title_bar_0" : {
        return com.elsatix.fireplace.R.layout.title_bar;
      }
      case  "layout/activity_search_device_0" : {
        return com.elsatix.fireplace.R.layout.activity_search_device;
      }
      case  "layout/activity_detail_0" : {
        return com.elsatix.fireplace.R.layout.activity_detail;
      }
      case  "layout/activity_main_0" : {
        return com.elsatix.fireplace.R.layout.activity_main;
      }
      case  "layout/item_device_search_0" : {
        return com.elsatix.fireplace.R.layout.item_device_search;
      }
      case  "layout/activity_reset_0" : {
        return com.elsatix.fireplace.R.layout.activity_reset;
      }
      case  "layout/item_device_0" : {
        return com.elsatix.fireplace.R.layout.item_device;
      }
      case  "layout-normal-hdpi/fragment_login_0" : {
        return com.elsatix.fireplace.R.layout.fragment_login;
      }
      case  "layout/activity_register_0" : {
        return com.elsatix.fireplace.R.layout.activity_register;
      }
    }
    return 0;
  }

  /**
   * The bounds check turns any out-of-range index into null instead of an exception. The table
   * holds 17 names, so 0 gives "_all", 16 gives "yStart", and 17 or -1 give null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
      return InnerBrLookup.sKeys[localId];
    }
    return null;
  }

  /**
   * Variable names in index order. A name's position in sKeys is the integer id passed to
   * convertBrIdToString, so inserting or reordering entries changes the name that each id resolves
   * to.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all",
      "detailModel",
      "device",
      "loginModel",
      "mainModel",
      "maxX",
      "maxY",
      "registerModel",
      "resetModel",
      "view",
      "viewModel",
      "x",
      "xEnd",
      "xStart",
      "y",
      "yEnd",
      "yStart"};

  }
}
