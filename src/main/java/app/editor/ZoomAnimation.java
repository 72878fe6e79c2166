package app.editor;

import android.graphics.PointF;

import ru.quavilio.jalvevia.customviews.ImageViewTouch;

/**
 * Reposts itself on the view's handler each frame, moving the scale from oldScale toward oldScale
 * plus scaleDelta about the fixed point (centerX, centerY).
 */
public final class ZoomAnimation implements Runnable {
   public final float duration;
   public final long startTime;
   public final float centerY;
   public final float centerX;
   public final ImageViewTouchBase view;
   public final float oldScale;
   public final float scaleDelta;

   public ZoomAnimation(ImageViewTouchBase view, float duration, long startTime, float scaleDelta, float oldScale, float centerX, float centerY) {
      this.view = view;
      this.duration = duration;
      this.startTime = startTime;
      this.scaleDelta = scaleDelta;
      this.oldScale = oldScale;
      this.centerX = centerX;
      this.centerY = centerY;
   }

   @Override
   public final void run() {
      float elapsed = (float)(System.currentTimeMillis() - this.startTime);
      // Clamping makes the last frame land exactly on the full change and stops the reposting.
      elapsed = Math.min(duration, elapsed);
      // cubic ease-in-out over the elapsed time
      double progress = (double)elapsed / ((double)duration / (double)2.0F);
      double eased;
      if (progress < 1.0D) {
         eased = 0.0D + (double)(scaleDelta / 2.0F) * progress * progress * progress;
      } else {
         progress -= 2.0D;
         eased = 0.0D + ((double)(scaleDelta / 2.0F) * (progress * progress * progress + 2.0D));
      }

      float offset = (float)eased;
      view.zoomTo(this.oldScale + offset, this.centerX, this.centerY);
      if (elapsed < duration) {
         view.handler.post(this);
      } else {
         float scale = view.getScale();
         float minScale = view.getMinScale();
         // After the final frame, a scale below the minimum is animated back up to it around the
         // view center.
         if (scale < minScale) {
            PointF center = ((ImageViewTouch)view).getCenter();
            ((ImageViewTouch)view).animateZoomTo(minScale, center.x, center.y, 50.0F);
         }

         view.onZoomAnimationCompleted();
      }

   }
}
