/*
 * Stand-in for SecVerify's auth page (Mob SecVerify, not served): opened by SecVerify.verify only
 * when a test has set an answer. It hosts the adapter set by SecVerify.setAdapterClass over its own
 * views (title bar, body with the masked number, agreement checkbox and login button, built in
 * code); the login button, with the checkbox ticked, shows CommonProgressDialog and hands the set
 * VerifyResult to VerifyCallback.onComplete; back answers onUserCanceled. Page events go to the
 * listeners registered through SecVerify.OtherOAuthPageCallBack. Needs a manifest entry:
 * <activity android:name="com.mob.secverify.OAuthPageActivity" android:exported="false"/>.
 */
package com.mob.secverify;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mob.secverify.ui.component.CommonProgressDialog;
import com.mob.secverify.ui.component.LoginAdapter;

import java.lang.ref.WeakReference;

public class OAuthPageActivity extends FragmentActivity {
    private LinearLayout containerView;
    private RelativeLayout titleLayout;
    private LinearLayout bodyView;
    private TextView securityPhoneText;
    private CheckBox agreementCheckbox;
    private Button loginButton;
    private LoginAdapter adapter;
    private VerifyCallback verifyCallback;
    private OAuthPageEventCallback.OAuthPageEventResultCallback events;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecVerify.authPage = new WeakReference<>(this);
        verifyCallback = SecVerify.pageVerifyCallback;
        events = SecVerify.pageEvents;
        buildViews();
        setContentView(containerView);
        if (SecVerify.adapterClass != null) {
            try {
                adapter = SecVerify.adapterClass.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                throw new IllegalStateException("cannot create " + SecVerify.adapterClass, e);
            }
            adapter.attach(this);
            adapter.onCreate();
        }
        if (events != null && events.pageOpened != null) {
            events.pageOpened.handle();
        }
    }

    private void buildViews() {
        containerView = new LinearLayout(this);
        containerView.setOrientation(LinearLayout.VERTICAL);

        titleLayout = new RelativeLayout(this);
        ImageButton back = new ImageButton(this);
        back.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        back.setOnClickListener(v -> onBackPressed());
        titleLayout.addView(back);
        containerView.addView(titleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        bodyView = new LinearLayout(this);
        bodyView.setOrientation(LinearLayout.VERTICAL);
        securityPhoneText = new TextView(this);
        securityPhoneText.setText(SecVerify.pageSecurityPhone);
        agreementCheckbox = new CheckBox(this);
        agreementCheckbox.setOnCheckedChangeListener((button, checked) -> {
            if (events != null && events.checkboxStatusChanged != null) {
                events.checkboxStatusChanged.handle(checked);
            }
        });
        loginButton = new Button(this);
        loginButton.setText(android.R.string.ok);
        loginButton.setOnClickListener(v -> onLoginClick());
        bodyView.addView(securityPhoneText);
        bodyView.addView(agreementCheckbox);
        bodyView.addView(loginButton);
        containerView.addView(bodyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void onLoginClick() {
        if (events != null && events.loginBtnClicked != null) {
            events.loginBtnClicked.handle();
        }
        // Without the agreement ticked the page does not sign in.
        if (!agreementCheckbox.isChecked() || answered || verifyCallback == null) {
            return;
        }
        answered = true;
        CommonProgressDialog.showProgressDialog(this);
        final VerifyCallback callback = verifyCallback;
        SecVerify.post(() -> {
            callback.onComplete(SecVerify.pageResult);
            if (SecVerify.autoFinishOAuthPage) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!answered && verifyCallback != null) {
            answered = true;
            verifyCallback.onUserCanceled();
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.onDestroy();
        }
        if (events != null && events.pageClosed != null) {
            events.pageClosed.handle();
        }
        if (SecVerify.getAuthPageActivity() == this) {
            SecVerify.authPage = null;
        }
        super.onDestroy();
    }

    public LinearLayout getContainerView() {
        return containerView;
    }

    public RelativeLayout getTitleLayout() {
        return titleLayout;
    }

    public ViewGroup getBodyView() {
        return bodyView;
    }

    public TextView getSecurityPhoneText() {
        return securityPhoneText;
    }

    public CheckBox getAgreementCheckbox() {
        return agreementCheckbox;
    }

    public Button getLoginButton() {
        return loginButton;
    }
}
