/*
 * Constants for the editor's look, all built once when the class loads. The layout entries pair a
 * view key with a background color resource and two flags. The pack backgrounds pair a name with
 * two colors parsed from hex strings. The palette lists fixed swatch colors in display order.
 */
package app.theme;

import android.graphics.Color;

import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.model.LayoutInfo;
import ru.quavilio.jalvevia.model.PackBackground;

public abstract class EditorConfig {
    /**
     * Only mainLayout and settingsLayout set both flags true; jalveViaLayout and editorLayout are
     * the two with the first flag false, and only main, jalveVia and settings have the second flag
     * true.
     */
    public static final LayoutInfo mainLayout = new LayoutInfo("VIEW_MAIN", R.color.catalogBg, true, true);
    public static final LayoutInfo jalveViaLayout = new LayoutInfo("VIEW_AVATAR_MAKER", R.color.makerBg, false, true);
    public static final LayoutInfo editorLayout = new LayoutInfo("VIEW_EDITOR", R.color.editorBg, false, false);
    public static final LayoutInfo paintLayout = new LayoutInfo("VIEW_EDITOR_PAINT", R.color.editorDrawBg, true, false);
    public static final LayoutInfo rotateLayout = new LayoutInfo("VIEW_EDITOR_ROTATE", R.color.editorRotateBg, true, false);
    public static final LayoutInfo cropLayout = new LayoutInfo("VIEW_EDITOR_CROP", R.color.editorCropBg, true, false);
    public static final LayoutInfo filterLayout = new LayoutInfo("VIEW_EDITOR_FILTER", R.color.editorFilterBg, true, false);
    public static final LayoutInfo textLayout = new LayoutInfo("VIEW_EDITOR_TEXT", R.color.editorTextBg, true, false);
    public static final LayoutInfo stickersLayout = new LayoutInfo("VIEW_EDITOR_STICKERS", R.color.editorStickersBg, true, false);
    public static final LayoutInfo settingsLayout = new LayoutInfo("VIEW_SETTINGS", R.color.settingsBg, true, true);
    public static final LayoutInfo galleryLayout = new LayoutInfo("VIEW_GALLERY", R.color.galleryBg, true, false);
    public static final LayoutInfo infoLayout = new LayoutInfo("VIEW_INFO", R.color.infoBg, true, false);
    public static final LayoutInfo profileLayout = new LayoutInfo("VIEW_PROFILE", R.color.profileBg, true, false);
    public static final LayoutInfo proLayout = new LayoutInfo("VIEW_PRO", R.color.proBg, true, false);
    /**
     * In each pack background, the second color is a darker shade than the first; for example,
     * pack_bg_1 pairs #EAD0FF with #9272A0. Color.parseColor throws IllegalArgumentException on a
     * malformed string, and here that would fail class initialization.
     */
    public static final PackBackground packBackground1 = new PackBackground("pack_bg_1", Color.parseColor("#EAD0FF"), Color.parseColor("#9272A0"));
    public static final PackBackground packBackground2 = new PackBackground("pack_bg_2", Color.parseColor("#FDD4CE"), Color.parseColor("#B56565"));
    public static final PackBackground packBackground3 = new PackBackground("pack_bg_3", Color.parseColor("#D0EAE5"), Color.parseColor("#7F859A"));
    public static final PackBackground packBackground4 = new PackBackground("pack_bg_4", Color.parseColor("#FFF2C2"), Color.parseColor("#AD822F"));
    public static final PackBackground packBackground5 = new PackBackground("pack_bg_5", Color.parseColor("#DCFFBC"), Color.parseColor("#7C9A60"));
    public static final PackBackground packBackground6 = new PackBackground("pack_bg_6", Color.parseColor("#96C1E8"), Color.parseColor("#536B82"));
    /**
     * There are eighteen colors, boxed as Integer. parseColor turns each six-digit hex string into
     * an opaque ARGB int, so #000000 becomes 0xFF000000, which is -16777216.
     */
    public static final Integer[] palette = {Color.parseColor("#000000"), Color.parseColor("#FF0000"), Color.parseColor("#FFA500"), Color.parseColor("#FFFF00"), Color.parseColor("#008000"), Color.parseColor("#00FFFF"), Color.parseColor("#0000FF"), Color.parseColor("#9C27B0"), Color.parseColor("#607D8B"), Color.parseColor("#9E9E9E"), Color.parseColor("#795548"), Color.parseColor("#FF5722"), Color.parseColor("#8BC34A"), Color.parseColor("#009688"), Color.parseColor("#3F51B5"), Color.parseColor("#E91E63"), Color.parseColor("#CDDC39"), Color.parseColor("#FFC107")};
}
