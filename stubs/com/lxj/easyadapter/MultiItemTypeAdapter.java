/*
 * Stand-in for EasyAdapter's MultiItemTypeAdapter (com.lxj:easyadapter), which no registry serves: a
 * RecyclerView adapter whose rows are made and bound by item delegates. The view holder, delegate and
 * delegate manager are the app's own (app.adapter).
 */
package com.lxj.easyadapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import app.adapter.AdapterViewHolder;
import app.adapter.ItemDelegate;
import app.adapter.ItemDelegateManager;

public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<AdapterViewHolder> {
    private final List<? extends T> data;
    private final ItemDelegateManager<T> itemDelegateManager = new ItemDelegateManager<>();

    public MultiItemTypeAdapter(List<? extends T> data) {
        this.data = data;
    }

    public MultiItemTypeAdapter<T> addItemDelegate(ItemDelegate<T> itemDelegate) {
        itemDelegateManager.addDelegate(itemDelegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        return itemDelegateManager.getItemViewType(data.get(position), position);
    }

    @NonNull
    @Override
    public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = itemDelegateManager.getItemDelegate(viewType).getItemLayoutId();
        // No click listener is attached to the new row here, whereas EasyAdapter wires its item
        // click and long-click listeners when it creates a holder.
        return AdapterViewHolder.Companion.create(parent.getContext(), parent, layoutId);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterViewHolder holder, int position, @NonNull List<Object> payloads) {
        itemDelegateManager.convert(holder, data.get(position), position, payloads);
    }

    @Override
    public int getItemCount() {
        // Only the data rows are counted, since this stub has no header or footer rows;
        // EasyAdapter adds those to its count.
        return data.size();
    }
}
