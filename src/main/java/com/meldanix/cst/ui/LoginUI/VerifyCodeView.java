/*
 * A numeric EditText, capped at four characters, that tells a listener after every edit whether
 * the text has reached that length. The constructor installs the input type, a length filter and a
 * watcher. The watcher reads the listener field when it fires, so a listener set after
 * construction still receives every later edit.
 */
package com.meldanix.cst.ui.LoginUI;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 验证码输入框：输满位数后回调
 */
public class VerifyCodeView extends EditText {

    public interface InputCompleteListener {
        void inputComplete();

        void invalidContent();
    }

    private static final int CODE_LENGTH = 4;

    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter stops input beyond CODE_LENGTH, so the watcher's length check only ever sees
        // 0 to 4 characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before a listener is set are dropped, not replayed later.
                if (inputCompleteListener == null) {
                    return;
                }
                // This runs on every change, not only when the length crosses four. Deleting one
                // digit from "1234" leaves length 3 and calls invalidContent, and retyping that
                // digit calls inputComplete again.
                if (s.length() == CODE_LENGTH) {
                    inputCompleteListener.inputComplete();
                } else {
                    inputCompleteListener.invalidContent();
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        inputCompleteListener = listener;
    }

    public String getEditContent() {
        return getText().toString();
    }
}
