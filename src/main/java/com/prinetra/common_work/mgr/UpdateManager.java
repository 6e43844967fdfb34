package com.prinetra.common_work.mgr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.prinetra.common_work.bean.UpdateBean;

import java.io.File;

import app.common.util.DialogHelper;

/**
 * In-app update: offers the server's build when it is newer than the app's, downloads it and hands
 * the file to the package installer.
 */
public class UpdateManager {

    /**
     * Shows the update dialog (version as title, content as message) only when the package is enabled
     * and its androidCode is above the app's version code; confirming downloads fileUrl.
     */
    public static void checkUpdate(Activity activity, UpdateBean bean) {
        // A missing or disabled package shows nothing, and so does one that is not newer.
        if (bean == null || !bean.isEnable() || !isNewer(bean.getCode(), AppUtils.getAppVersionCode())) {
            return;
        }
        DialogHelper.showConfirmDialog(activity, bean.getVer(), bean.getContent(), () -> {
            download(activity, bean.getAddr());
            return true;
        }, null);
    }

    /**
     * A code that is missing or not a number is never newer.
     */
    static boolean isNewer(String serverCode, int appCode) {
        try {
            // For example, " 42 " against 41 is newer and "41" against 41 is not. Long also parses
            // a code above the int range.
            return serverCode != null && Long.parseLong(serverCode.trim()) > appCode;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static void download(Activity activity, String fileUrl) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so the dialog stays up until the download ends either way.
        progressDialog.setCancelable(false);
        progressDialog.show();
        OkGo.<File>get(fileUrl)
                .execute(new FileCallback(activity.getExternalFilesDir(null).getAbsolutePath(), "update.apk") {
                    @Override
                    public void downloadProgress(Progress progress) {
                        // fraction runs from 0 to 1, e.g. 0.375 becomes 37.
                        progressDialog.setProgress((int) (progress.fraction * 100));
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        progressDialog.dismiss();
                        install(activity, response.body());
                    }

                    @Override
                    public void onError(Response<File> response) {
                        // A failed download only closes the dialog; no message is shown.
                        progressDialog.dismiss();
                    }
                });
    }

    static void install(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".X5FileProvider", apk)
                : Uri.fromFile(apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
