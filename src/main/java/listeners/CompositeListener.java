/*
 * Routes an earned ad reward either straight to the attached controller's state or to a flag on
 * the ads object.
 */
package listeners;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import app.avatar.presenter.ScreenController;
import ru.quavilio.jalvevia.ads.AdmobAds;

/**
 * Kind 10, the only kind: the reward of a watched rewarded ad restores the pending pack, or flags
 * it for the next resume when no controller is attached.
 */
public final class CompositeListener implements OnUserEarnedRewardListener {
    public final int kind;
    public final AdmobAds ads;

    public CompositeListener(int kind, AdmobAds ads) {
        this.kind = kind;
        this.ads = ads;
    }

    @Override
    public final void onUserEarnedReward(RewardItem reward) {
        // Read once into a local, so the null check and the call use the same controller even if
        // activityController changes in between.
        ScreenController controller = ads.activityController;
        if (controller != null) {
            controller.state.restorePendingPack();
        } else {
            // Only a boolean is set, so several rewards earned before the flag is read are not
            // counted separately.
            ads.pendingPackRestore = true;
        }
    }
}
