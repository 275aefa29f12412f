// Stand-in for the grid password input view: six cells showing a dot per typed digit. Digits come
// from the keyboard (0-9, DEL) or appendPassword; each change fires onTextChanged, the sixth digit onInputFinish.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GridPasswordView extends LinearLayout {
    /**
     * Fixed at six here, and the attrs passed to the constructor are ignored; the library reads
     * the length and look from XML attributes.
     */
    private static final int LENGTH = 6;

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    private final StringBuilder password = new StringBuilder();
    private final TextView[] cells = new TextView[LENGTH];
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setFocusable(true);
        setFocusableInTouchMode(true);
        for (int i = 0; i < LENGTH; i++) {
            cells[i] = new TextView(context);
            cells[i].setGravity(Gravity.CENTER);
            addView(cells[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public void clearPassword() {
        if (password.length() == 0) return;
        password.setLength(0);
        changed();
    }

    /** Types the digits in text one by one, as the keyboard would (also the test hook). */
    public void appendPassword(String text) {
        for (char c : text.toCharArray()) {
            if (c < '0' || c > '9' || password.length() >= LENGTH) continue;
            password.append(c);
            changed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            appendPassword(String.valueOf((char) ('0' + keyCode - KeyEvent.KEYCODE_0)));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL && password.length() > 0) {
            password.setLength(password.length() - 1);
            changed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void changed() {
        for (int i = 0; i < LENGTH; i++) cells[i].setText(i < password.length() ? "\u25CF" : "");
        String psw = password.toString();
        if (listener == null) return;
        listener.onTextChanged(psw);
        if (psw.length() == LENGTH && password.toString().equals(psw)) listener.onInputFinish(psw);
    }
}
