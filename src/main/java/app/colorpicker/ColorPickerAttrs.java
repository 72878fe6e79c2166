/*
 * Holds three public static arrays of attribute resource ids, two with three entries and one with
 * ten, for use by other classes.
 */
package app.colorpicker;

public abstract class ColorPickerAttrs {

    public static final int[] attrsDefault = {2130903160, 2130903164, 2130904016};
    public static final int[] attrsSelected = {2130903161, 2130903165, 2130904017};

    public static final int[] attrsStyleable = {
            2130903058,
            2130903429,
            2130903536,
            2130903537,
            2130903641,
            2130903940,
            2130903966,
            2130904014,
            2130904018,
            2130904019};
}
