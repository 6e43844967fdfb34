/*
 * Shows a centered popup where the user picks which server environment the app uses, then stores
 * the choice in the "device" preferences and restarts the app. Preset buttons set the type field,
 * show the matching address in tip22 and lock the custom field tip32; the two custom buttons
 * unlock tip32 instead. The confirm button reads type and writes KEY_URL_STATE, KEY_CUSTOM_URL or
 * both. Only when something was saved does it schedule a delayed relaunch and process exit.
 */
package com.prinetra.common_work.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.SPUtils;
import com.prinetra.common_work.R;
import com.prinetra.common_work.databinding.DialogChangeDomainBinding;
import com.prinetra.common_work.utils.UrlStateUtils;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.Objects;

public class DialogChangeDomain extends CenterPopupView {
    /**
     * These values are set by the button handlers and compared only in the confirm handler's
     * switch.
     */
    private static final int TYPE_RELEASE = 1;
    private static final int TYPE_TEST = 2;
    private static final int TYPE_DEV = 3;
    private static final int TYPE_CUSTOM = 4;
    private static final int TYPE_UAT = 5;

    private DialogChangeDomainBinding binding;
    /**
     * Defaults to the test environment, so confirming without pressing any button saves TAG_TEST.
     */
    private int type = TYPE_TEST;

    public DialogChangeDomain(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_change_domain;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binding = DataBindingUtil.bind(getPopupImplView());
        // Without a binding, no listener is attached and none of the buttons react.
        if (null == binding) {
            return;
        }

        // Shows the currently active addresses as reported by UrlStateUtils.
        binding.tip12.setText(UrlStateUtils.INSTANCE.getCurrDomains());

        // tip32 stays read-only until a custom button is pressed, matching the default test type.
        binding.tip32.setEnabled(false);

        binding.releaseBtn.setOnClickListener(v -> {
            type = TYPE_RELEASE;
            binding.tip22.setText("https://release.example/basic");
            binding.tip32.setEnabled(false);
            binding.tip32.setText("");
        });

        binding.testBtn.setOnClickListener(v -> {
            type = TYPE_TEST;
            binding.tip22.setText("https://test.example/basic");
            binding.tip32.setEnabled(false);
            binding.tip32.setText("");
        });

        binding.devBtn.setOnClickListener(v -> {
            type = TYPE_DEV;
            binding.tip22.setText("http://dev.example:89/basic");
            binding.tip32.setEnabled(false);
            binding.tip32.setText("");
        });

        binding.uatBtn.setOnClickListener(v -> {
            type = TYPE_UAT;
            binding.tip22.setText("https://uat.example/web/yuyueh5_uat/index.html#");
            binding.tip32.setEnabled(false);
            binding.tip32.setText("");
        });

        binding.customBtn.setOnClickListener(v -> {
            type = TYPE_CUSTOM;
            Toast.makeText(getContext(), "请输入自定义域名", Toast.LENGTH_SHORT).show();
            binding.tip32.setText("");
            binding.tip32.requestFocus();
            binding.tip32.setEnabled(true);
        });

        binding.customBtn2.setOnClickListener(v -> {
            type = TYPE_CUSTOM;
            // prefills a preset custom address that can still be edited
            binding.tip32.setText("http://192.168.83.116:10086/#/pages/packageLogin/pages/Index?client=parent");
            binding.tip32.requestFocus();
            binding.tip32.setEnabled(true);
        });

        binding.confirmBtn.setOnClickListener(v -> {
            boolean isStart = false;
            switch (type) {
                case TYPE_RELEASE:
                    SPUtils.getInstance("device").put("KEY_URL_STATE", "TAG_RELEASE");
                    // Each preset choice overwrites KEY_CUSTOM_URL with an empty string, so no
                    // earlier custom address is left beside the new state.
                    SPUtils.getInstance("device").put("KEY_CUSTOM_URL","");
                    isStart = true;
                    break;
                case TYPE_TEST:
                    SPUtils.getInstance("device").put("KEY_URL_STATE", "TAG_TEST");
                    SPUtils.getInstance("device").put("KEY_CUSTOM_URL","");
                    isStart = true;
                    break;
                case TYPE_DEV:
                    SPUtils.getInstance("device").put("KEY_URL_STATE", "TAG_DEV");
                    SPUtils.getInstance("device").put("KEY_CUSTOM_URL","");
                    isStart = true;
                    break;
                case TYPE_UAT:
                    SPUtils.getInstance("device").put("KEY_URL_STATE", "TAG_UAT");
                    SPUtils.getInstance("device").put("KEY_CUSTOM_URL","");
                    isStart = true;
                    break;
                case TYPE_CUSTOM:
                    // The custom branch saves only KEY_CUSTOM_URL and leaves KEY_URL_STATE as it
                    // was; an empty field shows a toast and skips the restart.
                    if (!TextUtils.isEmpty(binding.tip32.getText().toString())) {
                        SPUtils.getInstance("device").put("KEY_CUSTOM_URL",binding.tip32.getText().toString());
                        isStart = true;
                    } else {
                        Toast.makeText(getContext(), "请输入自定义域名", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            if (isStart) {
                Toast.makeText(getContext(), "即将重启", Toast.LENGTH_SHORT).show();
                // Posts to the current thread's looper, which exists because click listeners run
                // on the main thread. After 1500 ms the launch activity is started and System.exit
                // ends the process, so the choice carries over only through the saved preferences.
                new Handler(Objects.requireNonNull(Looper.myLooper())).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restartAPP(getContext());
                        System.exit(0);
                    }
                }, 1500);
            }
        });
    }

    private void restartAPP(Context context) {
        //获取启动Intent
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent can be null when the package has no launcher entry, and then no flag
        // is added.
        if (intent != null) {
            //设置Intent的FLAG
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }
}
