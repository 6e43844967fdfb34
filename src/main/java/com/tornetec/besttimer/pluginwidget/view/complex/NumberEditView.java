/*
 * A horizontal integer input built from a minus button, a digits-only EditText and a plus button,
 * keeping the value in [minValue, maxValue]. Every text change passes through textWatcher, which
 * refreshes the buttons' enabled state and the text colour and reports the clamped value to
 * valueChangeListener. Clicks, long-press repeats and setValue all change the value by setting the
 * text, so they reach the listener the same way. Out-of-range typed text stays visible in the
 * error colour and is only rewritten to the nearest bound when the field loses focus.
 */
package com.tornetec.besttimer.pluginwidget.view.complex;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tornetec.besttimer.pluginwidget.R;

import ui.util.ColorStateFactory;
import ui.util.DensityUtils;
import app.common.util.NumberParser;
import ui.util.StateColor;

/**
 * 数字输入框，用于输入数字，支持加减操作（支持长按连续加减）
 */
public class NumberEditView extends LinearLayout {

    /**
     * 按钮
     */
    public ImageButton minusButton;  //减号按钮
    public ImageButton plusButton;   //加号按钮
    public EditText editText;        //数据显示框

    /**
     * 取值范围
     */
    public int minValue = 1;           //最小可选值
    public int maxValue = 9999;        //最大可选值
    public ValueChangeListener valueChangeListener;  //数据变化监听

    /**
     * ARGB colours; the error pair is chosen whenever the raw text is outside the range, which
     * includes empty text.
     */
    public int enabledTextColor = 0xff000000;            //内容文字-可用
    public int disabledTextColor = 0xff999999;           //内容文字-禁用
    public int errorTextColor = 0xffff0000;            //超出范围文字-可用
    public int errorDisabledTextColor = 0xff990000;           //超出范围文字-禁用

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public NumberEditView(Context context) {
        this(context, null);
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param attrs   属性列表
     */
    public NumberEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * 初始化视图
     *
     * @param ctx   上下文
     * @param attrs 属性列表
     */
    public final void initView(Context ctx, AttributeSet attrs) {
        // Both attributes read below must be read before the recycle call at the end of this
        // method.
        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.NumberEditView);
        setOrientation(LinearLayout.HORIZONTAL); //水平布局

        //按钮的内边距
        int imgPadding = DensityUtils.dpToPx(ctx, 5.0F);

        minusButton = new ImageButton(ctx);
        minusButton.setImageResource(R.drawable.selector_image_minus); //减号资源
        minusButton.setBackgroundResource(R.drawable.selector_left_raduis);
        minusButton.setPadding(imgPadding, imgPadding, imgPadding, imgPadding);
        LayoutParams buttonLp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(minusButton, buttonLp);

        editText = new EditText(ctx);
        editText.setBackgroundResource(R.mipmap.bg_edit_text);

        // No sign and no decimal point, so only digits can be typed; negative numbers cannot be
        // entered, but "0" can and shows in the error colour when minValue is 1.
        editText.setKeyListener(new DigitsKeyListener(false, false)); //只能输入整数
        int editTextSize = typedArray.getDimensionPixelSize(R.styleable.NumberEditView_nev_textSize,
                DensityUtils.dpToPx(ctx, 22.0F));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize); //字号
        editText.setHintTextColor(Color.LTGRAY);
        editText.setLines(1);
        editText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        editText.setSelectAllOnFocus(true);
        // Width 0 with weight 1 lets the text field take all the width left between the two
        // buttons.
        LayoutParams etLp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        addView(editText, etLp);


