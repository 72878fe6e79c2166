/*
 * Compares items by the integer layer parsed from a name, which is taken from an AvatarPart's
 * image name or, for kind 1, from a path string.
 */
package sorting;

import java.util.Comparator;

import ru.quavilio.jalvevia.model.AvatarPart;

/**
 * Orders parts by layer, the number before the first '.' of their file name.
 */
public final class PartComparator implements Comparator<Object> {
    public final int kind;

    public PartComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return Integer.compare(layerOf(a), layerOf(b));
    }

    /** Kind 1 orders sticker asset paths ("stickers/12.png") by the same number. */
    private int layerOf(Object item) {
        String name = kind == 1 ? ((String) item).substring(((String) item).lastIndexOf('/') + 1) : ((AvatarPart) item).getImageName();
        // "12.3.png" gives layer 12; a name with no '.' or no number before it throws, which ends
        // the sort.
        return Integer.parseInt(name.substring(0, name.indexOf('.')));
    }
}
