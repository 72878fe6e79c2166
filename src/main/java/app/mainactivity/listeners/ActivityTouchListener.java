/*
 * Forwards every touch on its views to the activity's presenter. It first stores the touched
 * view's id in presenter.viewId and then passes the event to presenter.gestureDetector; down and
 * up also set and clear the view's pressed state.
 */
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
        mainActivity.presenter.viewId = view.getId();
        mainActivity.presenter.gestureDetector.onTouchEvent(motionEvent);
        int action = motionEvent.getAction();
        // Actions other than down and up leave the pressed state unchanged.
        if (action == MotionEvent.ACTION_DOWN) {
            view.setPressed(true);
        } else if (action == MotionEvent.ACTION_UP) {
            view.setPressed(false);
            AvatarEditorPresenter presenter = mainActivity.presenter;
            // On release, lastUpdate resets and any scheduled scrollTask is removed from
            // mainHandler.
            presenter.lastUpdate = 0L;
            presenter.mainHandler.removeCallbacks(presenter.scrollTask);
        }
        // Returning true consumes every event, so the view's own onTouchEvent and click handling
        // never run, and the rest of the gesture keeps arriving here.
        return true;
    }
}
