/*
 * Draws a number badge on top of an image. When the count is positive, onDraw paints a filled
 * circle near the top-right corner and writes the count inside it. Counts of 99 or more show as
 * 99. Each setter stores its value and calls invalidate(), so the next draw uses it.
 */
package com.meldanix.cst.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SelfImageView extends AppCompatImageView {
    /**
     * A count of zero or less draws no badge at all.
     */
    private int num = 0;
    Paint paint = new Paint();
    private int backColor = 0xFFFF4444;
    private int fontColor = 0xFFFFFFFF;
    private float radius, textSize;
    private int paddingRight;
    private int paddingTop;

    public SelfImageView(Context context) {
        super(context);
    }

    public SelfImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelfImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
        invalidate();
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (num > 0) {
            // This is integer division, so a width of 82 gives a radius of 20, not 20.5.
            // Single-digit counts get a text size 5 larger, here 25.
            radius = this.getWidth() / 4;
            if (num < 10)
                textSize = radius + 5;
            else
                textSize = radius;
            //内边距
            paddingRight = this.getPaddingRight();
            paddingTop = this.getPaddingTop();
            paint.setAntiAlias(true);//去除锯齿
            paint.setColor(backColor);
            paint.setStyle(Paint.Style.FILL);

            // The centre sits one radius in from the right edge and one radius down from the top.
            // Each is shifted by half the matching padding, also with integer division.
            canvas.drawCircle(this.getWidth() - radius - paddingRight / 2, radius + paddingTop / 2, radius, paint); // 绘制纯色圆圈
            paint.setColor(fontColor);
            paint.setTextSize(textSize);
            // For one digit, x moves left by a quarter of the text size; for more digits, by half.
            // With width 80, count 5 and no padding: x = 80 - 20 - 6.25 = 53.75, and the baseline
            // y = 20 + 25/3 ≈ 28.3.
            canvas.drawText(num < 99 ? num + "" : 99 + ""
                    , num < 10 ? this.getWidth() - radius - textSize / 4 - paddingRight / 2
                            : this.getWidth() - radius - textSize / 2 - paddingRight / 2
                    , radius + textSize / 3 + paddingTop / 2, paint);
        }
    }
}
