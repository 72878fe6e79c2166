/*
 * Image filter whose two integer parameters and native call are chosen by kind. The constructor
 * adds two labelled FilterParam entries to the inherited list and then sets their starting values
 * through resetDefaults. apply reads the current values of entries 0 and 1 and passes them, with
 * the native handles of the source and destination Mat, to one FiltersNative function. Callers may
 * change the values between calls, and resetDefaults restores the per-kind numbers.
 */
package app.filter2;

import android.content.Context;

import java.util.ArrayList;

import org.opencv.core.Mat;

import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.nativelib.FiltersNative;

import app.model.FilterType;

public final class PresetFilter extends BaseFilter {
    /**
     * Kind 0 reaches the constructor's default branch, whose thickness and threshold labels line
     * up with the colour cartoon call and the 40 and 50 defaults.
     */
    public final int kind;

    /**
     * Every branch adds exactly two params before resetDefaults, so indices 0 and 1 always exist
     * for apply and resetDefaults. Labels depend on kind.
     */
    public PresetFilter(int kind, Context context, FilterType type, boolean enabled) {
        super(type, enabled);
        this.kind = kind;
        ArrayList params = this.params;
        switch (kind) {
            case 1:
                params.add(new FilterParam(context.getString(R.string.filter_param_blend)));
                params.add(new FilterParam(context.getString(R.string.filter_param_scale)));
                resetDefaults();
                return;
            case 2:
                params.add(new FilterParam(context.getString(R.string.filter_param_thickness)));
                params.add(new FilterParam(context.getString(R.string.filter_param_threshold)));
                resetDefaults();
                return;
            case 3:
                params.add(new FilterParam(context.getString(R.string.filter_param_radius)));
                params.add(new FilterParam(context.getString(R.string.filter_param_levels)));
                resetDefaults();
                return;
            case 4:
                params.add(new FilterParam(context.getString(R.string.filter_param_blend)));
                params.add(new FilterParam(context.getString(R.string.filter_param_scale)));
                resetDefaults();
                return;
            // Kind 5 has no case of its own in apply or resetDefaults, so it uses their default
            // branches: pixel art with 30 and 50, matching the size and colors labels.
            case 5:
                params.add(new FilterParam(context.getString(R.string.filter_param_size)));
                params.add(new FilterParam(context.getString(R.string.filter_param_colors)));
                resetDefaults();
                return;
            default:
                params.add(new FilterParam(context.getString(R.string.filter_param_thickness)));
                params.add(new FilterParam(context.getString(R.string.filter_param_threshold)));
                resetDefaults();
                return;
        }
    }

    @Override
    public final void apply(Mat src, Mat dst) {
        ArrayList params = this.params;
        // Values are read at call time, so an edit to a param shows up on the next apply with no
        // other state to update.
        switch (this.kind) {
            case 0:
                // With untouched defaults, kind 0 calls colorCartoonFilter with 40 and 50.
                FiltersNative.colorCartoonFilter(src.nativeObj, dst.nativeObj, ((FilterParam) params.get(0)).value, ((FilterParam) params.get(1)).value);
                return;
            case 1:
                FiltersNative.colorSketchFilter(src.nativeObj, dst.nativeObj, ((FilterParam) params.get(0)).value, ((FilterParam) params.get(1)).value);
                return;
            case 2:
                FiltersNative.grayCartoonFilter(src.nativeObj, dst.nativeObj, ((FilterParam) params.get(0)).value, ((FilterParam) params.get(1)).value);
                return;
            case 3:
                FiltersNative.oilPaintFilter(src.nativeObj, dst.nativeObj, ((FilterParam) params.get(0)).value, ((FilterParam) params.get(1)).value);
                return;
            case 4:
                FiltersNative.pencilSketchFilter(src.nativeObj, dst.nativeObj, ((FilterParam) params.get(0)).value, ((FilterParam) params.get(1)).value);
                return;
            default:
                FiltersNative.pixelArtFilter(src.nativeObj, dst.nativeObj, ((FilterParam) params.get(0)).value, ((FilterParam) params.get(1)).value);
                return;
        }
    }

    @Override
    public final void resetDefaults() {
        ArrayList params = this.params;
        // Overwrites the values in place and keeps the FilterParam objects and their labels, so
        // any holder of these objects sees the reset numbers.
        switch (this.kind) {
            case 0:
                ((FilterParam) params.get(0)).value = 40;
                ((FilterParam) params.get(1)).value = 50;
                break;
            case 1:
                ((FilterParam) params.get(0)).value = 70;
                ((FilterParam) params.get(1)).value = 40;
                break;
            case 2:
                ((FilterParam) params.get(0)).value = 40;
                ((FilterParam) params.get(1)).value = 50;
                break;
            case 3:
                ((FilterParam) params.get(0)).value = 40;
                ((FilterParam) params.get(1)).value = 40;
                break;
            case 4:
                ((FilterParam) params.get(0)).value = 70;
                ((FilterParam) params.get(1)).value = 40;
                break;
            // Kind 5 and any kind with no case of its own land here.
            default:
                ((FilterParam) params.get(0)).value = 30;
                ((FilterParam) params.get(1)).value = 50;
                break;
        }
    }
}
