/*
 * Iterator fed by a suspended producer: hasNext resumes the stored continuation until the producer
 * has left either one value in nextValue or an inner iterator, and next then hands that value out.
 * The state field is shared by hasNext, next, resumeWith and the producer code outside this class,
 * which must set state 1 or 3, nextValue or iterator, and nextSequence before suspending.
 * resumeWith runs when the producer finishes and moves the iterator to state 4. Callers may call
 * next without hasNext, because next calls hasNext itself when nothing is ready.
 */
package app.sequence;

import app.imaging.ImageUtils;

import coroutines.EmptyExecutionContext;
import coroutines.ExecutionContext;
import coroutines.Resumable;

import java.util.Iterator;
import java.util.NoSuchElementException;

import markers.ReadOnlyMarker;

import runtime.UnitValue;

public final class SequenceIterator implements Resumable, ReadOnlyMarker, Iterator {

    // 0: needs resume, 1: iterating an inner iterator, 2: inner iterator has a value,
    // 3: single value ready, 4: done, 5: failed
    public int state;

    public Object nextValue;

    public Iterator<Object> iterator;

    public Resumable nextSequence;

    public final RuntimeException createStateError() {
        int current = this.state;
        return (current == 4 ? new NoSuchElementException() : current == 5 ? new IllegalStateException("Iterator has failed.") : new IllegalStateException("Unexpected state of the iterator: " + this.state));
    }

    @Override
    public final ExecutionContext getContext() {
        return EmptyExecutionContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object result) {
        // A failure result is rethrown before state changes, so the iterator stays in state 5,
        // which hasNext set before resuming, and later calls report it as failed.
        ImageUtils.throwOnFailure(result);
        state = 4;
    }

    @Override
    public final boolean hasNext() {
        while (true) {
            int current = this.state;
            if (current == 1) {
                Iterator<Object> it = this.iterator;
                ImageUtils.checkNotNull(it);
                if (it.hasNext()) {
                    this.state = 2;
                    return true;
                }
                // The inner iterator is used up, so it is dropped and the loop falls through to
                // resume the producer for the next element.
                this.iterator = null;
            } else if (current == 2 || current == 3) {
                return true;
            } else if (current != 0) {
                if (current == 4) {
                    return false;
                }
                throw createStateError();
            }
            // State 5 is set before resuming so that a producer that throws, or returns without
            // publishing anything, ends in "Iterator has failed" on the next pass instead of
            // looping forever.
            this.state = 5;
            Resumable continuation = this.nextSequence;
            ImageUtils.checkNotNull(continuation);
            // The continuation is cleared before it is resumed so the same one can never run
            // twice; checkNotNull fails if the producer suspended without storing one.
            this.nextSequence = null;
            continuation.resumeWith(UnitValue.INSTANCE);
        }
    }

    @Override
    public final Object next() {
        int current = this.state;
        // No value is ready yet, so hasNext advances to state 2 or 3, and the recursive call then
        // takes one of those branches.
        if (current == 0 || current == 1) {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            return next();
        }
        if (current == 2) {
            // Back to state 1, so the next hasNext asks the same inner iterator again before
            // resuming the producer.
            this.state = 1;
            Iterator<Object> it = this.iterator;
            ImageUtils.checkNotNull(it);
            return it.next();
        } else if (current == 3) {
            // State 0 makes the next hasNext resume the producer, and clearing nextValue drops
            // this iterator's reference to the returned element.
            this.state = 0;
            Object obj = this.nextValue;
            this.nextValue = null;
            return obj;
        } else throw createStateError();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
