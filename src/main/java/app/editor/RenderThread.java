/*
 * Builds the editor's displayed image on a background thread. Each pass copies the source bitmap,
 * runs the registry's selected filter, and sets the result on the picture view. A base filter
 * renders from the editor's matrices into the copy, and an effect chain feeds the bitmap through
 * its effects in order. With no filter, the unmodified copy is shown. Passes repeat while the
 * editor's pending flag was raised during the last one.
 */
package app.editor;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;

import org.opencv.android.Utils;

import androidx.activity.TargetTask;

import app.filter2.BaseFilter;

import app.filters.FilterRegistry;

import app.chain.EffectChain;

import effect.Effect;

import ru.quavilio.jalvevia.customviews.ImageEditor;
import ru.quavilio.jalvevia.nativelib.FiltersNative;

public final class RenderThread extends Thread {
   public final ImageEditor editor;

   public RenderThread(ImageEditor editor) {
      this.editor = editor;
   }

   @Override
   public final void run() {
      // keeps rendering while new redraw requests arrive during a pass
      do {
         // The flag is cleared before rendering, not after, so a request that arrives mid-pass is
         // seen by the loop condition and gets its own pass.
         editor.processingPending.set(false);
         try {
            FilterRegistry registry = FilterRegistry.getInstance();
            Object filter = registry.selectedFilter;
            Bitmap bitmap = editor.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (filter != null) {
               if (filter instanceof BaseFilter) {
                  if (registry.scaleFactor < 1.0) {
                     registry.scaleFactor = 1.0;
                     FiltersNative.setScaleFactor(1.0);
                  }
                  BaseFilter baseFilter = (BaseFilter) filter;
                  baseFilter.apply(editor.inputMat, editor.outputMat);
                  Utils.matToBitmap(editor.outputMat, bitmap);
               } else if (filter instanceof EffectChain) {
                  EffectChain chain = (EffectChain) filter;
                  if (bitmap != null) {
                     ArrayList effects = chain.effects;
                     // Holding the list's lock keeps this iteration consistent with any code that
                     // changes the list under the same lock.
                     synchronized (effects) {
                        Iterator iterator = chain.effects.iterator();
                        Bitmap result = bitmap;
                        while (iterator.hasNext()) {
                           Effect effect = (Effect) iterator.next();
                           try {
                              result = effect.apply(result);
                           } catch (OutOfMemoryError e) {
                              // The failing effect is retried once after a collection hint. If it
                              // fails again, the previous result passes unchanged to the next
                              // effect.
                              System.gc();
                              try {
                                 result = effect.apply(result);
                              } catch (OutOfMemoryError e1) {
                                 // skip the effect if memory is still short
                              }
                           }
                        }
                        bitmap = result;
                     }
                  }
               }
               editor.views.pictureView.setImageBitmap(bitmap);
            } else {
               editor.views.pictureView.setImageBitmap(bitmap);
            }
         } catch (OutOfMemoryError e) {
            // When the whole pass runs out of memory, a task is posted to the UI thread, but only
            // while the hosting activity is not finishing.
            if (editor.getContext() != null && !((Activity) editor.getContext()).isFinishing()) {
               ((Activity) editor.getContext()).runOnUiThread(new TargetTask(17, this));
            }
         }
      } while (editor.processingPending.get());
   }
}
