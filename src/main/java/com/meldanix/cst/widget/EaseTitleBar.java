/*
 * Title bar that inflates a back area and a title into itself and takes the title from the XML
 * android:text attribute. Callers can set the title colour and the back area's click handler.
 */
package com.meldanix.cst.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldanix.cst.R;

/**
 * 标题栏：左侧返回区域 + 居中标题；标题文字取布局里的 android:text。
 */
public class EaseTitleBar extends RelativeLayout {

    private View leftLayout;
    private TextView titleView;

    public EaseTitleBar(Context context) {
        this(context, null);
    }

    public EaseTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EaseTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this is what makes the inflated children findable below.
        LayoutInflater.from(context).inflate(R.layout.ease_widget_title_bar, this);
        leftLayout = findViewById(R.id.left_layout);
        titleView = (TextView) findViewById(R.id.title);
        if (attrs != null) {
            // ta.getText(0) is null when android:text is absent, which leaves the title empty.
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            titleView.setText(ta.getText(0));
            // The TypedArray must be recycled after use.
            ta.recycle();
        }
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }
}
