/*
 * Enum keys naming each catalogue filter; code that reads ordinal() depends on declaration order,
 * so new constants belong at the end to keep existing ordinals stable.
 */
package app.model;

/**
 * The filter catalogue's key. The first six are the preset filters, in the order ToolClickListener
 * reads their ordinals; then the effect chains and the GL graphs in FilterRegistry's build order.
 */
public enum FilterType {
    COLOR_CARTOON, GRAY_CARTOON, COLOR_SKETCH, PENCIL_SKETCH, PIXEL_ART, OIL_PAINT,
    OLD_MAN, MARS, AMAZON, RISE, STARLIT, WHISPER, LIME, STRUCK, CLARENDON, HAAN, BLUE_MESS, ADELE,
    CRUZ, METROPOLIS, AUDREY,
    CARTOON, COLORBRIGHT, BOOK, WAVE, ELEGANT, LUCID, FELTPEN, CMARKER, CIRCUIT, OUTLINE, PRINT
}
