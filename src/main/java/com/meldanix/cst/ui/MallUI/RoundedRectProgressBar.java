/*
 * Draws a full-width rounded track, then a filled rounded bar whose width is the progress share of
 * the view's width. Both use a corner radius of half the view's height.
 */
package com.meldanix.cst.ui.MallUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** 抢购已售比例条：圆角底条上画出 0~100 的进度。 */
public class RoundedRectProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;

    public RoundedRectProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        // Values are clamped to 0 through 100, so 150 becomes 100 and -5 becomes 0; invalidate
        // triggers a redraw with the new value.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(0xFFF0CBCC);
        canvas.drawRoundRect(rect, r, r, paint);
        // With a width of 200 and progress 30, the fill ends at 60 px.
        rect.right = getWidth() * progress / 100f;
        paint.setColor(0xFFE62129);
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
