package com.prinetra.common_work.okGo.httpOkGo.base;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.Request;

import app.common.loading.LoadingDialog;

/**
 * JsonCallback that shows a loading dialog from the start of the request to its end (when
 * isShowProgressDialog() is true and the context is a live Activity), and reports through
 * onSimpleSuccess and onSimpleError.
 */
public abstract class JsonDialogCallback<T> extends JsonCallback<T> {
    private final Context context;
    private final boolean showDialog;
    private final boolean canCancelClickOutSide;
    private final boolean cancelable;
    private LoadingDialog dialog;

    public JsonDialogCallback(Context context) {
        this(context, true, true, true);
    }

    /**
     * @param showDialog            whether the loading dialog shows
     * @param canCancelClickOutSide whether a touch outside closes the dialog
     * @param cancelable            whether the back key closes the dialog
     */
    public JsonDialogCallback(Context context, boolean showDialog, boolean canCancelClickOutSide, boolean cancelable) {
        this.context = context;
        this.showDialog = showDialog;
        this.canCancelClickOutSide = canCancelClickOutSide;
        this.cancelable = cancelable;
    }

    public boolean isShowProgressDialog() {
        return showDialog;
    }

    public boolean isCanCancelDialogClickOutSide() {
        return canCancelClickOutSide;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // A dialog on a finishing Activity cannot be shown, so none is made.
        if (isShowProgressDialog() && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new LoadingDialog(context);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(isCanCancelDialogClickOutSide());
            dialog.show();
        }
    }

    @Override
    public void afterConvertSuccess(T t) {
    }

    @Override
    public void onSuccess(Response<T> response) {
        // super runs first, so afterConvertSuccess comes before onSimpleSuccess.
        super.onSuccess(response);
        onSimpleSuccess(response);
    }

    @Override
    public void onError(Response<T> response) {
        // super shows the server message toast before onSimpleError runs.
        super.onError(response);
        onSimpleError(response);
    }

    public void onSimpleSuccess(Response<T> response) {
    }

    public void onSimpleError(Response<T> response) {
    }

    @Override
    public void onFinish() {
        // onFinish follows success and error alike. dialog is null when none was shown, or when it
        // was already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared so a reused callback never dismisses an old dialog.
        dialog = null;
    }
}
