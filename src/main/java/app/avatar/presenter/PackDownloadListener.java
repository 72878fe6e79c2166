package app.avatar.presenter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import callbacks.ResultListener;

import com.google.android.play.core.assetpacks.bn;

import app.torrario.FontItemBinding;

import java.util.List;

import listeners.StateUpdateListener;

import lists.PackListAdapter;

import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.activity.MainActivity;
import ru.quavilio.jalvevia.model.PackInfo;

import tasks.MainExecutors;
import tasks.PendingTask;

public final class PackDownloadListener implements StateUpdateListener {
    public final AvatarEditorPresenter state;

    public PackDownloadListener(AvatarEditorPresenter state) {
        this.state = state;
    }

    /**
     * Handles pack state updates. Every finishing state removes the pack from pendingPacks so it
     * is no longer tracked. When no activity is attached, loaded is set instead of updating the
     * UI.
     */
    public final void onPackStateUpdate(bn info) {
        int status = info.b;
        AvatarEditorPresenter st = state;
        String packName = info.a;

        switch (status) {
            case 0:
                if (st.activity != null) {
                    ((MainActivity) st.activity).setPackDownloadingVisible(false);
                    ((MainActivity) st.activity).resetPackDownloading();
                    MainActivity activity = (MainActivity) st.activity;
                    activity.showSnackbar(activity.getString(R.string.err_pack_download_failed));
                } else st.loaded = true;
                st.pendingPacks.remove(packName);
                return;
            case 4:
                if (st.activity != null) {
                    ((MainActivity) st.activity).setPackDownloadingVisible(false);
                    ((MainActivity) st.activity).resetPackDownloading();
                    MainActivity activity = (MainActivity) st.activity;
                    activity.showSnackbar(activity.getString(R.string.pack_downloaded));
                } else st.loaded = true;
                st.pendingPacks.remove(packName);
                PackListAdapter adapter = st.previewManager;
                List<PackInfo> packs = (List<PackInfo>) FontItemBinding.getInstance().packs;
                // Only the first pack with this name is refreshed. The "UPDATE_ITEM" payload lets
                // the adapter rebind just that row.
                for (int idx = 0; idx < packs.size(); idx++) {
                    PackInfo pack = packs.get(idx);
                    if (pack.getPackName() != null && pack.getPackName().equals(packName)) {
                        adapter.observer.notifyItemChanged(idx, "UPDATE_ITEM");
                        break;
                    }
                }
                return;
            case 2: {
                // Multiplying by 100 as a long before dividing keeps the precision. For example,
                // 25 of 200 bytes gives 12%.
                int progress = (int) (info.d * 100L / info.e);
                String progressText = progress + "%";
                if (st.activity != null) {
                    MainActivity activity = (MainActivity) st.activity;
                    // Updates can arrive while the panel is hidden, so it is shown again on each
                    // one.
                    if (activity.packDownloadingBinding.getRoot().getVisibility() == View.GONE) {
                        activity.packDownloadingBinding.getRoot().setVisibility(View.VISIBLE);
                    }
                    ((ProgressBar) activity.packDownloadingBinding.progressBar).setProgress(progress);
                    ((TextView) activity.packDownloadingBinding.tvProgress).setText(progressText);
                    ((TextView) activity.packDownloadingBinding.tvPackName).setText(packName);
                }
                return;
            }
            case 3: {
                // This state already carries a percentage, so it is used as is.
                int installProgress = info.f_3;
                String installText = installProgress + "%";
                if (st.activity != null) {
                    MainActivity activity = (MainActivity) st.activity;
                    if (activity.packDownloadingBinding.getRoot().getVisibility() == View.GONE) {
                        activity.packDownloadingBinding.getRoot().setVisibility(View.VISIBLE);
                    }
                    ((TextView) activity.packDownloadingBinding.tvTitle).setText(R.string.installing_pack);
                    ((ProgressBar) activity.packDownloadingBinding.progressBar).setProgress(installProgress);
                    ((TextView) activity.packDownloadingBinding.tvProgress).setText(installText);
                }
                return;
            }
            case 5:
                if (st.activity != null) {
                    ((MainActivity) st.activity).setPackDownloadingVisible(false);
                    ((MainActivity) st.activity).resetPackDownloading();
                    MainActivity activity = (MainActivity) st.activity;
                    activity.showSnackbar(activity.getString(R.string.err_pack_download_failed));
                } else st.loaded = true;
                st.pendingPacks.remove(packName);
                return;
            case 6:
                if (st.activity != null) {
                    ((MainActivity) st.activity).setPackDownloadingVisible(false);
                    ((MainActivity) st.activity).resetPackDownloading();
                    MainActivity activity = (MainActivity) st.activity;
                    activity.showSnackbar(activity.getString(R.string.err_pack_download_canceled));
                } else st.loaded = true;
                st.pendingPacks.remove(packName);
                return;
            case 7:
                // adShown ensures the request and its listener are made only once per presenter.
                if (!st.adShown && st.activity != null) {
                    MainActivity activity = (MainActivity) st.activity;
                    PendingTask task = ((com.google.android.play.core.assetpacks.a_2) st.assetPackManager).d(activity);
                    ResultListener listener = new ResultListener(21);
                    task.addListener(MainExecutors.mainThread, listener);
                    st.adShown = true;
                }
                return;
            case 8:
                // This state only stops tracking the pack, without any UI change.
                st.pendingPacks.remove(packName);
                return;
            default:
                return;
        }
    }
}
