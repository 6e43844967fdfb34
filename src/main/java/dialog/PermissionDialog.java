/*
 * Shows a permission notice that the user cannot cancel, built on BaseDialog. appName fills the
 * title and prompt, tips feed the PermissionTipAdapter list, and the agree button invokes callback
 * and dismisses the dialog. The setters must be called before show, because bindDialog reads the
 * fields only once, when the dialog is built.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.prinetra.common_work.bean.PermissionTipBean;
import com.prinetra.yyxyparents.R;

import app.binding.PermissionBaseBinding;
import app.login.PermissionTipAdapter;

import com.prinetra.common_work.inter.ActionCall;

import java.util.Collections;
import java.util.List;

/**
 * 权限介绍弹窗
 */
public class PermissionDialog extends BaseDialog {
    public String appName;
    /**
     * Defaults to an empty list so an unset value shows no rows instead of passing null to the
     * adapter.
     */
    public List<PermissionTipBean> tips = Collections.emptyList();
    public ActionCall<Void> callback;

    public PermissionDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_permission_declare;
    }

    @Override
    public void bindDialog(Dialog dialog, ViewDataBinding binding) {
        dialog.setCanceledOnTouchOutside(false);
        // Back presses and outside taps are both disabled, so the agree button is the only way
        // this code closes the dialog.
        dialog.setCancelable(false);
        // The binding passed in must be a PermissionBaseBinding; any other type makes this cast
        // throw ClassCastException.
        PermissionBaseBinding permissionDeclareBinding = (PermissionBaseBinding) binding;

        permissionDeclareBinding.titleText.setText(String.format("欢迎使用%s", appName));
        permissionDeclareBinding.tipText.setText(String.format("在您使用%s时，部分功能可能需要您自行开启一下权限：", appName));

        PermissionTipAdapter.setupPermissionTipList(permissionDeclareBinding.recyclerView);
        PermissionTipAdapter adapter = (PermissionTipAdapter) permissionDeclareBinding.recyclerView.getAdapter();
        if (adapter != null) {
            adapter.refreshTips(tips);
        }

        permissionDeclareBinding.agreeText.setOnClickListener(view -> onConfirmClick(dialog, view));
    }

    public void setCallback(ActionCall<Void> callback) {
        this.callback = callback;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setTips(List<PermissionTipBean> tips) {
        this.tips = tips;
    }

    /**
     * The callback, if set, gets null before the dismiss, so it runs while the dialog is still
     * showing.
     */
    private void onConfirmClick(Dialog dialog, View view) {
        if (callback != null) {
            callback.invoke(null);
        }
        dialog.dismiss();
    }
}
