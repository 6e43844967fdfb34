/*
 * Shows a vertical list of permission tips in a RecyclerView. setupPermissionTipList builds the
 * adapter with a single item layout and a factory whose holders first receive the generated
 * binding through bindView, then fill icon, name and description in setData. New items reach the
 * list through refreshTips, which converts the beans and redraws every row.
 */
package app.login;

import android.content.Context;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetra.common_work.bean.PermissionTipBean;
import com.prinetra.yyxyparents.R;

import app.binding.PermissionItemBinding;

import recycler.binding.BaseRecyclerAdapter;

import permission.model.PermissionTipData;
import lib.recycler.decoration.SpacingItemDecoration;

import java.util.List;

public class PermissionTipAdapter extends BaseRecyclerAdapter {
    /**
     * Keeps no reference to the adapter it creates, so callers reach refreshTips through
     * recyclerView.getAdapter().
     */
    public static void setupPermissionTipList(RecyclerView recyclerView) {
        BaseRecyclerAdapter adapter = new PermissionTipAdapter();
        adapter.setDefaultLayoutId(R.layout.dialog_item_permission_tip);
        adapter.registerDefaultFactory(new ItemViewFactory() {
            @Override
            public ItemViewHolder createBinder() {
                return new ItemViewHolder() {
                    public PermissionItemBinding binding;

                    @Override
                    public void setData(List<PermissionTipData> items, PermissionTipData data, int position) {
                        super.setData(items, data, position);
                        // setData dereferences binding, so bindView must already have run for this
                        // holder.
                        PermissionTipBean bean = (PermissionTipBean) data.getData();

                        binding.ivPermIcon.setImageResource(bean.getIcon());
                        // An icon id of 0 hides the icon view, leaving a text-only row.
                        binding.ivPermIcon.setVisibility(bean.getIcon() == 0 ? View.GONE : View.VISIBLE);

                        // tvPermName receives the permission name and tvPermDesc the description.
                        binding.tvPermName.setText(bean.getPermName());
                        binding.tvPermDesc.setText(bean.getPermDesc());
                    }

                    @Override
                    public void bindView(ViewDataBinding binding) {
                        this.binding = (PermissionItemBinding) binding;
                    }
                };
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // Resolved once from the recycler's context and passed as the first three spacing
        // arguments of the decoration, with 0 as the fourth.
        int leftOffset = getDimenPixelSize(com.prinetra.common_work.R.dimen.dimen_38, recyclerView.getContext());
        recyclerView.addItemDecoration(new SpacingItemDecoration(leftOffset, leftOffset, leftOffset, 0, null));
        recyclerView.setAdapter(adapter);
    }

    public static int getDimenPixelSize(int resId, Context context) {
        return context.getResources().getDimensionPixelSize(resId);
    }


    public void refreshTips(List<PermissionTipBean> beans){
        // Replaces the whole item list and calls notifyDataSetChanged, so every row rebinds even
        // when only one bean differs.
        setItems(PermissionTipData.fromBeans(beans));
        notifyDataSetChanged();
    }


}
