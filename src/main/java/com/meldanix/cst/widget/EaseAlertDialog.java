/*
 * Alert dialog with a title, a message and one button that only dismisses it; the optional color
 * argument turns the title red.
 */
package com.meldanix.cst.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldanix.cst.R;

/**
 * 提示框：标题、内容和一个“确定”按钮；color 为 "red" 时标题显示为红色。
 */
public class EaseAlertDialog extends Dialog {

    private final String title;
    private final String color;
    private final String msg;

    public EaseAlertDialog(Context context, String title, String msg) {
        // A null color keeps the layout's title colour.
        this(context, title, null, msg);
    }

    public EaseAlertDialog(Context context, String title, String color, String msg) {
        super(context, R.style.Dialog);
        this.title = title;
        this.color = color;
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must have title, alert_message and btn_ok views, or the lookups below return
        // null.
        setContentView(R.layout.ease_alert_dialog);
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
        // The comparison is case-sensitive and null-safe, and any other value leaves the colour
        // unchanged.
        if ("red".equals(color)) {
            titleView.setTextColor(Color.parseColor("#e62129"));
        }
        ((TextView) findViewById(R.id.alert_message)).setText(msg);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
