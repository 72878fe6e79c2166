/*
 * Reacts to Play Asset Delivery state updates for one presenter, mapping each AssetPackStatus
 * value to changes on the attached MainActivity. Downloading (2) and transferring (3) show the
 * progress panel and update its bar and percent text. Completed (4), failed (5), canceled (6) and
 * unknown (0) hide and reset the panel, show a snackbar and drop the pack from the presenter's
 * pendingPacks; completion also redraws that pack's row through packsAdapter. Waiting for Wi-Fi
 * (7) asks once for cellular data consent, and not installed (8) only drops the pack from
 * pendingPacks.
 */
package app.avatar.presenter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;

import app.torrario.FontItemBinding;

import java.util.List;

import adapters.PackAdapter;

import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.activity.MainActivity;
import ru.quavilio.jalvevia.model.PackInfo;

public final class PackDownloadListener implements AssetPackStateUpdateListener {
    /**
     * Shared presenter whose activity, pendingPacks, packDownloadEnded, packsAdapter and cellular
     * flag the updates read and write.
     */
    public final AvatarEditorPresenter state;

    public PackDownloadListener(AvatarEditorPresenter state) {
        this.state = state;
    }

    /**
     * Handles pack state updates. Every finishing state removes the pack from pendingPacks so it
     * is no longer tracked. When no activity is attached, packDownloadEnded is set instead of
     * updating the UI.
     */
    @Override
    public final void onStateUpdate(AssetPackState info) {
        int status = info.status();
        AvatarEditorPresenter st = state;
        String packName = info.name();

        switch (status) {
            // Status 0 gets the same panel reset and failure snackbar as a failed download.
            case 0:
                if (st.activity != null) {
                    ((MainActivity) st.activity).setPackDownloadingVisible(false);
                    ((MainActivity) st.activity).resetPackDownloading();
                    MainActivity activity = (MainActivity) st.activity;
                    activity.showSnackbar(activity.getString(R.string.err_pack_download_failed));
                } else st.packDownloadEnded = true;
                // The removal runs whether or not an activity is attached, so the pack stops being
                // tracked in both cases.
                st.pendingPacks.remove(packName);
                return;
            case 4:
                if (st.activity != null) {
                    ((MainActivity) st.activity).setPackDownloadingVisible(false);
                    ((MainActivity) st.activity).resetPackDownloading();
                    MainActivity activity = (MainActivity) st.activity;
                    activity.showSnackbar(activity.getString(R.string.pack_downloaded));
                } else st.packDownloadEnded = true;
                st.pendingPacks.remove(packName);
                // The row to redraw is found by its position in the shared packs list. The first
                // pack whose name equals the update's name is notified with the UPDATE_ITEM
                // payload; with no match, no row is notified.
                PackAdapter adapter = st.packsAdapter;
                List<PackInfo> packs = FontItemBinding.getInstance().packs;
                for (int idx = 0; idx < packs.size(); idx++) {
                    PackInfo pack = packs.get(idx);
                    if (pack.getPackName() != null && pack.getPackName().equals(packName)) {
                        adapter.notifyItemChanged(idx, "UPDATE_ITEM");
                        break;
                    }
                }
                return;
            case 2: {
                // Multiplying by 100 as a long before dividing keeps the precision. For example,
                // 25 of 200 bytes gives 12%. A state with no total yet counts as 0%.
                long total = info.totalBytesToDownload();
                int progress = total > 0 ? (int) (info.bytesDownloaded() * 100L / total) : 0;
                String progressText = progress + "%";
                if (st.activity != null) {
                    MainActivity activity = (MainActivity) st.activity;
                    // The panel is made visible on the first progress update after it was hidden.
                    // Progress updates never hide it.
                    if (activity.packDownloadingBinding.getRoot().getVisibility() == View.GONE) {
                        activity.packDownloadingBinding.getRoot().setVisibility(View.VISIBLE);
                    }
                    ((ProgressBar) activity.packDownloadingBinding.f).setProgress(progress);
                    ((TextView) activity.packDownloadingBinding.i).setText(progressText);
                    ((TextView) activity.packDownloadingBinding.h).setText(packName);
                }
                return;
            }
            case 3: {
                // Transfer progress already comes as a percentage, so no byte division is needed
                // here. The title text switches to the installing message.
                int installProgress = info.transferProgressPercentage();
                String installText = installProgress + "%";
                if (st.activity != null) {
                    MainActivity activity = (MainActivity) st.activity;
                    if (activity.packDownloadingBinding.getRoot().getVisibility() == View.GONE) {
                        activity.packDownloadingBinding.getRoot().setVisibility(View.VISIBLE);
                    }
                    ((TextView) activity.packDownloadingBinding.g).setText(R.string.installing_pack);
                    ((ProgressBar) activity.packDownloadingBinding.f).setProgress(installProgress);
                    ((TextView) activity.packDownloadingBinding.i).setText(installText);
                }
                return;
            }
            // Status 5 is a failed download: the panel is reset and the failure snackbar is shown.
            case 5:
                if (st.activity != null) {
                    ((MainActivity) st.activity).setPackDownloadingVisible(false);
                    ((MainActivity) st.activity).resetPackDownloading();
                    MainActivity activity = (MainActivity) st.activity;
                    activity.showSnackbar(activity.getString(R.string.err_pack_download_failed));
                } else st.packDownloadEnded = true;
                st.pendingPacks.remove(packName);
                return;
            // Status 6 gets the same cleanup as a failure, but with the canceled message.
            case 6:
                if (st.activity != null) {
                    ((MainActivity) st.activity).setPackDownloadingVisible(false);
                    ((MainActivity) st.activity).resetPackDownloading();
                    MainActivity activity = (MainActivity) st.activity;
                    activity.showSnackbar(activity.getString(R.string.err_pack_download_canceled));
                } else st.packDownloadEnded = true;
                st.pendingPacks.remove(packName);
                return;
            case 7:
                // The confirmation is asked for only once per presenter.
                if (!st.cellularConfirmationShown && st.activity != null) {
                    MainActivity activity = (MainActivity) st.activity;
                    st.assetPackManager.showCellularDataConfirmation(activity);
                    // The flag is set only when the dialog was actually shown. With no activity
                    // attached, the next waiting update tries again.
                    st.cellularConfirmationShown = true;
                }
                return;
            case 8:
                // For not installed, there is no UI change and packDownloadEnded is not set; the
                // pack is only dropped from pendingPacks.
                st.pendingPacks.remove(packName);
                return;
            default:
                return;
        }
    }
}
