/* Stand-in for the IM demo's round avatar view (com.tencent.qcloud.ui): an ImageView, drawn square here. */
package com.tencent.qcloud.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
