/*
 * Background for a pack listing: an image name, a background colour and a text colour. It is
 * serializable but, unlike the pack info, not parcelable.
 */
package ru.quavilio.jalvevia.model;

import java.io.Serializable;
import java.util.Objects;

public class PackBackground implements Serializable {

    static final long serialVersionUID = 5L;
    private final int bgColor;
    private final int textColor;
    private final String bgName;

    public PackBackground(String bgName, int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.bgName = bgName;
        this.textColor = textColor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PackBackground that = (PackBackground) o;
        // All three fields take part in equality and the hash, and ListPack's equality depends on
        // this. bgName must be non-null here.
        return bgColor == that.bgColor && textColor == that.textColor && bgName.equals(that.bgName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(bgName, bgColor, textColor);
    }

    public int getBgColor() {
        return bgColor;
    }

    public String getBgName() {
        return bgName;
    }

    public int getTextColor() {
        return textColor;
    }
}
