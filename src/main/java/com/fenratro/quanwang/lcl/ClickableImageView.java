/*
 * Gives an ImageView pressed feedback: each constructor installs the same touch listener, which
 * darkens the image on press, clears the tint on release or cancel, and fires the view's click on
 * release.
 */
package com.fenratro.quanwang.lcl;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ClickableImageView extends ImageView {
	
  /**
   * Returns true for every event, so the view's own click detection never sees the gesture, and
   * the click is raised here through performClick on ACTION_UP.
   */
  public OnTouchListener touchListener = new OnTouchListener(){

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {  
        	((ImageView) v).setColorFilter(new ColorMatrixColorFilter(colorMatrix));  
        } else if (event.getAction() == MotionEvent.ACTION_UP) { 
            ((ImageView) v).clearColorFilter();   
            ClickableImageView.this.performClick();  
        }else if(event.getAction() == MotionEvent.ACTION_CANCEL){
        	((ImageView) v).clearColorFilter();   
        }
		return true;
	}
	  
  };

/**
 * Subtracts 50 from red, green and blue and keeps alpha, so a pixel of 200,120,40 shows as
 * 150,70,0 while pressed.
 */
private final float[] colorMatrix = {  
    1, 0, 0, 0, -50,  
    0, 1, 0, 0, -50,  
    0, 0, 1, 0, -50,  
    0, 0, 0, 1, 0  
};  

public ClickableImageView(Context context, AttributeSet attrs, int defStyle) {
  super(context, attrs, defStyle);
  setOnTouchListener(touchListener);
}

public ClickableImageView(Context context, AttributeSet attrs) {
  super(context, attrs);
  setOnTouchListener(touchListener);
}

public ClickableImageView(Context context) {
  super(context);
  setOnTouchListener(touchListener);
}


}
