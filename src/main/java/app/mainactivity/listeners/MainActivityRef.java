package app.mainactivity.listeners;

import ru.quavilio.jalvevia.activity.MainActivity;

import app.callbacks.HostCallback;

/**
 * Holds the activity for HostCallback use; the reference is final.
 */
public final class MainActivityRef implements HostCallback {
    public final MainActivity activity;

    public MainActivityRef(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
