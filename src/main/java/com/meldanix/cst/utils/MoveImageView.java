/*
 * Moved by an animator that calls setMPointF; each point places the view's left-top corner in its
 * parent's coordinates.
 */
package com.meldanix.cst.utils;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.AppCompatImageView;

/**
 * 加入购物车时飞行的小图标：属性动画 "mPointF" 通过 setMPointF 移动它。
 */
public class MoveImageView extends AppCompatImageView {

    public MoveImageView(Context context) {
        super(context);
    }

    public void setMPointF(PointF pointF) {
        setX(pointF.x);
        setY(pointF.y);
    }
}
