// Stand-in for android-wheel's WheelView as copied into com.xincai.app.widget.wheel: a vertical
// picker showing five items of its adapter around the current one, between two lines. Dragging
// moves the items and changes the current item (not past the ends); on release it settles on the
// item in the middle. Each change of the current item calls the changing listeners. Changes are
// immediate, without the original's scroll animation.
package com.xincai.app.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xincai.app.widget.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint linePaint = new Paint();
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    /** How far the items are dragged from their resting place, in pixels (down is positive). */
    private float scrollOffset;
    private float lastTouchY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        currentItem = Math.max(0, Math.min(currentItem, count - 1));
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Sets the current item, kept within the adapter's range; animated makes no difference here. */
    public void setCurrentItem(int index, boolean animated) {
        scrollOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void changeCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index != currentItem) {
            currentItem = index;
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged();
            }
        }
    }

    /** Height of one item: the measured height of the first item view. */
    private int measureItemHeight() {
        View item = viewAdapter == null ? null : viewAdapter.getItem(0, null, null);
        if (item == null) {
            return 0;
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        item.measure(unspecified, unspecified);
        return item.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = measureItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float itemHeight() {
        return (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / VISIBLE_ITEMS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        if (viewAdapter == null || itemHeight <= 0) {
            return;
        }
        int width = getWidth();
        float centerTop = getPaddingTop() + itemHeight * (VISIBLE_ITEMS / 2);
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            View item = viewAdapter.getItem(currentItem + i, null, null);
            if (item == null) {
                continue;
            }
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) itemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, width, (int) itemHeight);
            canvas.save();
            canvas.translate(0, centerTop + i * itemHeight + scrollOffset);
            item.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, centerTop, width, centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, width, centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return false;
        }
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                // Dragging down brings earlier items to the middle, dragging up later ones.
                while (itemHeight > 0 && scrollOffset > itemHeight / 2 && currentItem > 0) {
                    scrollOffset -= itemHeight;
                    changeCurrentItem(currentItem - 1);
                }
                while (itemHeight > 0 && scrollOffset < -itemHeight / 2
                        && currentItem < viewAdapter.getItemsCount() - 1) {
                    scrollOffset += itemHeight;
                    changeCurrentItem(currentItem + 1);
                }
                // At either end the items follow the finger only half an item further.
                scrollOffset = Math.max(-itemHeight / 2, Math.min(scrollOffset, itemHeight / 2));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
