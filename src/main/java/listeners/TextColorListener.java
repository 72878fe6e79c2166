/*
 * One callback serves both targets, and the boolean, not the colour, decides which one changes.
 */
package listeners;

/** The text panel's listener: a swatch colour for the text (true) or its frame (false). */
public interface TextColorListener {
    void applyColor(int color, boolean isTextColor);
}
