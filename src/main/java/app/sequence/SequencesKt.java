/*
 * Pulls a Sequence through its iterator once, in order, to build a List or Set. No elements give
 * the shared empty instance, and exactly one gives a singleton. Only two or more elements allocate
 * an ArrayList or LinkedHashSet.
 */
package app.sequence;

import app.colorpicker.EditorHolder;

import app.imaging.ImageUtils;

import collections.CollectionFunctions;
import collections.EmptyItemList;
import collections.EmptyItemSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class SequencesKt extends CollectionFunctions {
    public static List toList(Sequence sequence) {
        Iterator it = sequence.iterator();
        if (!it.hasNext()) {
            return EmptyItemList.INSTANCE;
        }
        Object next = it.next();
        // One extra hasNext tells a single element apart from many before any collection is
        // allocated.
        if (!it.hasNext()) {
            return EditorHolder.singletonList(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }

    public static Set toSet(Sequence sequence) {
        Iterator it = sequence.iterator();
        if (!it.hasNext()) {
            return EmptyItemSet.INSTANCE;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            Set singleton = Collections.singleton(next);
            ImageUtils.checkNotNullMessageSuffix(singleton, "singleton(...)");
            return singleton;
        }
        // LinkedHashSet drops repeats but keeps first-seen order, so elements a, b, a give [a, b].
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        linkedHashSet.add(next);
        while (it.hasNext()) {
            linkedHashSet.add(it.next());
        }
        return linkedHashSet;
    }
}
