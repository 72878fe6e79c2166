/*
 * Describes a named layout: a background colour and whether the background and the toolbar are
 * shown. The constructor takes the colour before the two flags, which is not the order the fields
 * are declared in.
 */
package ru.quavilio.jalvevia.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

@Keep
public class LayoutInfo implements Serializable {

    static final long serialVersionUID = 6L;

    private final String name;
    private final boolean showBackground;
    private final int bgColor;
    private final boolean showToolbar;

    public LayoutInfo(String name, int bgColor, boolean showBackground, boolean showToolbar) {
        this.name = name;
        this.showBackground = showBackground;
        this.bgColor = bgColor;
        this.showToolbar = showToolbar;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LayoutInfo that = (LayoutInfo) o;
        // Equality and the hash use only the name, so layouts with the same name but other colours
        // or flags are equal. The name must be non-null here.
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    public int getBgColor() {
        return bgColor;
    }

    public String getName() {
        return name;
    }

    public boolean isShowBackground() {
        return showBackground;
    }

    public boolean isShowToolbar() {
        return showToolbar;
    }
}
