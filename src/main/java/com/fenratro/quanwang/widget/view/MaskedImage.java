/*
 * Subclasses supply only createMaskBitmap. onDraw scales the drawable to cover the view and draws
 * it into an offscreen layer. It then draws the mask bitmap over it with DST_IN, so only picture
 * pixels under the mask's opaque areas survive. The mask is built once and reused until it is
 * recycled.
 */
package com.fenratro.quanwang.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 用子类生成的遮罩位图按DST_IN模式裁剪图片
 */
public abstract class MaskedImage extends ImageView
{
  /**
   * Shared by every instance. DST_IN keeps the picture already drawn, scaled by the mask's alpha,
   * and discards the mask's own colour.
   */
  private static final Xfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
  private Bitmap maskBitmap;
  private Paint maskPaint;

  public MaskedImage(Context paramContext)
  {
    super(paramContext);
  }

  public MaskedImage(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
  }

  public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Called from onDraw after layout, so implementations can size the bitmap from getWidth and
   * getHeight.
   */
  public abstract Bitmap createMaskBitmap();

  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    Drawable localDrawable = getDrawable();
    if (localDrawable != null)
    {
      try {
        // The paint is created lazily on the first draw, with bitmap filtering turned off for the
        // mask.
        if (this.maskPaint == null)
        {
          this.maskPaint = new Paint();
          this.maskPaint.setFilterBitmap(false);
          this.maskPaint.setXfermode(maskXfermode);
        }
        int i = localDrawable.getIntrinsicWidth();
        int j = localDrawable.getIntrinsicHeight();
        float f1 = getWidth();
        float f2 = getHeight();
        int k = getWidth();
        int m = getHeight();

        // The layer isolates the picture and the mask, so DST_IN affects only this view's pixels
        // and not what is already on the canvas beneath it.
        int n = paramCanvas.saveLayer(0.0F, 0.0F, f1, f2, null, 31);

        // Takes the larger of the two scale factors so the picture covers the whole view, anchored
        // at the top-left. A 50x80 drawable in a 100x100 view gives max(2.0, 1.25) = 2.0 and
        // bounds of 100x160; the extra 60 pixels fall outside the layer.
        float f3 = Math.max(1.0F * k / i, 1.0F * m / j);
        localDrawable.setBounds(0, 0, (int)(f3 * i), (int)(f3 * j));
        localDrawable.draw(paramCanvas);

        // The mask is created on the first draw and reused. It is rebuilt only if it was recycled,
        // so a size change after the first draw keeps the old mask.
        if ((this.maskBitmap == null) || (this.maskBitmap.isRecycled()))
          this.maskBitmap = createMaskBitmap();
        paramCanvas.drawBitmap(this.maskBitmap, 0.0F, 0.0F, this.maskPaint);
        // Composites the masked layer back onto the canvas; without this the picture would stay
        // offscreen.
        paramCanvas.restoreToCount(n);

      }
      catch (Exception localException) {
        // Any failure while drawing is swallowed and only written to standard output, leaving the
        // view blank for that frame.
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("Attempting to draw with recycled bitmap. View ID = ");
        System.out.println("localStringBuilder==" + localStringBuilder);
      }
    }
  }
}
