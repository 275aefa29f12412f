/*
 * A ListView that always measures to the full height of all its rows, leaving the scrolling to an
 * enclosing scrolling container.
 */
package com.meldanix.cst.ui.MallUI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

//放在可滚动布局里时高度随内容完全展开的ListView（购物车列表）
public class ListViewForScrollView extends ListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in its top two bits, so the size is shifted right by two to
        // fit. AT_MOST with this bound makes the ListView measure every row instead of only one
        // screen's worth.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
