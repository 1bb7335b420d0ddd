/*
 * Data-binding adapters that attach device lists and click handlers to a RecyclerView, whichever
 * attribute the binding framework applies first. A handler bound before any adapter exists is
 * stored in a view tag, and the list attribute that later creates the adapter reads it back. The
 * "devices" path builds a DevicesAdapter with long-click, click and delete handlers. The "searchs"
 * path builds a ListDevicesAdapter with only a click handler. Both paths share the
 * KEY_CLICK_HANDLER tag.
 */
package com.elsatix.fireplace.binder;

import android.databinding.BindingAdapter;
import android.databinding.ObservableList;
import android.support.v7.widget.RecyclerView;

import com.elsatix.fireplace.adapter.ClickHandler;
import com.elsatix.fireplace.adapter.DeleteClickHandler;
import com.elsatix.fireplace.adapter.DevicesAdapter;
import com.elsatix.fireplace.adapter.ListDevicesAdapter;
import com.elsatix.fireplace.adapter.LongClickHandler;

public class RecyclerViewBindings {
    /**
     * View.setTag(int, Object) rejects keys whose top byte is below 2, so small positive ints
     * fail. Negative constants pass: -123 has top byte 0xFF.
     */
    private static final int KEY_ITEMS = -123;
    private static final int KEY_ITEM_CLICK_HANDLER = -125;
    private static final int KEY_LONG_CLICK_HANDLER = -127;
    private static final int KEY_CLICK_HANDLER = -124;
    private static final int KEY_DELETE_HANDLER = -126;

    @SuppressWarnings("unchecked")
    @BindingAdapter("devices")
    public static <T> void setDevices(RecyclerView recyclerView, ObservableList<T> items) {
        // Assumes any adapter already on the view is a DevicesAdapter; one set by the "searchs"
        // attribute would fail this cast.
        DevicesAdapter adapter = (DevicesAdapter)recyclerView.getAdapter();
        if (adapter != null) {
            // Only the list is replaced, so handlers already on the adapter stay in place.
            adapter.setItems(items);
        } else {
            // Created here only when no adapter exists yet; it takes the handlers stashed in
            // tags earlier.
            adapter = new DevicesAdapter((ObservableList) items);
            // getTag returns null for a key never set, so a handler bound after this point reaches
            // the adapter only through setHandler's direct path.
            adapter.setLongClickHandler((LongClickHandler) recyclerView.getTag(KEY_LONG_CLICK_HANDLER));
            adapter.setClickHandler((ClickHandler) recyclerView.getTag(KEY_CLICK_HANDLER));
            adapter.setDeleteClickHandler((DeleteClickHandler) recyclerView.getTag(KEY_DELETE_HANDLER));
            recyclerView.setAdapter(adapter);
        }
    }

    @BindingAdapter("longClickHandler")
    public static <T> void setHandler(RecyclerView recyclerView, LongClickHandler onLongClick) {
        DevicesAdapter adapter = (DevicesAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            // Once an adapter exists, the tag is left untouched; only the live adapter gets the
            // new handler.
            adapter.setLongClickHandler(onLongClick);
        } else {
            // With no adapter yet, the handler is parked in a tag until setDevices creates it.
            recyclerView.setTag(KEY_LONG_CLICK_HANDLER, onLongClick);
        }
    }

    @BindingAdapter("clickHandler")
    public static <T> void setclickHandler(RecyclerView recyclerView, ClickHandler clickHandler) {
        DevicesAdapter adapter = (DevicesAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.setClickHandler(clickHandler);
        } else {
            recyclerView.setTag(KEY_CLICK_HANDLER, clickHandler);
        }
    }

    @BindingAdapter("deleteClickHandler")
    public static <T> void setDeleteClickHandler(RecyclerView recyclerView, DeleteClickHandler clickHandler) {
        DevicesAdapter adapter = (DevicesAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.setDeleteClickHandler(clickHandler);
        } else {
            recyclerView.setTag(KEY_DELETE_HANDLER, clickHandler);
        }
    }

    @BindingAdapter("searchs")
    public static <T> void setSearchDevices(RecyclerView recyclerView, ObservableList<T> items) {
        // Assumes the adapter, if present, is a ListDevicesAdapter.
        ListDevicesAdapter adapter = (ListDevicesAdapter)recyclerView.getAdapter();
        if (adapter != null) {
            adapter.setItems(items);
            // Reapplies the click handler kept in the tag on every list update.
            adapter.setClickHandler((ClickHandler) recyclerView.getTag(KEY_CLICK_HANDLER));
        } else {
            adapter = new ListDevicesAdapter((ObservableList) items);
            adapter.setClickHandler((ClickHandler) recyclerView.getTag(KEY_CLICK_HANDLER));
            recyclerView.setAdapter(adapter);
        }
    }

    @BindingAdapter("searchClickHandler")
    public static <T> void setSearchClickHandler(RecyclerView recyclerView, ClickHandler clickHandler) {
        ListDevicesAdapter adapter = (ListDevicesAdapter) recyclerView.getAdapter();
        // Kept in the tag either way, since setSearchDevices reapplies the tag's handler.
        recyclerView.setTag(KEY_CLICK_HANDLER, clickHandler);
        // If no adapter exists yet, the tag alone carries the handler until setSearchDevices
        // creates one.
        if (adapter != null) {
            adapter.setClickHandler(clickHandler);
        }
    }
}
