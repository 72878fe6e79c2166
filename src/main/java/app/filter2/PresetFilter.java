package app.filter2;

import android.content.Context;

import java.util.ArrayList;

import org.opencv.core.Mat;

import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.nativelib.FiltersNative;

import app.model.FilterType;

public final class PresetFilter extends BaseFilter {
    public final int filterType;

    /**
     * Every branch adds exactly two params before resetDefaults, so indices 0 and 1 always exist
     * for apply and resetDefaults. Labels depend on type.
     */
    public PresetFilter(int type, Context context, FilterType settings, boolean enabled) {
        super(settings, enabled);
        this.filterType = type;
        ArrayList params = this.params;
        switch (type) {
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
    public final void apply(Mat mat, Mat mat2) {
        ArrayList params = this.params;
        switch (this.filterType) {
            case 0:
                FiltersNative.colorCartoonFilter(mat.nativeObj, mat2.nativeObj, ((FilterParam) params.get(0)).value, ((FilterParam) params.get(1)).value);
                return;
            case 1:
                FiltersNative.colorSketchFilter(mat.nativeObj, mat2.nativeObj, ((FilterParam) params.get(0)).value, ((FilterParam) params.get(1)).value);
                return;
            case 2:
                FiltersNative.grayCartoonFilter(mat.nativeObj, mat2.nativeObj, ((FilterParam) params.get(0)).value, ((FilterParam) params.get(1)).value);
                return;
            case 3:
                FiltersNative.oilPaintFilter(mat.nativeObj, mat2.nativeObj, ((FilterParam) params.get(0)).value, ((FilterParam) params.get(1)).value);
                return;
            case 4:
                FiltersNative.pencilSketchFilter(mat.nativeObj, mat2.nativeObj, ((FilterParam) params.get(0)).value, ((FilterParam) params.get(1)).value);
                return;
            default:
                FiltersNative.pixelArtFilter(mat.nativeObj, mat2.nativeObj, ((FilterParam) params.get(0)).value, ((FilterParam) params.get(1)).value);
                return;
        }
    }

    @Override
    public final void resetDefaults() {
        ArrayList params = this.params;
        switch (this.filterType) {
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
            default:
                ((FilterParam) params.get(0)).value = 30;
                ((FilterParam) params.get(1)).value = 50;
                break;
        }
    }
}
