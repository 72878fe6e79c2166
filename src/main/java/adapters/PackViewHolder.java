/*
 * Fills one pack row and keeps its lock state in step with the asset pack manager. A full bind
 * sets the name and colors and refreshes the lock. It also stores the ListPack in the load
 * handler's queue under this holder and sends message 0 with the holder to the handler. A partial
 * bind reruns updateLockIcon only for "UPDATE_ITEM" payloads.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.internal.ads.ColorPickerOrPackRowBinding;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Collections;

import loaders.PackLoadHandler;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import app.avatar.presenter.ScreenController;
import ru.quavilio.jalvevia.model.ListPack;
import ru.quavilio.jalvevia.model.PackBackground;
import ru.quavilio.jalvevia.model.PackInfo;

public final class PackViewHolder extends RecyclerView.ViewHolder {
    public final ColorPickerOrPackRowBinding views;

    public PackViewHolder(ColorPickerOrPackRowBinding views) {
        super(views.root);
        this.views = views;
    }

    public final void bindPack(ListPack listPack, PackLoadHandler listener, ScreenController callback, List payloads, AssetPackManager packStore) {
        PackInfo pack = listPack.getPackInfo();
        PackBackground packBackground = listPack.getPackBackground();
        // Payloads other than "UPDATE_ITEM" are ignored, so a non-empty list that contains none of
        // them changes nothing.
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
            this.views.h.setBackgroundColor(packBackground.getBgColor());
            // The queue entry is keyed by this holder, and message 0 carries the holder itself to
            // the handler's target.
            listener.queue.put(this, listPack);
            listener.handler.obtainMessage(0, this).sendToTarget();
            int kind = this.views.kind;
            View root;
            switch (kind) {
                case 5:
                    root = this.views.root;
                    break;
                default:
                    root = this.views.root;
            }

            // A bundled pack (no pack name) or an installed asset pack opens; any other is locked.
            root.setOnClickListener(v -> callback.selectPack(pack, pack.getPackName() == null || packStore.getPackLocation(pack.getPackName()) != null));
        }

    }

    /**
     * For a named pack, a null location from getPackLocation means the pack is not installed. In
     * that case view g is shown and the pack's state is requested for that one pack name. An
     * installed pack, or one with no pack name, hides view g.
     */
    public final void updateLockIcon(PackInfo packInfo, AssetPackManager store) {
        if (packInfo.getPackName() != null) {
            AssetPackLocation location = store.getPackLocation(packInfo.getPackName());
            this.views.g.setVisibility(location == null ? View.VISIBLE : View.GONE);
            if (location == null) {
                store.getPackStates(Collections.singletonList(packInfo.getPackName()));
            }

        } else {
            this.views.g.setVisibility(View.GONE);
        }
    }
}
