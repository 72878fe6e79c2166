/*
 * Pushes a slider's value into a filter effect under a fixed parameter key and then asks the fast
 * processing view to redraw. This happens only when the user lifts their finger, and intermediate
 * progress changes are ignored.
 */
package app.editor;

import android.widget.SeekBar;


import app.base.FilterEffect;

import ru.quavilio.jalvevia.customviews.ImageEditor;

public final class ProcessorSeekListener implements SeekBar.OnSeekBarChangeListener {
   public final ImageEditor editor;
   public final String key;
   public final FilterEffect effect;

   public ProcessorSeekListener(ImageEditor editor, FilterEffect effect, String key) {
      this.editor = editor;
      this.effect = effect;
      this.key = key;
   }

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
      // The integer progress is passed on as a float, unscaled.
      float value = (float)seekBar.getProgress();
      this.effect.setParameter(this.key, value);
      this.editor.views.fastProcessingView.requestRender();
   }
}
