/*
 * Replaces the content of the secverify login page with a custom one-key binding screen. onCreate
 * reads the SDK's built-in views through the LoginAdapter getters, then makes the status bar
 * transparent and locks portrait. It hides the default body and title and inflates its own layout
 * into the container. The custom layout copies the SDK's phone text and shows a carrier-specific
 * tip. Its bind button drives the hidden SDK checkbox and login button, while the other-phone link
 * opens PhoneBindActivity. initFields must run before the other setup steps because each of them
 * dereferences the fields it fills.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.yyxyparents.R;
import com.prinetra.yyxyparents.ui.activity.OneKeyBindActivity;
import com.prinetra.yyxyparents.ui.activity.PhoneBindActivity;
import com.mob.secverify.ui.component.LoginAdapter;

import app.share.util.CarrierUtils;

public class OneKeyBindAdapter extends LoginAdapter {
    public LinearLayout containerView;
    public RelativeLayout titleLayout;
    public View rootView;
    public Button loginButton;
    public ViewGroup bodyView;
    public TextView securityPhoneText;
    public TextView phonePwdText;
    public CheckBox agreementCheckbox;
    public Activity activity;
    public TextView tipText;
    public TextView otherPhoneText;

    @Override
    public void onCreate() {
        super.onCreate();
        // Fills the fields from the LoginAdapter getters; every following step reads them, so
        // moving this call later would cause null dereferences.
        initFields();
        setupTransparentStatusBar();
        lockPortrait();
        // The SDK's body and title are only set to GONE, not removed, so loginButton,
        // agreementCheckbox and securityPhoneText stay in the hierarchy and can still be driven
        // from the custom layout.
        bodyView.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        // Inflated without a parent; the MATCH_PARENT params are supplied by the addView call
        // below.
        rootView = View.inflate(activity, R.layout.activity_login_mob_one_key_bind, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        containerView.setGravity(Gravity.CENTER);
        containerView.addView(rootView, layoutParams);
        setupViews();
    }

    /**
     * 设置透明状态栏，并让界面内容延伸到状态栏下方。
     */
    public final void setupTransparentStatusBar() {
        // API 21 is the first level with setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // The translucent flag is cleared because while it is set the window ignores the
            // status bar color set below.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            //当Android 版本为6.0或以上时，使用深色状态栏图标
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This call replaces the flags set above, so on API 23 and later LAYOUT_STABLE is
                // no longer set and LIGHT_STATUS_BAR is added.
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // Keeps the container from padding itself for the system bars, so the inflated layout
        // draws underneath the transparent status bar.
        containerView.setFitsSystemWindows(false);

        //版本大于等于28的Android版本，实现沉浸效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // SHORT_EDGES lets the window content extend into the display cutout area along the
            // short edges of the screen.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Android 9.0 及以上将屏幕锁定为竖屏。
     */
    public final void lockPortrait() {
        // Below API 28 the requested orientation is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public final void initFields() {
        bodyView = getBodyView();
        containerView = (LinearLayout) getContainerView();
        activity = getActivity();
        titleLayout = getTitlelayout();
        loginButton = getLoginBtn();
        securityPhoneText = getSecurityPhoneText();
        agreementCheckbox = getAgreementCheckbox();
    }

    public final void setupViews() {
        phonePwdText = rootView.findViewById(R.id.phone_pwd);
        // Copies whatever text the SDK placed in its own phone view; onResume repeats the copy so
        // the visible text follows later changes.
        phonePwdText.setText(securityPhoneText.getText());

        // The custom bind button starts no login itself; onBindClick drives the hidden SDK
        // controls instead.
        rootView.findViewById(R.id.bind_btn).setOnClickListener(v -> onBindClick(v));

        tipText = rootView.findViewById(R.id.tip_1);
        // Codes 1, 2 and 3 each select one carrier tip; any other value leaves tipString empty, so
        // the tip view shows nothing.
        int type = CarrierUtils.getCarrierType();
        String tipString = "";
        switch (type) {
            case 1:
                tipString = "中国移动提供认证服务";
                break;
            case 2:
                tipString = "中国联通提供认证服务";
                break;
            case 3:
                tipString = "中国电信提供认证服务";
                break;
        }
        tipText.setText(tipString);

        otherPhoneText = rootView.findViewById(R.id.other_phone);
        otherPhoneText.setOnClickListener(v -> onOtherPhoneClick(v));
    }


    private void onBindClick(View v) {
        // Ticked before performClick so that, when the SDK button's click handler runs, the
        // checkbox already reads as checked.
        agreementCheckbox.setChecked(true);
        loginButton.performClick();
    }

    private void onOtherPhoneClick(View v) {
        Intent intent = new Intent(activity, PhoneBindActivity.class);
        // Both extras are read at click time: the current user's login credential and the static
        // H5 URL held by OneKeyBindActivity.
        intent.putExtra("THIRD_ID_CREDENTIAL", UserInstance.getInstance().getLoginCredential());
        intent.putExtra("BIND_BY_H5_URL", OneKeyBindActivity.bindingByH5UrlForBack);
        activity.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Depends on setupViews having run in onCreate, because phonePwdText is null before that.
        phonePwdText.setText(securityPhoneText.getText());
        LogUtilHt.d("BindMobAdapter-onResume");
    }
}
