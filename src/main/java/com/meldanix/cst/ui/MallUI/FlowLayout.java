/*
 * Lays out children left to right and wraps to a new row when the next child, with its margins,
 * would pass the available width. onMeasure measures every child and then calls compute().
 * compute() walks the children in order, gives each a Rect that it stores in the child's tag, and
 * returns the content width and height used under wrap_content. onLayout only reads those tagged
 * Rects, so it depends on onMeasure having run compute() for the current children first. Children
 * must carry MarginLayoutParams, which the generate and check overrides enforce.
 */
package com.meldanix.cst.ui.MallUI;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

//自定义流式布局
public class FlowLayout extends ViewGroup {
    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Children carry margin layout params, from XML or code, as compute() reads their margins.
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Children added without params get wrap_content MarginLayoutParams with zero margins, so the
     * cast in compute() holds for them too.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Wraps params of another type in MarginLayoutParams, so the cast in compute() does not
        // fail for children added with plain LayoutParams.
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false for any other params type makes ViewGroup convert them through
        // generateLayoutParams(LayoutParams) when the child is added.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){

        // 1.需要测量子View的大小
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // 2.根据FlowLayout对于的宽高的模式，计算测量后的宽高
        // 1.计算宽度：遍历计算每个子View所占的行数和每一行所占的宽度；根据所占行的宽度，获取最大的宽度



        // 获取宽度的mode和size,注意：一般为精确值或者最大值，高度也同理
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        // widthSize is the width the parent offers, and it is the base for the wrap limit passed
        // to compute() in every mode.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        int widthResult = 0;
        int heightResult = 0;

        // compute() runs in every mode, including EXACTLY, because it also sets the child Rects
        // that onLayout needs. Example: widthSize 300 and paddingRight 10 give a limit of 290, so
        // a child whose left edge is at 200 and whose width with margins is 100 reaches 300 and
        // moves to a new row.
        Map<String, Integer> value =compute(widthSize - getPaddingRight());//计算子view宽度,这里是减去整个容器的right边距

        // Only EXACTLY and AT_MOST set widthResult, and any other mode leaves it at 0.
        switch (widthModel) {
            case MeasureSpec.EXACTLY: // 精确值(match_parent、具体数值)
                widthResult = widthSize;
                break;
            case MeasureSpec.AT_MOST: // 最大值（wrap_content）
                // This is the used row width when every child fit on the first row, and the wrap
                // limit otherwise.
                widthResult = value.get("allChildWidth");
                break;
        }

        switch (heightModel) {
            case MeasureSpec.EXACTLY:
                heightResult = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                // This is the bottom of the last row plus the bottom padding, as summed in
                // compute().
                heightResult =  value.get("allChildHeight");
                break;
        }
        // 3.设置最终的宽高
        setMeasuredDimension(widthResult, heightResult);
    }


    /**
     * 子View的摆放
     *
     * 参数changed代表，ViewGroup 的宽高是否已经发生变化。
     * @param l ViewGroup 左边的坐标
     * @param t ViewGroup 顶边的坐标
     * @param r ViewGroup 右边的坐标
     * @param b ViewGroup 底边的坐标
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The l, t, r and b arguments are not needed, because each Rect is already in this view's
        // own coordinates with padding and margins applied.
        for(int i=0;i< this.getChildCount();i++){
            View view = this.getChildAt(i);
            // The tag must be the Rect written by compute() during the latest measure, so the
            // children's tags belong to this layout.
            Rect rect=(Rect) getChildAt(i).getTag();
            view.layout(rect.left, rect.top, rect.right, rect.bottom);    //按compute中算好的坐标摆放子View
        }

    }
    /**
     * 计算子View大小
     * @return 计算结果map
     */
    private Map<String,Integer> compute(int maxWidth){
        // left is the next free x position and top is the y of the current row, and both start
        // inside the padding.
        int left=getPaddingLeft(); //坐标
        int top=getPaddingTop();
        int right;
        int lineHeight=0; //行高
        // f stays true only while no child has needed to wrap.
        boolean f = true;
        for(int i=0;i<getChildCount();i++){
            View child = getChildAt(i);
            int child_width = child.getMeasuredWidth();
            int child_height = child.getMeasuredHeight();
            MarginLayoutParams params =(MarginLayoutParams) child.getLayoutParams();
            //实际宽高
            int width=child_width+params.leftMargin+params.rightMargin;
            int height=child_height+params.topMargin+params.bottomMargin;
            // width includes both margins, so a child wraps when its outer right edge would pass
            // maxWidth.
            if(left+width>maxWidth){              //换行
                // A child that does not fit starts a new row below the previous row's height,
                // unless it is the first child, which keeps the first row even when wider than
                // the layout.
                if(i>0){
                    left = getPaddingLeft();
                    top=top+lineHeight;
                    // The new row's height starts from the child that opened it, and the max on
                    // the next line keeps it as the tallest child in that row.
                    lineHeight = height;
                }
                // f also becomes false for an oversized first child, so the measured wrap_content
                // width is then maxWidth and not the child's width.
                f=false;
            }
            lineHeight=Math.max(lineHeight, height);
            //计算子View去掉margin后的坐标
            Rect rect=new Rect(left+params.leftMargin, top+params.topMargin, (right=left+width)-params.rightMargin, top+height-params.bottomMargin);
            child.setTag(rect);                //将目标坐标设置成一个tag存起来（在onLayout中使用）
            left = right;
        }

        Map<String,Integer> value =new HashMap<>();
        if(f){ // 若所有子View均在同一行，则控件的实际宽度为所有子View宽度之和和内部间距之和
            // Here left is the left padding plus every child's outer width. Example: padding 8
            // with children 40 and 50 wide gives 98.
            value.put("allChildWidth",left);
        }else{
            value.put("allChildWidth",maxWidth);
        }
        // With no children this is paddingTop plus paddingBottom, since lineHeight stays 0.
        value.put("allChildHeight",top+lineHeight+getPaddingBottom());
        return value;
    }
}
