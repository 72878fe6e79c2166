/*
 * Holds the shared state for ToneEffect drawables: a ShapedDrawable delegate and a mutated flag.
 * newDrawable copies this state, so each new drawable gets its own delegate.
 */
package app.ripple;

import android.graphics.drawable.Drawable;

import app.shape.ShapedDrawable;

public final class WrappedConstantState extends Drawable.ConstantState {
    public ShapedDrawable delegate;
    public boolean mutated;

    public WrappedConstantState(WrappedConstantState wrappedState) {
        // The delegate is rebuilt from its own constant state rather than shared. This requires
        // wrappedState.delegate and its state to be non-null.
        this.delegate = (ShapedDrawable) wrappedState.delegate.state.newDrawable();
        this.mutated = wrappedState.mutated;
    }

    @Override
    public final int getChangingConfigurations() {
        return 0;
    }

    @Override
    public final Drawable newDrawable() {
        return new ToneEffect(new WrappedConstantState(this));
    }

    /**
     * Leaves delegate null, so newDrawable on this instance fails until a delegate is assigned.
     */
    public WrappedConstantState() {}
}
