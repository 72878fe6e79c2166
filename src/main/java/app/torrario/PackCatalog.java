/*
 * Builds the fixed pack list, in a fixed order, as PackInfo entries that each carry their own
 * sprite file map.
 */
package app.torrario;

import java.util.ArrayList;
import java.util.List;

import ru.quavilio.jalvevia.model.PackInfo;

/**
 * The packs the catalogue lists. Bundled packs (no pack name) read their items from
 * assets/items/<folder>; the asset pack is served by the asset-pack manager.
 */
final class PackCatalog {
    private PackCatalog() {
    }

    static List<PackInfo> build() {
        // A new list is built on every call, so each caller owns the list it gets and may change
        // it.
        List<PackInfo> packs = new ArrayList<>();
        packs.add(new PackInfo(1, "anime_boys", null, new int[]{5}, new SpriteFileMapSimple(1), new int[]{1}));
        packs.add(new PackInfo(5, "cats", null, new int[]{4}, new SpriteFileMap(0, 0), null));
        packs.add(new PackInfo(13, "dogs", "pack_dogs", new int[]{4}, new SpriteFileMapSimple(0), null));
        return packs;
    }
}
