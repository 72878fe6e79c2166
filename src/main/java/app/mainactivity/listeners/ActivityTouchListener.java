package app.mainactivity.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.avatar.presenter.AvatarEditorPresenter;

import ru.quavilio.jalvevia.activity.MainActivity;

public final class ActivityTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public ActivityTouchListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        MainActivity mainActivity = this.activity;
        // Records which view was touched before the gesture detector sees the event.
        mainActivity.presenter.viewId = view.getId();
        mainActivity.presenter.gestureDetector.onTouchEvent(motionEvent);
        int action = motionEvent.getAction();
        // 0 is ACTION_DOWN and 1 is ACTION_UP. Other actions leave the pressed state unchanged.
        if (action == 0) {
            view.setPressed(true);
        } else if (action == 1) {
            view.setPressed(false);
            AvatarEditorPresenter avatarEditorPresenter = mainActivity.presenter;
            // On release, lastUpdate resets and any scheduled scrollTask is removed from
            // mainHandler.
            avatarEditorPresenter.lastUpdate = 0L;
            avatarEditorPresenter.mainHandler.removeCallbacks(avatarEditorPresenter.scrollTask);
        }
        // The event is always consumed, so the view's own click handling never runs.
        return true;
    }
}
