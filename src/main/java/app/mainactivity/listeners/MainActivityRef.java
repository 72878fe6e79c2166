package app.mainactivity.listeners;

import android.widget.TextView;

import com.skydoves.colorpickerview.listeners.ColorListener;

import ru.quavilio.jalvevia.activity.MainActivity;

/**
 * The colour picker's listener: the picked colour is shown as hex text under the picker.
 */
public final class MainActivityRef implements ColorListener {
    public final MainActivity activity;

    public MainActivityRef(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onColorSelected(int color, boolean fromUser) {
        if (activity.colorPickerBinding == null) return;
        ((TextView) activity.colorPickerBinding.i).setText(String.format("#%08X", color));
    }
}
