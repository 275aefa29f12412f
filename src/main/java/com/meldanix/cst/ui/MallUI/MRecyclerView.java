/*
 * Measures with a height spec of AT_MOST and Integer.MAX_VALUE >> 2, so the list sizes itself to
 * the full height of its content rather than to the height its parent offers. Shifting by 2 keeps
 * the size inside the 30 bits that MeasureSpec leaves for the size, next to the mode bits.
 */
package com.meldanix.cst.ui.MallUI;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

//高度随内容完全展开的RecyclerView
public class MRecyclerView extends RecyclerView {

    public MRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
//用AT_MOST加上足够大的高度，让内容全部展开
        int mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The parent's heightSpec is ignored, and only the width spec is passed through unchanged.
        super.onMeasure(widthSpec, mExpandSpec);

    }
}
