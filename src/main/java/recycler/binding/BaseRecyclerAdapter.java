/*
 * Feeds a list of PermissionTipData to a RecyclerView using data-binding item layouts. Each item's
 * getItemType picks a view type. layoutIds maps that type to the layout inflated in
 * onCreateViewHolder, and factories maps it to an ItemViewFactory. The factory's ItemViewHolder
 * receives the binding once and the item data on each bind. A type with no registered factory
 * still gets a holder, but its item data is never handed on.
 */
package recycler.binding;

import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import permission.model.PermissionTipData;

import java.util.ArrayList;
import java.util.List;

/**
 * 配合DataBinding针对item的ViewDataBinding访问做的Adapter
 */
public class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder> {
    public SparseIntArray layoutIds = new SparseIntArray();
    public List<PermissionTipData> items = new ArrayList<>();
    /**
     * A later registration for the same view type replaces the earlier factory.
     */
    public SparseArray<ItemViewFactory> factories = new SparseArray<>();

    public static SparseArray<ItemViewFactory> getFactories(BaseRecyclerAdapter adapter) {
        return adapter.factories;
    }


    public abstract static class ItemViewFactory {
        public abstract ItemViewHolder createBinder();
    }

    /**
     * bindView receives the row's binding once, when the holder is created; bindItem then stores
     * the adapter, list, item and position on every bind.
     */
    public abstract static class ItemViewHolder {
        
        public BaseRecyclerAdapter adapter;
        public List<PermissionTipData> items;
        public PermissionTipData item;
        public int position;

        public abstract void bindView(ViewDataBinding binding);

        public static void dispatchBind(ItemViewHolder itemBinder, BaseRecyclerAdapter adapter, List items, PermissionTipData item, int position) {
            itemBinder.bindItem(adapter, items, item, position);
        }

        public final void bindItem(BaseRecyclerAdapter adapter, List<PermissionTipData> items, PermissionTipData item, int position) {

            this.adapter = adapter;
            setData(items, item, position);

        }

        /**
         * Overridable; an override that skips these assignments leaves items, item and position
         * stale, while bindItem still sets adapter.
         */
        public void setData(List<PermissionTipData> items, PermissionTipData item, int position) {
            this.items = items;
            this.item = item;
            this.position = position;
        }

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewDataBinding binding;
        public ItemViewHolder itemBinder;

        public ViewHolder(ViewDataBinding binding, int viewType) {
            super(binding.getRoot());
            this.binding = binding;

            // The factory is chosen by the view type the holder is created for, so one
            // ItemViewHolder serves the holder for its whole life, across rebinds to other
            // positions.
            ItemViewFactory factory = getFactories(BaseRecyclerAdapter.this).get(viewType);

            if (factory != null) {
                itemBinder = factory.createBinder();
            }
            if (itemBinder != null) {
                itemBinder.bindView(binding);
            }
        }

        /**
         * The element at position is taken from items. With no item binder nothing is bound.
         */
        public void bind(BaseRecyclerAdapter adapter, List<PermissionTipData> items, int position) {
            if (itemBinder != null) {
                ItemViewHolder.dispatchBind(itemBinder, adapter, items, items.get(position), position);
            }
        }

        public void executePendingBindings() {
            binding.executePendingBindings();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(BaseRecyclerAdapter.this, items, position);
        // Runs the row's pending bindings immediately instead of waiting for the scheduled pass.
        holder.executePendingBindings();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches the row view itself.
        return new ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutIds.get(viewType), parent, false), viewType);
    }

    public void setItems(List<PermissionTipData> items) {
        this.items = items;
    }

    public void registerFactory(int viewType, ItemViewFactory viewFactory) {
        List<Pair<Integer, ItemViewFactory>> types = new ArrayList<>();
        types.add(new Pair<>(viewType, viewFactory));
        registerFactories(types);
    }

    public void registerDefaultFactory(ItemViewFactory factory) {
        // Type 0 pairs with setDefaultLayoutId, which also registers its layout under type 0.
        registerFactory(0, factory);
    }

    public void registerFactories(List<Pair<Integer, ItemViewFactory>> viewFactories) {
        for (Pair<Integer, ItemViewFactory> viewFactory : viewFactories) {
            factories.put(viewFactory.first, viewFactory.second);
        }
    }

    @Override
    public int getItemCount() {
        // nothing is shown until at least one layout has been registered
        return layoutIds.size() > 0 ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView calls this for each position; the returned type needs an entry in layoutIds
        // for inflation.
        return items.get(position).getItemType();
    }

    public void setDefaultLayoutId(int layoutId) {
        setLayoutIds(new int[][]{{0, layoutId}});
    }

    public void setLayoutIds(int[][] ids) {
        // Clears first, so types from an earlier call that are missing from ids are dropped. Each
        // row is a {viewType, layoutId} pair; for example, setDefaultLayoutId(L) passes {{0, L}}.
        layoutIds.clear();
        for (int[] id : ids) {
            layoutIds.put(id[0], id[1]);
        }
    }
}
