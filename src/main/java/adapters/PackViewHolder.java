package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.internal.ads.sv;

import j1.f1_2;

import java.util.List;
import java.util.concurrent.Executor;

import jobs.PackDownloadTask;
import loaders.PackLoadHandler;
import oblanex.extract.PackStatus;
import oblanex.extract.PackStore;
import app.avatar.presenter.ScreenController;
import ru.quavilio.jalvevia.model.ListPack;
import ru.quavilio.jalvevia.model.PackBackground;
import ru.quavilio.jalvevia.model.PackInfo;
import tasks.TaskCompletion;

/**
 * Holder for one pack row in the pack list.
 */
public final class PackViewHolder extends f1_2 {
    public static final int NO_POSITION;
    public final sv views;

    static {
        NO_POSITION = 0;
    }

    public PackViewHolder(sv views) {
        super((ConstraintLayout) views.b);
        this.views = views;
    }

    /**
     * A null or empty payload list means a full bind. A non-empty list refreshes only the lock,
     * and payloads other than "UPDATE_ITEM" change nothing.
     */
    public final void bindPack(ListPack listPack, PackLoadHandler listener, ScreenController callback, List payloads, PackStore packStore) {
        PackInfo pack = listPack.getPackInfo();
        PackBackground packBackground = listPack.getPackBackground();
        if (payloads != null && !payloads.isEmpty()) {
            // A partial rebind only refreshes the lock icon.
            for (Object payload : payloads) {
                if ("UPDATE_ITEM".equals(payload)) {
                    this.updateLockIcon(pack, packStore);
                }
            }
        } else {
            this.updateLockIcon(pack, packStore);
            ((TextView) this.views.k).setText(pack.getName());
            ((TextView) this.views.k).setTextColor(packBackground.getTextColor());
            ((View) this.views.h).setBackgroundColor(packBackground.getBgColor());
            // The holder is registered with its pack before the message is sent, so the entry
            // exists when the message is handled.
            listener.pending.put(this, listPack);
            listener.handler.obtainMessage(0, this).sendToTarget();
            int kind = this.views.a;
            View root;
            // Both branches use the same root, so every layout kind gets the same click target.
            switch (kind) {
                case 5:
                    root = (ConstraintLayout) this.views.b;
                    break;
                default:
                    root = (ConstraintLayout) this.views.b;
            }

            root.setOnClickListener(new ColorConfirmListener(pack, packStore, callback, 1));
        }

    }

    /**
     * The lock is shown while the store has no status for the pack name, and a request for that
     * pack is then started. A rebind that still finds no status starts another request. With no
     * pack name the lock is hidden.
     */
    public final void updateLockIcon(PackInfo packInfo, PackStore store) {
        if (packInfo.getPackName() != null) {
            PackStatus successful = ((com.google.android.play.core.oblanex.a_2) store).b(packInfo.getPackName());
            ((ImageView) this.views.g).setVisibility(successful == null ? View.VISIBLE : View.GONE);
            if (successful == null) {
                com.google.android.play.core.oblanex.a_2 oblaNexClient = (com.google.android.play.core.oblanex.a_2) store;
                String packName = packInfo.getPackName();
                TaskCompletion completion = new TaskCompletion();
                ((Executor) oblaNexClient.k.a()).execute(new PackDownloadTask(oblaNexClient, packName, completion, 13, 0));
            }

        } else {
            ((ImageView) this.views.g).setVisibility(View.GONE);
        }
    }
}
