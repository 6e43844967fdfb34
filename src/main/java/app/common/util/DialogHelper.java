/*
 * Builds, shows and returns AlertDialogs. showConfirmDialog has fixed 确定 and 取消 buttons wired
 * through the builder to ConfirmAction callbacks. showChoiceDialog takes the caller's button texts
 * and AbstractVerifier checks, and wires its handlers onto the buttons only after show(). Neither
 * dialog closes on a touch outside. WaitDialog is a dim-free spinner dialog like LoadingDialog,
 * but it uses the platform's default spinner and does no immersive handling.
 */
package app.common.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.prinetra.baselibrary.R;

import app.verify.AbstractVerifier;

public class DialogHelper {

    /**
     * Each button runs its ConfirmAction when one is given and calls dismiss only if it returns
     * true; a missing action dismisses straight away.
     */
    public static Dialog showConfirmDialog(Context context, String title, String message, ConfirmAction positiveAction, ConfirmAction negativeAction) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        if (title != null) {
            alertDialogBuilder.setTitle(title);
        }
        alertDialogBuilder
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int id) {

                        if (positiveAction != null) {

                            if (positiveAction.action())
                                dialog.dismiss();

                        } else
                            dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        if (negativeAction != null) {

                            if (negativeAction.action())
                                dialog.dismiss();

                        } else
                            dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // Outside touches no longer close the dialog; the back key is left cancelable.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Two buttons with the caller's texts; a button runs its verifier and closes when that returns
     * true, and a null verifier simply closes.
     */
    public static Dialog showChoiceDialog(Context context, String title, String message, String negativeText, String positiveText, AbstractVerifier positiveAction, AbstractVerifier negativeAction) {
        // The null listeners only create the buttons; their real handlers are set after show().
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, null)
                .setNegativeButton(negativeText, null)
                .create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // getButton returns the buttons only once show() has created them, and replacing a
        // button's OnClickListener bypasses AlertDialog's own dismiss-on-click, so the dialog
        // stays open unless a handler dismisses it.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (positiveAction == null || positiveAction.isVerifyEnabled()) alertDialog.dismiss();
        });
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            if (negativeAction == null || negativeAction.isVerifyEnabled()) alertDialog.dismiss();
        });
        return alertDialog;
    }

    /**
     * Spinner dialog built from a plain ProgressBar with the platform's default indeterminate
     * drawable.
     */
    public static class WaitDialog extends AlertDialog {

        public WaitDialog(Context context) {
            super(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            ProgressBar progressBar = new ProgressBar(getContext());
            setContentView(progressBar);
            // Climbs to the topmost parent of the progress bar and paints only that one grey.
            ViewParent parent = progressBar.getParent();
            while (parent != null) {
                ViewParent nParent = parent.getParent();
                if (nParent != null) {
                    parent = nParent;
                } else {
                    if (parent instanceof View) {
                        ((View) parent).setBackgroundColor(0xffcccccc);
                    }
                    break;
                }
            }
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 1f;
            // Zero dim leaves the screen behind undarkened; the decor view then gets the library's
            // transparent colour.
            params.dimAmount = 0f;
            window.setAttributes(params);
            window.getDecorView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        }
    }
}
