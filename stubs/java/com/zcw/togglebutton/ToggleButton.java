// Stand-in for zcweng's ToggleButton (com.zcw.togglebutton), with the state and listener fields
// open to the app. A switch drawn as a rounded track with a round spot; a click toggles it and
// tells the listener. It snaps to the new state (no animation) and uses the
// library's default colours.
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private static final int ON_COLOR = Color.parseColor("#4ebb7f");
    private static final int OFF_BORDER_COLOR = Color.parseColor("#dadbda");
    private static final int OFF_COLOR = Color.parseColor("#ffffff");
    private static final int SPOT_COLOR = Color.parseColor("#ffffff");

    /** Whether the switch is on. */
    public boolean toggleOn;
    /** The listener told of each toggle. */
    public OnToggleChanged listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float borderWidth;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderWidth = 2 * context.getResources().getDisplayMetrics().density;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(true);
            }
        });
    }

    /** Flips the state, redraws and tells the listener. */
    public void toggle(boolean animate) {
        toggleOn = !toggleOn;
        invalidate();
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    /** Turns the switch on without telling the listener. */
    public void setToggleOn(boolean animate) {
        toggleOn = true;
        invalidate();
    }

    /** Turns the switch off without telling the listener. */
    public void setToggleOff(boolean animate) {
        toggleOn = false;
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        rect.set(0, 0, width, height);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(toggleOn ? ON_COLOR : OFF_BORDER_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (!toggleOn) {
            rect.inset(borderWidth, borderWidth);
            paint.setColor(OFF_COLOR);
            canvas.drawRoundRect(rect, radius - borderWidth, radius - borderWidth, paint);
        }
        // The spot has a thin border so it shows on the white track when off.
        float spotX = toggleOn ? width - radius : radius;
        paint.setColor(OFF_BORDER_COLOR);
        canvas.drawCircle(spotX, radius, radius - borderWidth / 2, paint);
        paint.setColor(SPOT_COLOR);
        canvas.drawCircle(spotX, radius, radius - borderWidth, paint);
    }
}
