/*
 * Formats phone-number input in this edit field into 3-4-4 groups separated by spaces, and reports
 * the text without spaces to an optional listener. Each change rebuilds the string; when the
 * result differs, it writes the new text back and moves the cursor. That setText call re-enters
 * onTextChanged with text already in shape, so the second pass changes nothing.
 */
package com.prinetra.yyxyparents.ui.customView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PhoneEditText extends AppCompatEditText {
    public PhoneEditText(Context context) {
        super(context);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Null or empty text skips formatting but still reports an empty string, so clearing the
        // field still reaches the listener.
        if (text == null || text.length() == 0) {
            if (inputCallBack != null) {
                inputCallBack.onPhoneChanged("");
            }
            return;
        }
        // 按 3-4-4 格式重排号码，空格只保留在第 4、9 位
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // Indexes 3 and 8 of the incoming text are the separator slots and are copied as they
            // are. A space at any other index is dropped, so "13 81" is rebuilt as "138 1".
            if (i != 3 && i != 8) {
                if (text.charAt(i) != ' ') {
                    sb.append(text.charAt(i));
                    if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                        sb.insert(sb.length() - 1, ' ');
                    }
                }
            } else {
                sb.append(text.charAt(i));
                // Typing "1381" appends the 1 at index 3 to give "1381", which has length 4, so a
                // space goes in before that last char and gives "138 1".
                if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                    sb.insert(sb.length() - 1, ' ');
                }
            }
        }
        // Only a changed string is written back; an unchanged one is what ends the nested call
        // made by setText.
        if (!sb.toString().equals(text.toString())) {
            // The cursor goes just past the typed char, then moves one step across an inserted or
            // deleted space; typing "1" at start 3 of "138" gives "138 1" with the cursor at 5. A
            // deletion that drops a trailing space leaves the cursor at the end.
            int index = start + 1;
            if (start < sb.length() && sb.charAt(start) == ' ') {
                if (lengthBefore == 0) {
                    index++;
                } else {
                    index--;
                }
            } else {
                if (lengthBefore == 1) {
                    index--;
                }
            }
            setText(sb.toString());
            setSelection(index);
        }
        if (inputCallBack != null) {
            // This runs for the nested pass as well as for the outer one.
            inputCallBack.onPhoneChanged(text.toString().replace(" ", "").trim());
        }
    }

    public void setInputCallBack(OnPhoneChangeListener inputCallBack) {
        this.inputCallBack = inputCallBack;
    }

    public OnPhoneChangeListener inputCallBack;

    public interface OnPhoneChangeListener {
        void onPhoneChanged(String content);
    }
}
