/*
 * Turns a user's slider drag into a brightness, contrast or saturation value, chosen by the
 * listener's icon resource, and writes it into the effect chain that is currently selected in the
 * filter registry. Each adjustment lives under a fixed key in the chain, so the first drag adds a
 * new effect and later drags update that same effect. Changes made from code are ignored. If the
 * selected filter is not an effect chain, nothing is stored, but the editor still re-renders.
 */
package app.editor;

import android.widget.SeekBar;

import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.customviews.ImageEditor;

import app.filters.FilterRegistry;

import app.chain.EffectChain;

import effect.Effect;

import app.effect.BrightnessEffect;
import app.effect.ContrastEffect;
import app.effect.SaturationEffect;

public final class AdjustSeekListener implements SeekBar.OnSeekBarChangeListener {
   public final ImageEditor editor;
   /**
    * Selects which adjustment this slider drives; any other resource changes no effect but still
    * triggers a render.
    */
   public final int iconRes;

   public AdjustSeekListener(ImageEditor editor, int iconRes) {
      this.editor = editor;
      this.iconRes = iconRes;
   }

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      if (fromUser) {
         Object filter = FilterRegistry.getInstance().selectedFilter;
         if (iconRes == R.drawable.filter_param_brightness) {
            if (filter instanceof EffectChain) {
               BrightnessEffect brightness = (BrightnessEffect)((EffectChain)filter).findEffect("custom_brightness");
               if (brightness != null) {
                  // Progress is offset by 100 so the midpoint of the slider maps to zero, for
                  // example progress 150 gives brightness 50.
                  brightness.value = progress - 100;
               } else {
                  brightness = new BrightnessEffect();
                  brightness.value = progress - 100;
                  // This key is what findEffect looks for on the next drag; without it every drag
                  // would append another brightness effect.
                  brightness.key = "custom_brightness";
                  ((EffectChain)filter).addEffect((Effect) brightness);
               }
            }
         } else {
            float value;
            if (iconRes == R.drawable.filter_param_contrast) {
               // Contrast is (progress + 10) / 10, so progress 0 gives 1.0 and progress 10 gives
               // 2.0.
               value = (progress + 10) * 0.1F;
               if (filter instanceof EffectChain) {
                  ContrastEffect contrast = (ContrastEffect)((EffectChain)filter).findEffect("custom_contrast");
                  if (contrast != null) {
                     contrast.value = value;
                  } else {
                     contrast = new ContrastEffect();
                     contrast.value = value;
                     contrast.key = "custom_contrast";
                     ((EffectChain)filter).addEffect((Effect) contrast);
                  }
               }
            } else if (iconRes == R.drawable.filter_param_saturation) {
               // Saturation has no offset, so progress 0 gives 0.0 and progress 10 gives 1.0.
               value = (float)progress * 0.1F;
               if (filter instanceof EffectChain) {
                  SaturationEffect saturation = (SaturationEffect)((EffectChain)filter).findEffect("custom_saturation");
                  if (saturation != null) {
                     saturation.value = value;
                  } else {
                     saturation = new SaturationEffect();
                     saturation.value = value;
                     saturation.key = "custom_saturation";
                     ((EffectChain)filter).addEffect((Effect) saturation);
                  }
               }
            }
         }

         // Runs for every user change, even when no effect was found or added.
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
