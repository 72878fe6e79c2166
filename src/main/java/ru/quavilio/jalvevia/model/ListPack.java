/*
 * Pairs a pack with the background it is listed on.
 */
package ru.quavilio.jalvevia.model;

import java.util.Objects;

public class ListPack {

    private final PackBackground packBackground;
    private final PackInfo packInfo;

    public ListPack(PackInfo packInfo, PackBackground packBackground) {
        this.packBackground = packBackground;
        this.packInfo = packInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ListPack listPack = (ListPack) o;
        // Both fields must be non-null. The pack side compares by pack id only, while the
        // background compares its name and both colours, so one pack on two backgrounds gives two
        // distinct entries.
        return packInfo.equals(listPack.packInfo) && packBackground.equals(listPack.packBackground);
    }

    @Override
    public int hashCode() {
        return Objects.hash(packInfo, packBackground);
    }

    public PackBackground getPackBackground() {
        return packBackground;
    }

    public PackInfo getPackInfo() {
        return packInfo;
    }
}
