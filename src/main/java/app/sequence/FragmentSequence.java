/*
 * Sequence that keeps only a fixed initial-value supplier and the source passed in, and hands both
 * to a new FragmentSequenceIterator on each iterator() call.
 */
package app.sequence;

import androidx.fragment.app.p_2;

import functions.ValueMapper;
import functions.ValueSupplier;

import java.util.Iterator;

import lambdas.SequenceLambdas;

public final class FragmentSequence implements Sequence {
    public final ValueSupplier context;
    public final ValueMapper source;

    public FragmentSequence(p_2 source) {
        SequenceLambdas emptyContext = SequenceLambdas.INITIAL_VALUE;
        context = emptyContext;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        // Nothing is cached here, so every call starts a separate iterator over this instance's
        // context and source.
        return new FragmentSequenceIterator(this);
    }
}
