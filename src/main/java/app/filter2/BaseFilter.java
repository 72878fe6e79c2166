package app.filter2;

import java.util.ArrayList;

import org.opencv.core.Mat;

import app.model.FilterType;

/**
 * Subclasses must fill params with FilterParam entries before apply or resetDefaults index into
 * them. enabled is fixed at construction.
 */
public abstract class BaseFilter {
    public final boolean enabled;
    public final ArrayList params;
    public final FilterType settings;

    public BaseFilter(FilterType settings, boolean enabled) {
        this.settings = settings;
        this.params = new ArrayList();
        this.enabled = enabled;
    }

    public abstract void apply(Mat mat, Mat mat2);

    public abstract void resetDefaults();
}
