/*
 * Runnable that holds a ColorPickerView, an int value and a mode, and on run passes the value to
 * the view's k method. Every mode, 0 or otherwise, takes the same path. An IllegalAccessException
 * from k is printed and run returns normally, so the caller never sees it.
 */
package app.colorpicker;

import io.github.japskiddin.colorpickerview.ColorPickerView;

public final class ColorUpdateTask implements Runnable {
    public final int mode;
    public final int value;
    public final ColorPickerView view;

    public ColorUpdateTask(ColorPickerView view, int value, int mode) {
        this.mode = mode;
        this.view = view;
        this.value = value;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        ColorPickerView view = this.view;
        int value = this.value;
        switch (mode) {
            case 0:
                int t = ColorPickerView.t;
                view.getClass();
                try {
                    view.k(value);
                    return;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                int t2 = ColorPickerView.t;
                view.getClass();
                try {
                    view.k(value);
                    return;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
