/*
 * Both buttons dismiss first and then call the listener given to the constructor. The dialog stays
 * cancelable, so the back key closes it without calling either listener.
 */
package com.meldanix.cst.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.meldanix.cst.R;

/**
 * 未登录提示框：“去登录”与“取消”，点后关闭并回调。
 */
public class NoLoginDialog extends Dialog {

    public interface OnLoginDialogListener {
        void login();
    }

    public interface OnCancelDialogListener {
        void cancel();
    }

    /**
     * Called without a null check, so both must be non-null.
     */
    private final OnLoginDialogListener loginListener;
    private final OnCancelDialogListener cancelListener;

    public NoLoginDialog(Context context, OnLoginDialogListener loginListener, OnCancelDialogListener cancelListener) {
        super(context, R.style.Dialog);
        this.loginListener = loginListener;
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_login);
        findViewById(R.id.nologin_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback so a login screen opened by the listener doesn't
                // leave this dialog showing.
                dismiss();
                loginListener.login();
            }
        });
        findViewById(R.id.nologin_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                cancelListener.cancel();
            }
        });
    }
}
