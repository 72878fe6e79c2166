package app.editor;

import android.graphics.PointF;

import ru.quavilio.jalvevia.customviews.ImageViewTouch;

/**
 * Reposts itself on the view's handler each frame, moving x from startX toward startX plus
 * distance while y and scale stay fixed.
 */
public final class ZoomAnimation implements Runnable {
   public final float duration;
   public final long startTime;
   public final float fixedScale;
   public final float fixedY;
   public final ImageViewTouchBase view;
   public final float startX;
   public final float distance;

   public ZoomAnimation(ImageViewTouchBase imageViewTouchBase, float duration, long startTime, float distance, float startX, float fixedY, float fixedScale) {
      this.view = imageViewTouchBase;
      this.duration = duration;
      this.startTime = startTime;
      this.distance = distance;
      this.startX = startX;
      this.fixedY = fixedY;
      this.fixedScale = fixedScale;
   }

   @Override
   public final void run() {
      float elapsed = (float)(System.currentTimeMillis() - this.startTime);
      float duration = this.duration;
      // Clamping makes the last frame land exactly on the full distance and stops the reposting.
      elapsed = Math.min(duration, elapsed);
      ImageViewTouchBase view = this.view;
      float distance = this.distance;
      // cubic ease-in-out over the elapsed time
      double progress = (double)elapsed / ((double)duration / (double)2.0F);
      double eased;
      if (progress < 1.0D) {
         eased = 0.0D + (double)(distance / 2.0F) * progress * progress * progress;
      } else {
         progress -= 2.0D;
         eased = 0.0D + ((double)(distance / 2.0F) * (progress * progress * progress + 2.0D));
      }

      float offset = (float)eased;
      view.zoomTo(this.startX + offset, this.fixedY, this.fixedScale);
      if (elapsed < duration) {
         view.handler.post(this);
      } else {
         float scale = view.getScale();
         float minScale = ((ImageViewTouch)view).getMinScale();
         // After the final frame, a scale below the minimum is animated back up to it around the
         // view center.
         if (scale < minScale) {
            minScale = ((ImageViewTouch)view).getMinScale();
            PointF center = ((ImageViewTouch)view).getCenter();
            ((ImageViewTouch)view).animateZoomTo(minScale, center.x, center.y, 50.0F);
         }

         view.onZoomAnimationCompleted();
      }

   }
}
