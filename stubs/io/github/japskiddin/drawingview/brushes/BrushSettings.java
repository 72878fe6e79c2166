/* Stand-in for io.github.japskiddin:drawingview's BrushSettings (the library is not served on
 * Maven Central): the selected brush, its colour and one size (0..1) per brush id. */
package io.github.japskiddin.drawingview.brushes;

import android.graphics.Color;

public class BrushSettings {
    private final float[] sizes = {0.5f, 0.5f, 0.5f, 0.5f, 0.5f};
    private int selectedBrush;
    private int color = Color.BLACK;

    public int getSelectedBrush() {
        return selectedBrush;
    }

    public void setSelectedBrush(int brushID) {
        selectedBrush = brushID;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getSelectedBrushSize() {
        return sizes[selectedBrush];
    }

    public void setBrushSize(int brushID, float size) {
        if (size < 0 || size > 1) {
            throw new IllegalArgumentException("Size must be between 0 and 1");
        }
        sizes[brushID] = size;
    }
}
