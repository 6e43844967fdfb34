/*
 * Stand-in for SecVerify's LoginAdapter (Mob SecVerify, not served): the base of the app's custom
 * auth pages. The stand-in's auth page (com.mob.secverify.OAuthPageActivity) creates the adapter
 * set by SecVerify.setAdapterClass and runs its lifecycle; the getters hand out that page's views.
 */
package com.mob.secverify.ui.component;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.secverify.OAuthPageActivity;

public abstract class LoginAdapter {
    private OAuthPageActivity page;

    /** Called by the auth page before onCreate. */
    public final void attach(OAuthPageActivity page) {
        this.page = page;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public Activity getActivity() {
        return page;
    }

    /** The page's root: a vertical LinearLayout holding the title bar and the body. */
    public ViewGroup getContainerView() {
        return page.getContainerView();
    }

    public ViewGroup getBodyView() {
        return page.getBodyView();
    }

    public RelativeLayout getTitlelayout() {
        return page.getTitleLayout();
    }

    public Button getLoginBtn() {
        return page.getLoginButton();
    }

    public TextView getSecurityPhoneText() {
        return page.getSecurityPhoneText();
    }

    public CheckBox getAgreementCheckbox() {
        return page.getAgreementCheckbox();
    }
}
