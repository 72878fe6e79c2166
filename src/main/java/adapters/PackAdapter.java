/*
 * Lists packs in a RecyclerView, pairing each PackInfo from the shared pack list with one of six
 * backgrounds in rotation. Each row is inflated from recycler_pack_info, and every required child
 * view is looked up in turn; the first one missing stops creation with an exception.
 * PackViewHolder.bindPack then fills the row using the adapter's load handler, screen controller
 * and asset pack manager. The payload overload forwards change payloads, so a row can refresh only
 * its lock state.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.ColorPickerOrPackRowBinding;

import app.torrario.FontItemBinding;

import java.util.ArrayList;
import java.util.List;

import loaders.PackLoadHandler;
import com.google.android.play.core.assetpacks.AssetPackManager;
import app.avatar.presenter.ScreenController;
import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.model.ListPack;
import ru.quavilio.jalvevia.model.PackBackground;
import ru.quavilio.jalvevia.model.PackInfo;
import app.theme.EditorConfig;
import util.ViewUtils;

public final class PackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This class adds to the list only in the constructor, and adapter positions map directly to
     * its ListPack entries.
     */
    public final ArrayList packs = new ArrayList();
    public final AssetPackManager packStore;
    public final PackLoadHandler listener;
    public final ScreenController callback;

    public PackAdapter(PackLoadHandler listener, AssetPackManager packStore, ScreenController callback) {
        this.packStore = packStore;
        this.listener = listener;
        this.callback = callback;
        // Rotating background index. For example, the pack at list position 7 gets index 1 and
        // therefore packBackground2, because position 6 wrapped the index back to 0.
        int index = 0;

        for (PackInfo item : FontItemBinding.getInstance().packs) {
            PackBackground background = null;
            // Index 0 has no case of its own and falls into default, which gives packBackground1.
            switch (index) {
                case 1:
                    background = EditorConfig.packBackground2;
                    break;
                case 2:
                    background = EditorConfig.packBackground3;
                    break;
                case 3:
                    background = EditorConfig.packBackground4;
                    break;
                case 4:
                    background = EditorConfig.packBackground5;
                    break;
                case 5:
                    background = EditorConfig.packBackground6;
                    break;
                default:
                    background = EditorConfig.packBackground1;
            }

            this.packs.add(new ListPack(item, background));
            // The six pack backgrounds repeat in order.
            ++index;
            if (index >= 6) {
                index = 0;
            }
        }

    }

    @Override
    public final int getItemCount() {
        return this.packs.size();
    }

    /**
     * A full bind passes null payloads, which bindPack treats as a complete rebind.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PackViewHolder) holder).bindPack((ListPack) this.packs.get(position), this.listener, this.callback, null, this.packStore);
    }

    /**
     * RecyclerView calls this overload with payloads collected from change notifications. An empty
     * list means a full bind, which bindPack handles the same way as null.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        ((PackViewHolder) holder).bindPack((ListPack) this.packs.get(position), this.listener, this.callback, payloads, this.packStore);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.recycler_pack_info, parent, false);
        // missingId always holds the id about to be looked up, so the exception below names the
        // first child view that was not found.
        int missingId = R.id.ivPackInfoBackground;
        ImageView background = (ImageView) ViewUtils.findChildViewById(R.id.ivPackInfoBackground, view);
        if (background != null) {
            missingId = R.id.ivPackInfoBook;
            ImageView book = (ImageView) ViewUtils.findChildViewById(R.id.ivPackInfoBook, view);
            if (book != null) {
                missingId = R.id.ivPackInfoBookShadow;
                ImageView bookShadow = (ImageView) ViewUtils.findChildViewById(R.id.ivPackInfoBookShadow, view);
                if (bookShadow != null) {
                    missingId = R.id.ivPackInfoIcon;
                    ImageView icon = (ImageView) ViewUtils.findChildViewById(R.id.ivPackInfoIcon, view);
                    if (icon != null) {
                        missingId = R.id.ivPackInfoLock;
                        ImageView lock = (ImageView) ViewUtils.findChildViewById(R.id.ivPackInfoLock, view);
                        if (lock != null) {
                            missingId = R.id.packInfoBackground;
                            View backgroundView = ViewUtils.findChildViewById(R.id.packInfoBackground, view);
                            if (backgroundView != null) {
                                missingId = R.id.packInfoDataLay;
                                LinearLayout dataLayout = (LinearLayout) ViewUtils.findChildViewById(R.id.packInfoDataLay, view);
                                if (dataLayout != null) {
                                    // The root ConstraintLayout is passed twice to the binding,
                                    // once as the root and once in another slot.
                                    ConstraintLayout root = (ConstraintLayout) view;
                                    missingId = R.id.tvPackInfoName;
                                    TextView name = (TextView) ViewUtils.findChildViewById(R.id.tvPackInfoName, view);
                                    if (name != null) {
                                        ColorPickerOrPackRowBinding binding = new ColorPickerOrPackRowBinding(root, background, book, bookShadow, icon, lock, backgroundView, dataLayout, root, name, 6);
                                        return new PackViewHolder(binding);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when one of the lookups returned null; the message carries that view's
        // resource name.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }
}
