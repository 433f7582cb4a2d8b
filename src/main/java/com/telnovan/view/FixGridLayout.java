/*
 * Flow layout that places children left to right and wraps them onto new rows, counting child
 * margins and padding. onMeasure measures every child, counts rows and reports each wrap to an
 * optional ChangeLine listener. When maxLine is set and reached, it records in showNumber how many
 * children fit, and onLayout then positions only that many, so layout depends on the preceding
 * measure pass. The height is the first child's height plus the height of each child that starts a
 * new row.
 */
package com.telnovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FixGridLayout extends ViewGroup {
    /**
     * A value of 0 or less means no row limit.
     */
    private ChangeLine listener = null;
    private int maxLine = 0;
    private int showNumber = 0;//最多显示条数(默认全部显示)

    public FixGridLayout(Context context) {
        super(context);
    }

    public FixGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get margin params, which both onMeasure and onLayout cast
        // child params to.
        return new MarginLayoutParams(getContext(), attrs);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 计算行宽，从左内边距开始
        int lineWidth = getPaddingLeft();
        // 当前行的top位置
        int lineTop = getPaddingTop();
        int mLeftPadding = getPaddingLeft();
        int mTopPadding = getPaddingTop();
        int mRightPadding = getPaddingRight();
        // 用于计算左上角的位置
        int cl, ct;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            // showNumber 0 means every child is laid out; otherwise children from that index on
            // stay unplaced.
            if (showNumber > 0 && showNumber <= i) break;

            View child = getChildAt(i);
            MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();

            int cw = child.getMeasuredWidth()+mlp.leftMargin+mlp.rightMargin;

            int ch = child.getMeasuredHeight()+mlp.topMargin+mlp.bottomMargin;

            //如果要换行了，更新行宽和行top位置
            if (lineWidth + cw + mRightPadding > r - l) {
                lineWidth = 0;
                lineTop += ch;
            }

            cl = lineWidth + mlp.leftMargin;

            ct = lineTop + mlp.topMargin;

            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());

            // 将行宽叠加
            lineWidth += cw;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 父容器的有效宽度
        int paramWidth = MeasureSpec.getSize(widthMeasureSpec);

        int currentLine = 1;
        // Reset on each pass so an uncapped measure lays out all children again.
        showNumber = 0;

        // 获得child的个数
        int cCount = getChildCount();
        int mLeftPadding = getPaddingLeft() + getPaddingRight();
        int mTopPadding = getPaddingTop() + getPaddingBottom();

        // 当前行已占用的宽度
        int lineWidth = 0;

        // 每换一行，其值累加
        int mFixHeight = 0;

        // 遍历childView，一行一行放置
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // 测量child，系统调用child.measure(childWidthSpec,childHeightSpec)
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
            // 自己实现时子View增加了margin属性
            int newLineWidth = lineWidth + child.getMeasuredWidth() + mlp.leftMargin + mlp.rightMargin;
            // 每一行的高 = 每一行第一个元素的高
            if (mFixHeight == 0) {
                mFixHeight = child.getMeasuredHeight() + mlp.topMargin + mlp.bottomMargin;
            }
            if (newLineWidth + mLeftPadding > paramWidth) {
                // With maxLine 2, the first child that would start row 3 sets showNumber to its
                // index and the loop ends, so that child and later ones add no height and get no
                // position.
                if (maxLine > 0 && currentLine >= maxLine){
                    showNumber = i;
                    break;
                }
                currentLine++;
                if (listener != null) {
                    // Passes the new row number, the index of the child starting it, the height
                    // before this row is added, and paramWidth minus the previous row's used
                    // width.
                    listener.onChangLine(currentLine, i, mFixHeight, paramWidth - lineWidth);
                }

                lineWidth = child.getMeasuredWidth() + mlp.leftMargin + mlp.rightMargin;
                // 自己实现时子View增加了margin属性
                mFixHeight += child.getMeasuredHeight() + mlp.topMargin + mlp.bottomMargin;
            } else {
                lineWidth = newLineWidth;
            }
        }
        // resolveSize returns the spec size for EXACTLY, the smaller of wanted and spec for
        // AT_MOST, and the wanted size otherwise.
        setMeasuredDimension(resolveSize(paramWidth + mLeftPadding, widthMeasureSpec),
                resolveSize(mFixHeight + mTopPadding, heightMeasureSpec));
    }

    public void setListener(ChangeLine listener) {
        this.listener = listener;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    public interface ChangeLine {
        /**
         * 行数变更，且最后一项的值及它之前的项所占的宽度
         *
         * @param pos    当前行位置
         * @param item   所并最后一项
         * @param height 扩展的高度
         * @param width  上一行末尾剩余宽度
         */
        void onChangLine(int pos, int item, int height, int width);
    }
}
