/*
 * Stores a root view and fourteen more views, all as plain View in constructor order. It keeps no
 * kind number, so callers cast each view themselves.
 */
package com.google.android.gms.internal.ads;

import android.view.View;

/** Views of one 15-view layout: the avatar maker panel, or the profile screen (MainActivity). */
public final class MakerOrProfileBinding {
    public final View root, b, c, d, e, f, g, h, i, j, k, l, m, n, o;

    /**
     * Fifteen arguments of the same type, so passing any two in swapped order still compiles.
     */
    public MakerOrProfileBinding(View root, View b, View c, View d, View e, View f, View g, View h, View i, View j,
               View k, View l, View m, View n, View o) {
        this.root = root;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
    }
}
