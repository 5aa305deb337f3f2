/*
 * Draws 27 index labels, A to Z then "#", in equal cells down the view's height, and maps a
 * touch's y position to one of those cells. While a finger is down, the strip tints its background
 * and stores the touched cell in choose, which draws that label bold and blue. Each newly entered
 * letter goes to the listener and into the popup TextView. Lifting or cancelling clears all three,
 * and the popup and listener may be left unset.
 */
package com.fenratro.quanwang.widget.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z index strip beside a sorted list. Touching or dragging over it reports the letter under
 * the finger and shows that letter in the popup TextView until the finger lifts.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * The order here is both the order drawn from top to bottom and the order a touch index maps
     * to.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /** Index of the letter under the finger, -1 while not touched. */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView textDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float cellHeight = (float) getHeight() / LETTERS.length;
        float maxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        // The text is 80% of a cell, but at most 12sp: a 540px strip has 20px cells and 16px text,
        // well under the 36px that 12sp gives at a scaled density of 3.
        paint.setTextSize(Math.min(cellHeight * 0.8f, maxSize));
        for (int i = 0; i < LETTERS.length; i++) {
            if (i == choose) {
                paint.setColor(Color.parseColor("#3399FF"));
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                paint.setColor(Color.parseColor("#666666"));
                paint.setTypeface(Typeface.DEFAULT);
            }
            float x = (width - paint.measureText(LETTERS[i])) / 2;
            // Each letter is centred in its cell: the baseline sits half the text size below the
            // cell's middle, less the descent.
            float y = cellHeight * i + cellHeight / 2 + (paint.getTextSize() / 2) - paint.descent() / 2;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Maps y to a cell. With a 540px strip, y = 100 gives 100 / 540 * 27 = 5, the cell of "F".
        // Results outside 0 to 26 are ignored below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Lifting or cancelling ends the touch wherever it is. choose goes back to -1 so the next
        // touch reports its letter, even when it is the same one.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            choose = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // Every other event, moves included, keeps the strip tinted. The listener fires only when
        // the finger enters a different cell, so dragging within one letter reports it once.
        setBackgroundColor(0x40000000);
        if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (textDialog != null) {
                textDialog.setText(LETTERS[index]);
                textDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
