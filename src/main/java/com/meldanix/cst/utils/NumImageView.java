/*
 * setNum stores the count and invalidates. onDraw paints the image first, then the badge, sized
 * from the view's current width and height.
 */
package com.meldanix.cst.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 右上角带红色数字角标的图片；数字为 0 时不显示角标。
 */
public class NumImageView extends AppCompatImageView {

    private int num;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumImageView(Context context) {
        super(context);
    }

    public NumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Negative counts hide the badge just as 0 does.
        if (num <= 0) {
            return;
        }
        // The radius is a fifth of the shorter side and the circle touches the top and right
        // edges. E.g. 100 × 80 gives radius 16 and centre (84, 16).
        float radius = Math.min(getWidth(), getHeight()) / 5f;
        float cx = getWidth() - radius;
        float cy = radius;
        paint.setColor(Color.parseColor("#e62129"));
        canvas.drawCircle(cx, cy, radius, paint);
        // Counts above 99 show "99+" at 0.9 × radius so three characters fit; one or two digits
        // use 1.2 × radius.
        String text = num > 99 ? "99+" : String.valueOf(num);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius * (text.length() > 2 ? 0.9f : 1.2f));
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting half of descent + ascent from cy centres the text
        // vertically on the circle.
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