        plusButton = new ImageButton(ctx);
        plusButton.setImageResource(R.drawable.selector_image_add); //加号资源
        plusButton.setBackgroundResource(R.drawable.selector_right_raduis);
        plusButton.setPadding(imgPadding, imgPadding, imgPadding, imgPadding);
        addView(plusButton, new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));


        // textWatcher is an instance field, already initialised here because field initialisers
        // run after super() and before the constructor calls initView.
        editText.addTextChangedListener(textWatcher); //文本变化监听
        //减号按钮动作
        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                applyStep(false);
            }
        });
        // Because false is returned, the long press is not consumed, so the framework still
        // delivers a normal click on release, adding one more step after the repeats.
        minusButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Each long press starts its own repeater, which steps every 100 ms for as long as
                // the button stays pressed.
                new AutoRepeater(minusButton, false).start(); //启动自动重复减
                return false;
            }
        });
        //加号按钮动作
        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                applyStep(true);
            }
        });
        plusButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AutoRepeater(plusButton, true).start(); //启动自动重复加
                return false;
            }
        });

        // Defaults to true, so the buttons are shown unless the layout sets nev_useOperation to
        // false.
        boolean isOper = typedArray.getBoolean(R.styleable.NumberEditView_nev_useOperation, true);
        setOperationVisible(isOper);

        typedArray.recycle();
        setupFocusListener();
    }

    /**
     * Hidden buttons use GONE, so they take no space and the weighted text field fills the whole
     * width.
     */
    public void setOperationVisible(boolean isOper) {
        if (isOper) {
            minusButton.setVisibility(VISIBLE);
            plusButton.setVisibility(VISIBLE);
            editText.setBackgroundResource(R.mipmap.bg_edit_text);
        } else {
            minusButton.setVisibility(GONE);
            plusButton.setVisibility(GONE);
            editText.setBackgroundResource(R.drawable.shape_input_round);
        }
    }

    //焦点变化监听
    public final void setupFocusListener() {
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only on losing focus is bad text rewritten: empty text (read as
                // Integer.MIN_VALUE) or "0" with min 1 becomes "1", and "12345" with max 9999
                // becomes "9999"; in-range text is left as typed.
                if (!hasFocus) {
                    int rawValue = getRawValue();
                    if (rawValue < minValue) {
                        editText.setText("" + minValue);
                    } else if (rawValue > maxValue) {
                        editText.setText("" + maxValue);
                    }
                }
            }
        });
        // This setText already runs textWatcher, which stores the value as lastValue while no
        // listener is set, so a listener attached later is called only when the clamped value
        // differs from it.
        editText.setText("" + minValue); //初始最小值
        updateTextColor();
    }

    /**
     * 文本变化监听
     */
    public TextWatcher textWatcher = new TextWatcher() {
        // Integer.MIN_VALUE marks that no value has been recorded yet; a listener called in that
        // state receives Integer.MIN_VALUE as oldValue.
        public int lastValue = Integer.MIN_VALUE;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            notifyChange();
        }

        //通知数据变化
        public final void notifyChange() {
            refreshButtons(); //刷新按钮
            updateTextColor(); //刷新文字颜色
            // The listener sees the clamped value, not the text: with range 1..9999, typing
            // "12345" reports 9999, and a later "99999" reports nothing because it also clamps to
            // 9999.
            int rv = getRealValue(); //当前实际数字
            if (valueChangeListener != null) {
                if (lastValue == Integer.MIN_VALUE) {
                    //首次直接回调
                    valueChangeListener.onValueChanged(lastValue, rv);
                } else if (lastValue != rv) {
                    //数字变化时回调
                    valueChangeListener.onValueChanged(lastValue, rv);
                }
            }
            lastValue = rv;
        }
    };

    public final void updateTextColor() {
        int rawValue = getRawValue();
        // Uses the raw value, so text that getValue would clamp still shows in the error colour
        // until it is corrected.
        if (rawValue < minValue || rawValue > maxValue) {
            editText.setTextColor(ColorStateFactory.createColorStateList(
                    new StateColor<Integer>(errorTextColor, errorDisabledTextColor, android.R.attr.state_enabled)
            ));
        } else {
            editText.setTextColor(ColorStateFactory.createColorStateList(
                    new StateColor<Integer>(enabledTextColor, disabledTextColor, android.R.attr.state_enabled)
            ));
        }
    }


    //获取编辑框中的原始数据
    private int getRawValue() {
        // Empty text maps to Integer.MIN_VALUE, which every caller treats as below minValue.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            return Integer.MIN_VALUE;
        }
        return NumberParser.parseIntSafe(editText.getText().toString());
    }

    //获取编辑框中的合法数据
    private int getRealValue() {
        // Example with range 1..9999: "" gives Integer.MIN_VALUE and clamps to 1, "0" gives 1, and
        // "10000" gives 9999.
        int rv = getRawValue();
        if (rv < minValue) {
            rv = minValue;
        }
        if (rv > maxValue) {
            rv = maxValue;
        }
        return rv;
    }

    //设置实际数据
    private void setRealValue(int value) {
        // Clamps before writing; setText then fires textWatcher, which notifies the listener.
        if (value < minValue) {
            value = minValue;
        }
        if (value > maxValue) {
            value = maxValue;
        }
        editText.setText("" + value);
    }

    /**
     * 获取数值
     *
     * @return 当前数值
     */
    public int getValue() {
        return getRealValue();
    }

    /**
     * 设置数值
     *
     * @param value 要设置的数值
     */
    public void setValue(int value) {
        //超出范围时取边界值
        setRealValue(value);
    }


    /**
     * 数字变化监听接口
     */
    public interface ValueChangeListener {
        /**
         * 数值变化时被回调
         *
         * @param oldValue 变化前的数值
         * @param newValue 变化后的数值
         */
        void onValueChanged(int oldValue, int newValue);
    }

    /**
     * 设置数值变化监听
     *
     * @param vcl 数值变化监听器
     */
    public void setValueChangeListener(ValueChangeListener vcl) {
        this.valueChangeListener = vcl;
    }

    //刷新按钮状态
    public final void refreshButtons() {
        // Minus is disabled at minValue, plus at maxValue, and both are disabled whenever this
        // view is disabled.
        int currentValue = getRealValue();
        minusButton.setEnabled(currentValue > minValue && isEnabled());
        plusButton.setEnabled(currentValue < maxValue && isEnabled());
    }

    //加减数字
    public final void applyStep(boolean isIncrement) {
        // Steps from the clamped value: with min 1 and text "0", plus writes "2", while minus
        // leaves "0" in place because 1 is not above minValue.
        int rv = getRealValue(); //当前实际数字
        if (isIncrement) {
            //加操作
            if (rv < maxValue) {
                setRealValue(++rv);
            }
        } else {
            //减操作
            if (rv > minValue) {
                setRealValue(--rv);
            }
        }
    }

    //自动重复加减动作
    public class AutoRepeater implements Runnable {
        /**
         * The button whose pressed state keeps the repetition going.
         */
        public final ImageButton mButton;
        public final boolean isIncrement;

        /**
         * 创建重复器
         *
         * @param btn         要重复加减的按钮
         * @param isIncrement true-加操作，false-减操作
         */
        public AutoRepeater(ImageButton btn, boolean isIncrement) {
            this.mButton = btn;
            this.isIncrement = isIncrement;
        }

        /**
         * Each run reschedules itself through this method, giving one step every 100 ms.
         */
        public void start() {
            //每100毫秒执行一次
            mButton.postDelayed(this, 100L);
        }

        @Override
        public void run() {
            // Rescheduling stops once the button is released; at a bound applyStep does nothing,
            // but the repeats keep running while the button is held.
            if (mButton.isPressed()) {
                applyStep(isIncrement);
                start();
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The edit text is switched with the parent, and refreshButtons is needed because the
        // buttons' enabled state also depends on isEnabled().
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
        refreshButtons();
    }

}
