/*
 * Drives a verification-code button with a CountDownTimer. Each tick disables the TextView,
 * applies the disabled background and optional text color, and shows the seconds left. On finish
 * it re-enables the view with the enabled styles and a fixed resend string. Text colors and the
 * tick callback must be set before the caller calls start() to affect the ticks.
 */
package app.share.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.prinetra.yyxyparents.R;

/**
 * 验证码倒计时控件，用于处理验证码获取后的倒计时逻辑
 * 支持背景和文字颜色设置
 */
public class VerifyCodeTimer extends CountDownTimer {
    public TextView textView;
    /**
     * The %s receives the whole seconds left, truncated: 59400 ms shows "重新获取(59)".
     */
    public String tickFormat = "重新获取(%s)";
    public int disabledBackground;
    public int enabledBackground;
    public int disabledTextColor;
    public int enabledTextColor;
    public TickCallback tickCallback;
    public CountdownFinishListener finishCallback;

    public interface CountdownFinishListener {
        void onCountdownFinished();
    }

    public interface TickCallback {
        void onTextUpdate(String formattedText);
    }

    /**
     * 构造方法
     *
     * @param millisInFuture    总倒计时时间
     * @param countDownInterval 间隔时间
     * @param textView          操作的TextView
     */
    public VerifyCodeTimer(long millisInFuture, long countDownInterval, TextView textView,
                           int enabledBackground, int disabledBackground, CountdownFinishListener finishListener) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.disabledBackground = disabledBackground;
        this.enabledBackground = enabledBackground;
        this.finishCallback = finishListener;
    }

    /**
     * 设置倒计时中的文字颜色
     *
     * @param textColor 颜色资源ID
     */
    public void setDisabledTextColor(int textColor) {
        this.disabledTextColor = textColor;
    }

    /**
     * 设置倒计时结束后的文字颜色
     *
     * @param textColor 颜色资源ID
     */
    public void setEnabledTextColor(int textColor) {
        this.enabledTextColor = textColor;
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setBackgroundResource(enabledBackground);
        // 设置结束后的文字颜色
        if (enabledTextColor != 0) {
            // Zero means no color was set, so the view keeps its current text color.
            textView.setTextColor(textView.getContext().getResources().getColor(enabledTextColor));
        }
        // The finish callback runs before the final setText, so any text it sets on this view is
        // replaced by the gain_again string.
        if (finishCallback != null) {
            finishCallback.onCountdownFinished();
        }
        textView.setText(R.string.gain_again);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setBackgroundResource(disabledBackground);
        // 设置倒计时中的文字颜色
        if (disabledTextColor != 0) {
            textView.setTextColor(textView.getContext().getResources().getColor(disabledTextColor));
        }
        // When a tick callback is set, the formatted text goes only to it, and the view's own text
        // is left for the callback to update.
        if (tickCallback != null) {
            tickCallback.onTextUpdate(String.format(tickFormat, String.valueOf(millisUntilFinished / 1000)));
        } else {
            textView.setText(String.format(tickFormat, String.valueOf(millisUntilFinished / 1000)));
        }
    }
}
