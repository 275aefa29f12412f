/*
 * Base activity that gives every screen one reusable ProgressDialog, short toasts, soft keyboard
 * hiding and a back action for layout clicks. Subclasses must call super.onCreate first, since
 * showDialog and hideSoftKeyboard use the fields created there. onDestroy closes a dialog that is
 * still showing before the activity goes away.
 */
package com.meldanix.cst.baseactivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * 所有界面的基类：加载框、提示、隐藏软键盘、返回。
 */
public class BaseActivity extends AppCompatActivity {

    protected ProgressDialog pd;
    protected InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showDialog() {
        showDialog("加载中...");
    }

    /**
     * The one dialog is reused, so calling again while it is shown only changes its message.
     */
    public void showDialog(String msg) {
        pd.setMessage(msg);
        pd.show();
    }

    public void dismissDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    protected void hideSoftKeyboard() {
        // Skipped when the window's soft input state is set to hidden or when nothing has focus,
        // since hiding needs the focused view's window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** 布局中 android:onClick="back" */
    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }
}
