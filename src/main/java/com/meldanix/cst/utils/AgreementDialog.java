/*
 * A dialog that takes all three callbacks in its constructor and wires them up in onCreate. Each
 * button dismisses the dialog first and only then calls its listener. A listener can therefore
 * show another dialog or close the screen without this one still showing. The checkbox reports
 * every toggle as it happens, separately from which button is pressed later.
 */
package com.meldanix.cst.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.meldanix.cst.R;

/**
 * 用户协议与隐私政策确认框：“同意”“不同意”点后关闭并回调，勾选框的变化通过 checkboxAgree 通知。
 */
public class AgreementDialog extends Dialog {

    public interface OnLoginDialogListener {
        void login();
    }

    public interface OnCancelDialogListener {
        void cancel();
    }

    public interface OnCheckBoxListener {
        void checkboxAgree(boolean agree);
    }

    /**
     * All three are called without a null check, so the constructor must receive non-null
     * listeners.
     */
    private final OnLoginDialogListener agreeListener;
    private final OnCancelDialogListener cancelListener;
    private final OnCheckBoxListener checkBoxListener;

    public AgreementDialog(Context context, OnLoginDialogListener agreeListener,
                           OnCancelDialogListener cancelListener, OnCheckBoxListener checkBoxListener) {
        super(context, R.style.Dialog);
        this.agreeListener = agreeListener;
        this.cancelListener = cancelListener;
        this.checkBoxListener = checkBoxListener;
        // The back key cannot close it, so the two buttons are the only way out and one listener
        // is always called.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        ((CheckBox) findViewById(R.id.agreement_checkbox)).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Fires on every toggle, unchecking included; the caller keeps the current
                        // state.
                        checkBoxListener.checkboxAgree(isChecked);
                    }
                });
        findViewById(R.id.agreement_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                agreeListener.login();
            }
        });
        findViewById(R.id.agreement_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                cancelListener.cancel();
            }
        });
    }
}
