/*
 * Shows an observable list of Device rows in a RecyclerView through data binding and keeps the
 * view in step with list changes. A callback registered on the list forwards each change to the
 * matching notify call while holding the adapter only weakly. Each bound row stores its Device and
 * binding as view tags, so one shared click and long-click listener can read back the tapped row's
 * item, and a per-row menu reports deletes. Handlers are optional, and setItems swaps the backing
 * list.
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
import com.elsatix.fireplace.databinding.ItemDeviceBinding;

import java.lang.ref.WeakReference;
import java.util.Collection;

public class DevicesAdapter extends RecyclerView.Adapter<DevicesAdapter.ViewHolder>
        implements View.OnLongClickListener, View.OnClickListener {

    /**
     * View tag keys under which each row keeps its Device and its binding for the shared listeners
     * to read back.
     */
    private static final int ITEM_MODEL = -124;
    private static final int ITEM_BINDING = -128;

    public static final String TAG = "DevicesAdapter";

    private ObservableList<Device> items;
    private LayoutInflater inflater;
    /**
     * The same instance is removed from the old list and added to the new one in setItems, so a
     * replaced list stops notifying this adapter.
     */
    private final WeakReferenceOnListChangedCallback onListChangedCallback;
    private LongClickHandler longClickHandler;
    private ClickHandler clickHandler;
    private DeleteClickHandler deleteClickHandler;

    /**
     * The list must be non-null; its changes reach this adapter from here on.
     */
    public DevicesAdapter(ObservableList<Device> items) {
        this.items = items;
        onListChangedCallback = new WeakReferenceOnListChangedCallback(this);
        items.addOnListChangedCallback(onListChangedCallback);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created from the first parent's context and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        // Inflated unattached because the RecyclerView adds the row view itself.
        ItemDeviceBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_device,
                parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // One listener, this adapter, serves every row; it finds the tapped device through the
        // tags set below, so a recycled row reports its current item.
        holder.binding.llItem.setOnClickListener(this);
        // The delete menu carries its own Device tag, rewritten on every bind.
        holder.binding.llMenu.setTag(ITEM_MODEL, items.get(position));
        holder.binding.llMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no delete handler set, a tap on the menu does nothing.
                if (deleteClickHandler != null) {
                    Device oldDevice = (Device) view.getTag(ITEM_MODEL);
                    deleteClickHandler.onItemDelete(oldDevice);
                }
            }
        });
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
            // All old rows are reported removed and the new ones inserted, e.g. an old list of 3
            // and a new one of 5 give removed(0,3) then inserted(0,5).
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

        final ItemDeviceBinding binding;

        ViewHolder(ItemDeviceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private static class WeakReferenceOnListChangedCallback
            extends ObservableList.OnListChangedCallback {

        private final WeakReference<DevicesAdapter> adapterReference;

        public WeakReferenceOnListChangedCallback(DevicesAdapter adapter) {
            this.adapterReference = new WeakReference<>(adapter);
        }

        @Override
        public void onChanged(ObservableList items) {
            // Once the adapter has been garbage collected, this and each forwarding method below
            // do nothing.
            RecyclerView.Adapter adapter = adapterReference.get();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(ObservableList items, int positionStart, int itemCount) {
            RecyclerView.Adapter adapter = adapterReference.get();
            if (adapter != null) {
                adapter.notifyItemRangeChanged(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeInserted(ObservableList items, int positionStart, int itemCount) {
            RecyclerView.Adapter adapter = adapterReference.get();
            if (adapter != null) {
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
                adapter.notifyItemMoved(fromPosition, toPosition);
            }
        }

        @Override
        public void onItemRangeRemoved(ObservableList items, int positionStart, int itemCount) {
            RecyclerView.Adapter adapter = adapterReference.get();
            if (adapter != null) {
                adapter.notifyItemRangeRemoved(positionStart, itemCount);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Consumes the long press only when a handler is set; returning false leaves it to normal
        // handling.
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
        if (clickHandler != null) {
            // Reads the Device tagged on this row at bind time, so the handler gets the item
            // currently shown.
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

    public void setDeleteClickHandler(DeleteClickHandler deleteClickHandler) {
        this.deleteClickHandler = deleteClickHandler;
    }
}
