/*
 * Six theme attribute resource IDs kept in one array, so each attribute is found by its index, 0
 * to 5.
 */
package app.theme;

import ru.quavilio.jalvevia.R;

public abstract class ResourceIds {
    public static final int[] ids = {R.attr.setting_group_logo_size, R.attr.setting_group_title_size, R.attr.setting_title_size, R.attr.setting_subtitle_size, R.attr.accent_color_primary_dark, R.attr.accent_color_primary};
}
