/*
 * A single-method callback whose implementers must check the sign of ratio before using it as a
 * proportion.
 */
package listeners;

/** The crop panel's listener: a ratio button was chosen (a negative ratio is a free crop). */
public interface CropListener {
    void applyCropScale(float ratio);
}
