/*
 * Draws the theme's list divider between RecyclerView items and reserves room for it through item
 * offsets. The constructor reads the divider drawable once. onDraw paints a horizontal strip under
 * each visible child and a half-width vertical strip at each child's right edge. getItemOffsets
 * uses the layout manager type, the span count and the adapter's item count to decide how much
 * space each item gets on the left, right and bottom. Both methods read the same intrinsic divider
 * sizes.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class RecyclerViewDecoration extends RecyclerView.ItemDecoration {

    /**
     * Attribute list for obtainStyledAttributes; index 0 in the constructor refers to listDivider.
     */
    public static final int[] ATTRS = new int[] {
            android.R.attr.listDivider
    };

    private Drawable divider;

    public RecyclerViewDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        //获取item分割线
        divider = a.getDrawable(0);
        // A TypedArray must be recycled after use. The drawable has already been taken out at this
        // point.
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount;

        //绘制水平方向的分割线
        childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int left = view.getLeft() - params.leftMargin;
            // The strip runs past the right margin by one divider width, so it also covers the
            // corner beside the vertical strip.
            int right = view.getRight() + params.rightMargin + divider.getIntrinsicWidth();
            int top = view.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

        //绘制垂直方向的分割线
        childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int top = view.getTop() - params.topMargin;
            int bottom = view.getBottom() + params.bottomMargin;
            // Integer halving means a 1-pixel divider gives a zero-width strip here and zero left
            // or right offsets in getItemOffsets. With width 4, a child ending at x=100 with no
            // margin gets a strip from 98 to 100.
            int left = view.getRight() + params.rightMargin - divider.getIntrinsicWidth() / 2;
            int right = left + divider.getIntrinsicWidth() / 2; //只绘制了一半，让两个item的垂直分割线各提供一半
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * 1. 最后一行，不设置下分割线
     * 2. 最后一列，不设置右分割线
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        //当前RecyclerView 每一行有多少个 item， 默认-1
        int spanCount = -1;
        //如果是表格布局
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Other layout managers leave spanCount at -1 and no flag is ever set for them. Every item
        // then falls to the last branch and gets half a divider width on the right and the divider
        // height below.
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        //总共有多少个 item
        int childCount = parent.getAdapter().getItemCount();
        //默认不是最后一行
        boolean isLastRow = false;
        //默认不是最后一列
        boolean isLastColumn = false;

        // 如果是表格布局
        RecyclerView.LayoutManager layoutManager1 = parent.getLayoutManager();
        // childCount is the adapter's item count, not the visible child count, so an adapter must
        // be set. For 10 items and 3 spans, 10 - ((10 - 1) % 3 + 1) = 9, so only position 9 counts
        // as last row. With 9 items the bound is 6, so positions 6 to 8 qualify.
        if (layoutManager1 instanceof GridLayoutManager) {
            //判断是否是最后一行
            if (itemPosition >= childCount - ((childCount - 1) % spanCount + 1)) {
                //当前 item 在最后一行中
                isLastRow = true;
            } else {
                isLastRow = false;
            }
        } else if (layoutManager1 instanceof StaggeredGridLayoutManager) { // 如果是瀑布流布局
            //判断是否是竖直方向排列
            int orientation = ((StaggeredGridLayoutManager) layoutManager1).getOrientation();
            // In a vertical staggered layout, the last row starts at count minus count mod spans.
            // For 10 items and 3 spans that is 10 - 1 = 9, so only position 9 qualifies.
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                //判断是否是最后一行
                if (itemPosition >= childCount - (childCount % spanCount)) {
                    //当前 item 在最后一行中
                    isLastRow = true;
                } else {
                    isLastRow = false;
                }
            } else {
                //判断是否是最后一列
                if ((itemPosition + 1) % spanCount == 0) {
                    //当前 item 在最后一列中
                    isLastColumn = true;
                } else {
                    isLastColumn = false;
                }
            }
        }

        // The flag ends up true when either isLastRow or isLastColumn was set.
        boolean isLastRowOrColumn = true;
        //如果是最后一行，则不需要绘制底部
        if (isLastRow) {
            isLastRowOrColumn = true;
        } else if (isLastColumn) {
            isLastRowOrColumn = true;
        } else {
            isLastRowOrColumn = false;
        }
        if (isLastRowOrColumn) {
            // Flagged items get half a divider width on the right and no bottom space.
            outRect.set(0, 0, divider.getIntrinsicWidth() / 2, 0);
        } else {
            boolean isFirstColumn = false;
            boolean isFirstRow = false;
            //如果是表格布局
            RecyclerView.LayoutManager layoutManager2 = parent.getLayoutManager();
            if (layoutManager2 instanceof GridLayoutManager) {
                // In a grid, isFirstColumn is set for positions 2, 5, 8 with 3 spans. This is the
                // same test that sets isLastColumn in a horizontal staggered layout.
                if ((itemPosition + 1) % spanCount == 0) {
                    isFirstColumn = true;
                } else {
                    isFirstColumn = false;
                }
            } else if (layoutManager2 instanceof StaggeredGridLayoutManager) { //如果是瀑布流布局
                //判断是否是竖直方向排列
                int orientation = ((StaggeredGridLayoutManager) layoutManager2).getOrientation();
                if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                    if ((itemPosition + 1) % spanCount == 0) {
                        isFirstColumn = true;
                    } else {
                        isFirstColumn = false;
                    }
                } else {
                    // Uses the same position bound as the vertical last-row test above.
                    if (itemPosition >= childCount - (childCount % spanCount)) {
                        isFirstRow = true;
                    } else {
                        isFirstRow = false;
                    }

                }
            }
            boolean isFirstColumnOrRow = false;
            if (isFirstColumn) {
                isFirstColumnOrRow = true;
            } else if (isFirstRow) {
                isFirstColumnOrRow = true;
            } else {
                isFirstColumnOrRow = false;
            }
            if (isFirstColumnOrRow) {
                // Half a divider width goes on the left instead of the right, plus the divider
                // height below.
                outRect.set(divider.getIntrinsicWidth() / 2, 0, 0, divider.getIntrinsicHeight());
            } else {
                // Half a divider width on the right and the divider height below, where onDraw
                // paints the horizontal strip.
                outRect.set(0, 0, divider.getIntrinsicWidth() / 2, divider.getIntrinsicHeight());
            }
        }
    }

}
