/*
 * A single-method callback whose implementers must accept a null type.
 */
package listeners;

import app.model.FilterType;

/** The filter panel's listener: a row of the filter list was chosen (null: no filter). */
public interface ColorCallback {
    void onFilterSelected(FilterType type);
}
