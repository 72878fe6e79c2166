/*
 * Base for image filters, holding a type, an enabled flag and a parameter list that subclasses
 * fill. apply writes a result from src into dst, and resetDefaults restores parameter values.
 */
package app.filter2;

import java.util.ArrayList;

import org.opencv.core.Mat;

import app.model.FilterType;

public abstract class BaseFilter {
    public final boolean enabled;
    public final ArrayList params;
    public final FilterType type;

    public BaseFilter(FilterType type, boolean enabled) {
        this.type = type;
        this.params = new ArrayList();
        this.enabled = enabled;
    }

    public abstract void apply(Mat src, Mat dst);

    public abstract void resetDefaults();
}
