/*
 * Copies a user-dragged slider position straight into a filter parameter's value and re-renders
 * the editor. Changes made from code are ignored, so setting the progress programmatically does
 * not trigger a render.
 */
package app.editor;

import android.widget.SeekBar;

import app.filter2.FilterParam;

import ru.quavilio.jalvevia.customviews.ImageEditor;

public final class EditorSeekListener implements SeekBar.OnSeekBarChangeListener {
   public final ImageEditor editor;
   public final FilterParam param;

   public EditorSeekListener(ImageEditor editor, FilterParam param) {
      this.editor = editor;
      this.param = param;
   }

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      if (fromUser) {
         // The raw progress is stored without any scaling.
         this.param.value = progress;
         this.editor.renderFilter();
      }

   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
   }
}
