/*
 * A 3x3 float matrix stored row-major, with entry (row, col) at index row * 3 + col, used for 2D
 * scale-and-translate transforms. getValues and copy hand out fresh arrays, and setValues copies
 * element by element, so the backing array is never shared. multiply changes this matrix in place.
 */
package ru.quavilio.jalvevia.model;

public class Matrix3 {

    private final float data[] = new float[9];

    public Matrix3() {
    }

    public Matrix3 copy() {
        return new Matrix3(getValues());
    }

    public float[] getValues() {
        float[] result = new float[9];
        System.arraycopy(data, 0, result, 0, 9);
        return result;
    }

    // Inverts a matrix that holds only scale and translation
    public Matrix3 inverseMatrix() {
        float[] source;
        float result[] = new float[9];
        source = this.copy().getValues();
        float m00 = source[0 * 3 + 0];
        float m11 = source[1 * 3 + 1];
        // Only entries 0, 2, 4 and 5 are read. For example, scale 2 with translation 10 on x gives
        // 0.5 and -5. A zero scale yields infinite or NaN entries.
        result[0 * 3 + 0] = 1 / m00;
        result[0 * 3 + 1] = 0;
        result[0 * 3 + 2] = data[0 * 3 + 2] / m00 * -1.0f;

        result[1 * 3 + 0] = 0;
        result[1 * 3 + 1] = 1 / m11;
        result[1 * 3 + 2] = data[1 * 3 + 2] / m11 * -1.0f;

        result[2 * 3 + 0] = 0;
        result[2 * 3 + 1] = 0;
        result[2 * 3 + 2] = 1;

        return new Matrix3(result);
    }

    public void multiply(Matrix3 matrix) {
        float[] result;
        // Both operands are copied first, so m.multiply(m) squares m instead of reading entries
        // that were already overwritten. The result is this times matrix, with this on the left.
        result = copy().getValues();
        float[] right = matrix.copy().getValues();

        data[0] = result[0] * right[0] + result[1] * right[3] + result[2] * right[6];
        data[1] = result[0] * right[1] + result[1] * right[4] + result[2] * right[7];
        data[2] = result[0] * right[2] + result[1] * right[5] + result[2] * right[8];
        data[3] = result[3] * right[0] + result[4] * right[3] + result[5] * right[6];
        data[4] = result[3] * right[1] + result[4] * right[4] + result[5] * right[7];
        data[5] = result[3] * right[2] + result[4] * right[5] + result[5] * right[8];
        data[6] = result[6] * right[0] + result[7] * right[3] + result[8] * right[6];
        data[7] = result[6] * right[1] + result[7] * right[4] + result[8] * right[7];
        data[8] = result[6] * right[2] + result[7] * right[5] + result[8] * right[8];
    }

    public void println() {
        System.out.println("data--->" + data[0] + "  " + data[1] + "  " + data[2]);
        System.out.println("              " + data[3] + "  " + data[4] + "  " + data[5]);
        System.out.println("              " + data[6] + "  " + data[7] + "  "
                + data[8]);
    }

    public void setValues(float[] values) {
        // Copies values.length entries starting at index 0. A shorter array leaves the remaining
        // entries unchanged, and a longer one throws ArrayIndexOutOfBoundsException.
        for (int i = 0, m = values.length; i < m; i++) {
            data[i] = values[i];
        }
    }

    public Matrix3(float[] values) {
        this();
        setValues(values);
    }
}
