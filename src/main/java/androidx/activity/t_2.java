/*
 * Keeps a lock-guarded list of Action callbacks and a flag; a() sets the flag, runs each queued
 * callback in list order, then empties the list.
 */
package androidx.activity;

import functions.Action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;

public final class t_2 {
    public final Object c;
    public final ArrayList e;
    public boolean d;
    public Action b;
    public Executor a;

    public t_2(l_2 executor, o_2 resolver) {
        this.c = new Object();
        this.e = new ArrayList();
    }

    public final void a() {
        Object obj = this.c;
        synchronized (obj) {
            this.d = true;
            Iterator iterator = this.e.iterator();
            while (iterator.hasNext()) {
                Action action = (Action) iterator.next();
                action.invoke();
            }
            // Clearing inside the same lock after the loop means a later a() call finds an empty
            // list.
            this.e.clear();
        }
    }
}
