/*
 * Stores a root view, nine further views and a kind number exactly as given, all typed as plain
 * View.
 */
package com.google.android.gms.internal.ads;

import android.view.View;

/** Views of one 10-view layout, the colour picker (kind 5) or a pack row (kind 6). */
public final class ColorPickerOrPackRowBinding {
    /**
     * Public, so code sharing this class across layouts can check it before casting the other
     * views.
     */
    public final int kind;
    public final View root, c, d, e, f, g, h, i, j, k;

    public ColorPickerOrPackRowBinding(View root, View c, View d, View e, View f, View g, View h, View i, View j, View k, int kind) {
        this.kind = kind;
        this.root = root;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
    }
}
