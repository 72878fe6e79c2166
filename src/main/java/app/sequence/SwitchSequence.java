/*
 * Sequence whose iterator depends on kind: kind 0 wraps a generator block in a new
 * SequenceIterator each time, and any other kind returns the stored iterator.
 */
package app.sequence;

import app.imaging.ImageUtils;

import functions.SequenceBlock;

import java.util.Iterator;

public final class SwitchSequence implements Sequence {
    // kind 0: value is a generator block; otherwise value is an iterator
    public final int kind;
    public final Object value;

    public SwitchSequence(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Iterator iterator() {
        int kind = this.kind;
        Object value = this.value;
        switch (kind) {
            case 0:
                SequenceBlock block = (SequenceBlock) value;
                ImageUtils.checkParameterNotNull(block, "block");
                SequenceIterator it = new SequenceIterator();
                // The iterator is passed twice to createCoroutine and keeps the returned
                // continuation, which its first hasNext resumes to start the block.
                it.nextSequence = ImageUtils.createCoroutine(it, it, block);
                return it;
            default:
                // The same object comes back on every call, so all callers share one iteration
                // position.
                return (Iterator) value;
        }
    }
}
