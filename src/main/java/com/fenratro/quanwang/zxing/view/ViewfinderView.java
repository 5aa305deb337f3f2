package com.fenratro.quanwang.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.zxing.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * 在相机预览的顶部增加了取景器的视图。它增加了取景器矩形，部分透传遮蔽，
 * transparency outside it, as well as the scan line animation.
 * 扫描线动画。
 */
public final class ViewfinderView extends View {
  private CameraManager cameraManager;
  private final Paint paint;
  public Bitmap resultBitmap;
  private final int maskColor;
  private final int resultColor;
  /**
   * This is static, so every new view overwrites it and all instances share the last density read.
   */
  private static float density;//屏幕密度
  List<ResultPoint> possibleResultPoints;
  private int resultPointCount;
  
  //扫描间隔意义
  private Rect scanLineRect;
  /**
   * Scan line offset in pixels below frame.top, advanced by 5 on each draw.
   */
  private  int i = 0;
  public  Drawable scanLine;
  public  GradientDrawable laserGradient;
  private  static final int[] scannerAlpha = {0, 64, 128, 192, 255, 192, 128, 64};

  // This constructor is used when the class is built from an XML resource.
  public ViewfinderView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    
    // Initialize these once for performance rather than calling them every
    // time in onDraw().
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Resources resources = getResources();
    maskColor = resources.getColor(R.color.viewfinder_mask);
    resultColor = resources.getColor(R.color.result_view);
    
    density = context.getResources().getDisplayMetrics().density;
    
    possibleResultPoints = new ArrayList<ResultPoint>(5);
    
    scanLineRect = new Rect();
    int greencolor = getResources().getColor(R.color.lightgreen);
    int green = getResources().getColor(R.color.green);
    int lightgreencolor = getResources().getColor(R.color.lightgreen);
    scanLine = getResources().getDrawable(R.drawable.sign_in_line);
    laserGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{greencolor,greencolor,green,lightgreencolor,lightgreencolor});
  }
  
  public void setCameraManager(CameraManager cameraManager){
	  this.cameraManager = cameraManager;
  }

  @Override
  public void onDraw(Canvas canvas) {
	// Nothing is drawn until setCameraManager has been called.
	if(cameraManager==null)return;
    // A null frame skips the whole draw, mask included.
    Rect frame = cameraManager.getFramingRect();
    if (frame == null) {
      return;
    }
    int width = canvas.getWidth();
    int height = canvas.getHeight();

    // Draw the exterior (i.e. outside the framing rect) darkened
    paint.setColor(resultBitmap != null ? resultColor : maskColor);
    // These four rects tile the area outside the frame without overlap: full-width strips above
    // and below, and strips at frame height to the left and right.
    canvas.drawRect(0, 0, width, frame.top, paint);
    canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
    canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
    canvas.drawRect(0, frame.bottom, width, height, paint);

    if (resultBitmap != null) {
      // Draw the semi-transparent result bitmap over the scanning rectangle
      paint.setAlpha(160);
      canvas.drawBitmap(resultBitmap, null, frame, paint);
    } else {
    	
    	//画四个角
        paint.setColor(Color.rgb(0, 184, 238));
        // Corner brackets are 40 px long and 10 px thick, in raw pixels and not scaled by density.
        canvas.drawRect(frame.left,frame.top,frame.left+40,frame.top+10,paint);
        canvas.drawRect(frame.left,frame.top,frame.left+10,frame.top+40,paint);
        
        canvas.drawRect(frame.right-40,frame.top,frame.right,frame.top+10,paint);
        canvas.drawRect(frame.right-10,frame.top,frame.right,frame.top+40,paint);
        
        canvas.drawRect(frame.left,frame.bottom-10,frame.left+40,frame.bottom,paint);
        canvas.drawRect(frame.left,frame.bottom-40,frame.left+10,frame.bottom,paint);

        canvas.drawRect(frame.right-40,frame.bottom-10,frame.right,frame.bottom,paint);
        canvas.drawRect(frame.right-10,frame.bottom-40,frame.right,frame.bottom,paint);
    	
        
        //画提示
    	paint.setColor(Color.WHITE);
    	// Text size scales with density, so density 2 gives 32 px. The baseline sits 30*density
    	// above the frame.
    	paint.setTextSize(density*16);
		paint.setTypeface(Typeface.create("System", Typeface.NORMAL));
        String text = getResources().getString(R.string.scan_text);
        // The text is centred on the whole canvas width, not on the frame.
        canvas.drawText(text, (width - paint.measureText(text)) / 2, frame.top-(30*density), paint);
        
        // 画扫描线
          i += 5;
          // If the frame is 400 px tall, the line is drawn at offsets 5 to 395. At 400 it resets.
          if (i < frame.bottom - frame.top) {
              // The drawable spans 6 px past each side of the frame and is 12 px tall, centred on
              // frame.top + i.
              scanLineRect.set(frame.left - 6, frame.top + i - 6, frame.right + 6,
                  frame.top + 6 + i);
              scanLine.setBounds(scanLineRect);
              scanLine.draw(canvas);
              // This requests a full redraw straight away, in addition to the delayed partial one
              // below.
              invalidate();
            
          } else {
              // The frame that resets i draws no line.
              i = 0;
           
          }	
      // Request another update at the animation interval, but only
      // repaint the framing rectangle,
      // not the entire viewfinder mask.
      postInvalidateDelayed(80, frame.left, frame.top,
          frame.right, frame.bottom);
    }
  }
}
