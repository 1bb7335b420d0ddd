/*
 * Adapts an observable list of devices to RecyclerView rows built from the search-row layout and
 * keeps them in step with list changes. It works like the main device adapter: a weakly held list
 * callback forwards each change, logging it under "recycler", and rows keep their Device and
 * binding as view tags for one shared click and long-click listener. It has no per-row delete
 * menu.
 */
package com.elsatix.fireplace.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsatix.fireplace.R;
import com.elsatix.fireplace.bean.Device;
import com.elsatix.fireplace.databinding.ItemDeviceSearchBinding;
import com.elsatix.fireplace.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Collection;

/**
 * 文件描述：一般的列表适配器
 */
public class ListDevicesAdapter extends RecyclerView.Adapter<ListDevicesAdapter.ViewHolder>
        implements View.OnLongClickListener, View.OnClickListener {

    /**
     * View tag keys for each row's Device and binding, read back by the shared click and
     * long-click listeners.
     */
    private static final int ITEM_MODEL = -124;
    private static final int ITEM_BINDING = -128;

    public static final String TAG = "ListDevicesAdapter";

    private ObservableList<Device> items;
    private LayoutInflater inflater;
    /**
     * The same instance is removed from the old list and registered on the new one in setItems.
     */
    private final ListDevicesAdapter.WeakReferenceOnListChangedCallback onListChangedCallback;
    private LongClickHandler longClickHandler;
    private ClickHandler clickHandler;

    /**
     * The list must be non-null; the callback is registered at once so later changes refresh the
     * rows.
     */
    public ListDevicesAdapter(ObservableList<Device> items) {
        this.items = items;
        onListChangedCallback = new ListDevicesAdapter.WeakReferenceOnListChangedCallback(this);
        items.addOnListChangedCallback(onListChangedCallback);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created from the first parent's context and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        // Inflated unattached because the RecyclerView adds the row view itself.
        ItemDeviceSearchBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_device_search,
                parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // One listener, this adapter, serves every row and finds the tapped device through the tag
        // set below, so recycled rows report their current item.
        holder.binding.llItem.setOnClickListener(this);
        holder.binding.llItem.setTag(ITEM_BINDING, holder.binding);
        holder.binding.llItem.setTag(ITEM_MODEL, items.get(position));
        holder.binding.setDevice(items.get(position));
        holder.binding.llItem.setOnLongClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(@Nullable Collection items) {
        // Passing the current list again changes nothing and sends no notifications.
        if (this.items == items) {
            return;
        }
        if (this.items != null) {
            this.items.removeOnListChangedCallback(onListChangedCallback);
            // The old rows are reported removed before the new ones are reported inserted, e.g. 4
            // then 2 give removed(0,4) then inserted(0,2).
            notifyItemRangeRemoved(0, this.items.size());
        }
        // A new ObservableList is registered with the change callback; a plain collection is
        // copied.
        if (items instanceof ObservableList) {
            // Unchecked cast; the elements are assumed to be Device objects.
            this.items = (ObservableList<Device>) items;
            this.items.addOnListChangedCallback(onListChangedCallback);
            notifyItemRangeInserted(0, this.items.size());
        } else if (items != null) {
            this.items = new ObservableArrayList<>();
            this.items.addAll(items);
            notifyItemRangeInserted(0, this.items.size());
        } else {
            // A null list leaves the adapter empty.
            this.items = new ObservableArrayList<>();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        final ItemDeviceSearchBinding binding;

        ViewHolder(ItemDeviceSearchBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private static class WeakReferenceOnListChangedCallback
            extends ObservableList.OnListChangedCallback {

        private final WeakReference<ListDevicesAdapter> adapterReference;

        public WeakReferenceOnListChangedCallback(ListDevicesAdapter adapter) {
            this.adapterReference = new WeakReference<>(adapter);
        }

        @Override
        public void onChanged(ObservableList items) {
            // When the adapter has been garbage collected, this and each method below neither log
            // nor notify.
            RecyclerView.Adapter adapter = adapterReference.get();
            if (adapter != null) {
                LogUtil.i("recycler","onChanged");
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(ObservableList items, int positionStart, int itemCount) {
            RecyclerView.Adapter adapter = adapterReference.get();
            if (adapter != null) {
                LogUtil.i("recycler","onItemRangeChanged");
                adapter.notifyItemRangeChanged(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeInserted(ObservableList items, int positionStart, int itemCount) {
            RecyclerView.Adapter adapter = adapterReference.get();
            if (adapter != null) {
                LogUtil.i("recycler","onItemRangeInserted");
                adapter.notifyItemRangeInserted(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(ObservableList items, int fromPosition, int toPosition,
                                     int itemCount) {
            RecyclerView.Adapter adapter = adapterReference.get();
            if (adapter != null) {
                // Forwarded as a single item moving from fromPosition to toPosition; itemCount is
                // not passed on.
                LogUtil.i("recycler","onItemRangeMoved");
                adapter.notifyItemMoved(fromPosition, toPosition);
            }
        }

        @Override
        public void onItemRangeRemoved(ObservableList items, int positionStart, int itemCount) {
            RecyclerView.Adapter adapter = adapterReference.get();
            if (adapter != null) {
                LogUtil.i("recycler","onItemRangeRemoved");
                adapter.notifyItemRangeRemoved(positionStart, itemCount);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Consumes the long press only when a handler is set; otherwise it returns false.
        if (longClickHandler != null) {
            Device oldDevice = (Device) view.getTag(ITEM_MODEL);
            ViewDataBinding oldBinding = (ViewDataBinding) view.getTag(ITEM_BINDING);
            longClickHandler.onLongClick(oldBinding, oldDevice);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // With no click handler set, a row tap does nothing.
        if (clickHandler != null) {
            Device oldDevice = (Device) view.getTag(ITEM_MODEL);
            clickHandler.onClick(oldDevice);
        }
    }

    public void setLongClickHandler(LongClickHandler longClickHandler) {
        this.longClickHandler = longClickHandler;
    }

    public void setClickHandler(ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

}
