/*
 * RecyclerView whose content is clipped to a rounded rectangle, with the radius taken from the
 * corner_radius attribute or from setCornerRadius. draw renders the list into an offscreen layer,
 * then paints the inverse of a rounded-rect path with a CLEAR paint, which erases the pixels
 * outside the corners before the layer is restored. The path is rebuilt on every size change and
 * every radius change, so it matches the current bounds.
 */
package com.zenlanor.xiyou.cyou.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.zenlanor.xiyou.cyou.common.ResourceIds;

/**
 * 圆角RecyclerView
 *
 */
@SuppressWarnings("unused")
public class RoundRectRecyclerView extends RecyclerView {

   private Paint paint;
   private Path path;
   private float cornerRadius;
   private RectF rect;

   public RoundRectRecyclerView(Context context) {
      super(context);
      initAttributes(null);
   }

   public RoundRectRecyclerView(Context context, AttributeSet attrs) {
      super(context, attrs);
      initAttributes(attrs);
   }

   private void initAttributes(AttributeSet attrs) {
      if (attrs != null) {
         TypedArray a =
            getContext().obtainStyledAttributes(attrs, ResourceIds.Styleable.RoundRectRecyclerView);
         try {
            cornerRadius = a.getDimension(ResourceIds.Styleable.RoundRectRecyclerView_corner_radius, 0);
         } catch (Throwable e) {
            e.printStackTrace();
         } finally {
            a.recycle();
         }
      }
      rect = new RectF();
      path = new Path();
      paint = new Paint();
      // The inverse fill makes the path cover the area outside the rounded rectangle, which the
      // CLEAR mode then erases.
      path.setFillType(Path.FillType.INVERSE_WINDING);
      paint.setAntiAlias(true);
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
      // ViewGroups skip draw() when willNotDraw is set, so this is needed for the override to run.
      setWillNotDraw(false);
      setLayerType(View.LAYER_TYPE_HARDWARE, null);
   }

   private void updatePath() {
      rect.set(0, 0, getWidth(), getHeight());
      path.reset();
      path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
   }

   @Override
   public void draw(Canvas canvas) {
      int width = getWidth();
      int height = getHeight();
      int saved = 0;
      // saveLayerAlpha returns a count of at least 1, so saved staying 0 means no layer was
      // pushed. A zero radius or an empty size draws normally, with no clipping.
      if (cornerRadius > 0 && width > 0 && height > 0) {
         saved = canvas.saveLayerAlpha(0, 0, width, height, 255, Canvas.ALL_SAVE_FLAG);
      }
      super.draw(canvas);
      if (saved != 0) {
         // Drawn after super.draw so the scrolled item views are clipped as well.
         canvas.drawPath(path, paint);
         canvas.restoreToCount(saved);
      }
   }

   public float getCornerRadius() {
      return cornerRadius;
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // Keeps the path matched to the new bounds. Before the first layout, width and height are 0.
      updatePath();
   }

   public void setCornerRadius(float cornerRadius) {
      this.cornerRadius = cornerRadius;
      updatePath();
      invalidate();
   }
}
