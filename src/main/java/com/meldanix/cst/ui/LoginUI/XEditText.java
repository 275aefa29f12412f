/*
 * Shows digits grouped 3-4-4 with single spaces, reformatting the whole text after each edit, and
 * gives callers the unspaced value. The watcher strips the spaces, rebuilds the text with separate
 * and writes it back with the formatting flag raised. The callbacks fired by its own setText are
 * then neither reformatted nor forwarded. The listener's afterTextChanged still runs once, with
 * the final formatted text.
 */
package com.meldanix.cst.ui.LoginUI;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 手机号输入框：按 3-4-4 用空格分隔显示
 */
public class XEditText extends EditText {

    public interface OnTextChangeListener {
        void beforeTextChanged(CharSequence text, int start, int count, int after);

        void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter);

        void afterTextChanged(Editable editable);
    }

    private static final int[] PATTERN = {3, 4, 4};
    private static final String SEPARATOR = " ";

    private OnTextChangeListener onTextChangeListener;
    /**
     * True only while the watcher is rewriting the text; it blocks re-entrant formatting and
     * listener forwarding during that time.
     */
    private boolean formatting;

    public XEditText(Context context) {
        this(context, null);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (onTextChangeListener != null && !formatting) {
                    onTextChangeListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onTextChangeListener != null && !formatting) {
                    onTextChangeListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                // Typing "1381" produces "138 1". The result is compared with the current text, so
                // text that is already formatted is not written again; without this check each
                // rewrite would start another one.
                String separated = separate(s.toString().replace(SEPARATOR, ""));
                if (!separated.equals(s.toString())) {
                    formatting = true;
                    setText(separated);
                    // After a rewrite the caret always goes to the end, even when the edit was
                    // made in the middle of the number.
                    setSelection(separated.length());
                    formatting = false;
                }
                if (onTextChangeListener != null) {
                    onTextChangeListener.afterTextChanged(getText());
                }
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        onTextChangeListener = listener;
    }

    public String getNonSeparatorText() {
        return getText().toString().replace(SEPARATOR, "");
    }

    public void setTextToSeparate(String text) {
        // A null argument is treated as empty, and any spaces are removed before grouping. The
        // watcher also runs for this setText, finds the text already formatted and does not
        // rewrite it.
        setText(separate(text == null ? "" : text.replace(SEPARATOR, "")));
        setSelection(getText().length());
    }

    private static String separate(String raw) {
        StringBuilder out = new StringBuilder();
        int pos = 0;
        for (int i = 0; i < PATTERN.length && pos < raw.length(); i++) {
            if (pos > 0) {
                out.append(SEPARATOR);
            }
            // The last group takes every remaining character, so input longer than eleven is not
            // cut: "138123456789" gives "138", then "1234", then "56789". Shorter input stops
            // early with no trailing space, so "1381234" becomes "138 1234".
            int end = i == PATTERN.length - 1 ? raw.length() : Math.min(raw.length(), pos + PATTERN[i]);
            out.append(raw, pos, end);
            pos = end;
        }
        return out.toString();
    }
}
