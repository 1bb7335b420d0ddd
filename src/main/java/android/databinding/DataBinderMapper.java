/*
 * Forwards each lookup to one DataBinderMapperImpl made when the class loads: building a binding
 * from one root view or from several, finding a layout id by its tag, and turning a BR id into its
 * name.
 */
package android.databinding;

import android.view.View;

/**
 * The mapper that data binding 1.3.1 creates; it hands every call to the app's DataBinderMapperImpl.
 */
public class DataBinderMapper {
    static final int TARGET_MIN_SDK = 16;
    private static final DataBinderMapper IMPL = new DataBinderMapperImpl();

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return IMPL.getDataBinder(component, view, layoutId);
    }

    /**
     * The array form takes every root view of a layout that has more than one root.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return IMPL.getDataBinder(component, views, layoutId);
    }

    public int getLayoutId(String tag) {
        return IMPL.getLayoutId(tag);
    }

    public String convertBrIdToString(int id) {
        return IMPL.convertBrIdToString(id);
    }
}
