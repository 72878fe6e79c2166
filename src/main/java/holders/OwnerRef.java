/*
 * Pairs a kind number with an untyped owner, so readers check kind before casting owner.
 */
package holders;

/**
 * A list's link back to the view that owns it; kind tells the owners apart.
 */
public final class OwnerRef {
    public final int kind;
    public final Object owner;

    public OwnerRef(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
