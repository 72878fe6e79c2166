/*
 * Immutable knot: both levels are final and set once by the constructor.
 */
package app.curve;

/** A knot of a tone curve: input level x gives output level y, both 0..255. */
public final class CurvePoint {
    public final float x;
    public final float y;

    public CurvePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
