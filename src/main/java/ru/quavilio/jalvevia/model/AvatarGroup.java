/*
 * Collects item names for one layer, together with a preview name. Items keep the order they were
 * added in.
 */
package ru.quavilio.jalvevia.model;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Keep
public class AvatarGroup {

    private final List<String> items;
    private final int layer;
    private final String preview;

    public AvatarGroup(int layer, String preview) {
        this.preview = preview;
        this.layer = layer;

        this.items = new ArrayList<>();
    }

    public void addItem(String itemName) {
        items.add(itemName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AvatarGroup that = (AvatarGroup) o;
        // Only the layer decides equality and the hash, so two groups on the same layer with
        // different items or previews count as equal and collapse to one entry in a HashSet.
        return layer == that.layer;
    }

    @Override
    public int hashCode() {
        return Objects.hash(layer);
    }

    public List<String> getItems() {
        return items;
    }

    public int getLayer() {
        return layer;
    }

    public String getPreview() {
        return preview;
    }
}
