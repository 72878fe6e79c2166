/*
 * Abstract base that keeps the enabled flag from its constructor, a copy-on-write list and an
 * optional Action; subclasses supply a().
 */
package androidx.activity;

import functions.Action;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class y_2 {
    public final CopyOnWriteArrayList b;
    public Action c;
    public boolean a;

    public y_2(boolean enabled) {
        this.a = enabled;
        this.b = new CopyOnWriteArrayList();
    }

    public abstract void a();
}
