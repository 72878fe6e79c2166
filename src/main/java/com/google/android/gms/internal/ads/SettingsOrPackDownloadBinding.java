/*
 * Stores a root view and seven more, all typed View, so callers cast them before use; getRoot
 * returns root as passed.
 */
package com.google.android.gms.internal.ads;

import android.view.View;

/** Views of one 8-view layout: the settings screen, or the pack download panel (MainActivity). */
public final class SettingsOrPackDownloadBinding {
    public final View root, c, d, e, f, g, h, i;

    /**
     * Seven arguments of the same type follow root, and their order alone decides which field each
     * one lands in.
     */
    public SettingsOrPackDownloadBinding(View root, View c, View d, View e, View f, View g, View h, View i, int kind) {
        this.root = root;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
    }

    public View getRoot() {
        return root;
    }
}
