package app.avatar.presenter;

import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.quavilio.jalvevia.activity.MainActivity;

/**
 * Runnable shared by three actions. Actions 0 and 1 finish the two ad flows. Any other action
 * auto-scrolls the items list and reposts itself on mainHandler one frame (16 ms) later, so it
 * runs once a frame until removed.
 */
public final class ScrollTask implements Runnable {
    public final int action;
    public final AvatarEditorPresenter state;

    public ScrollTask(AvatarEditorPresenter state, int action) {
        this.action = action;
        this.state = state;
    }

    @Override
    public final void run() {
        AvatarEditorPresenter st = state;
        switch (action) {
            case 0:
                if (st.activity == null || ((MainActivity) st.activity).isFinishing()) return;
                ((MainActivity) st.activity).hidePleaseWait();
                st.continueAfterInterstitial();
                return;
            case 1:
                if (st.activity == null || ((MainActivity) st.activity).isFinishing()) return;
                ((MainActivity) st.activity).hidePleaseWait();
                st.onRewardedDone();
                return;
            default:
                if (st.activity != null) {
                    // The step grows with the time since the last run. For example, 20 ms elapsed
                    // gives 30 px.
                    int scrollValue = (int) ((SystemClock.uptimeMillis() - st.lastUpdate) * 1.5F);
                    st.lastUpdate = SystemClock.uptimeMillis();
                    int direction = st.getArrowDirection();
                    // The left and up arrows scroll backwards
                    if (direction == View.FOCUS_LEFT || direction == View.FOCUS_UP) {
                        scrollValue *= -1;
                    }
                    // In landscape the list scrolls vertically, and otherwise it scrolls
                    // horizontally.
                    if (((MainActivity) st.activity).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ((RecyclerView) ((MainActivity) st.activity).makerBinding.n).scrollBy(0, scrollValue);
                    } else {
                        ((RecyclerView) ((MainActivity) st.activity).makerBinding.n).scrollBy(scrollValue, 0);
                    }
                }
                // This runs even without an activity, so the loop continues until the callback is
                // removed.
                st.mainHandler.postDelayed(this, 16);
                return;
        }
    }
}
