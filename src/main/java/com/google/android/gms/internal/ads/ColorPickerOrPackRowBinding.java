package com.google.android.gms.internal.ads;

import android.view.View;

/** Views of one 10-view layout, the colour picker (kind 5) or a pack row (kind 6); b is the root. */
public final class ColorPickerOrPackRowBinding {
    public final int a;
    public final View b, c, d, e, f, g, h, i, j, k;

    public ColorPickerOrPackRowBinding(View b, View c, View d, View e, View f, View g, View h, View i, View j, View k, int a) {
        this.a = a;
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
    }
}
