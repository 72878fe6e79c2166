/*
 * Checks Matrix3's inverse and in-place multiply against hand-worked row-major 3 x 3 values.
 */
package ru.quavilio.jalvevia.model;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** The export tasks map screen points into the image through Matrix3's inverse and product. */
public class Matrix3Test {

    @Test
    public void inverseOfScaleAndTranslationUndoesIt() {
        // Scale 2 and 4 with translation (10, -8): the inverse scales by 1/2 and 1/4 and
        // translates by -10/2 = -5 and 8/4 = 2.
        Matrix3 m = new Matrix3(new float[]{2, 0, 10, 0, 4, -8, 0, 0, 1});
        Matrix3 product = m.copy();
        product.multiply(m.inverseMatrix());
        assertArrayEquals(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1}, product.getValues(), 1e-6f);
        assertArrayEquals(new float[]{0.5f, 0, -5, 0, 0.25f, 2, 0, 0, 1},
                m.inverseMatrix().getValues(), 1e-6f);
    }

    @Test
    public void multiplyByItselfSquares() {
        Matrix3 m = new Matrix3(new float[]{1, 2, 0, 3, 4, 0, 0, 0, 1});
        // Squaring in place must still give [[1,2],[3,4]]² = [[7,10],[15,22]], so multiply must
        // not read the array it is overwriting.
        m.multiply(m);
        assertArrayEquals(new float[]{7, 10, 0, 15, 22, 0, 0, 0, 1}, m.getValues(), 1e-6f);
    }
}
