/*
 * Decodes catalogue-row backgrounds on a dedicated HandlerThread and posts each result back to the
 * main thread. queue is the shared record of which pack each row currently wants.
 */
package loaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import adapters.PackViewHolder;
import app.avatar.presenter.ScreenController;
import app.imaging.ImageUtils;
import ru.quavilio.jalvevia.model.ListPack;

/**
 * Loads the catalogue rows' background images on its own thread: message 0 carries the row,
 * pending its pack; the bitmap is set on the main thread if the row still shows that pack.
 */
public final class PackLoadHandler {
    /**
     * Concurrent because the worker thread reads it while the main thread reads and removes
     * entries.
     */
    public final Map<PackViewHolder, ListPack> queue = new ConcurrentHashMap<>();
    public final Handler handler;
    public ScreenController listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PackLoadHandler() {
        HandlerThread thread = new HandlerThread("PackLoadHandler");
        thread.start();
        handler = new Handler(thread.getLooper(), msg -> {
            PackViewHolder holder = (PackViewHolder) msg.obj;
            ListPack listPack = queue.get(holder);
            // No entry means the row is not waiting or was already served, so the message is
            // consumed with no work.
            if (listPack == null) return true;
            ImageView view = (ImageView) holder.views.c;
            Context context = view.getContext();
            // getIdentifier returns 0 when no drawable has that name. A null bitmap is then
            // posted, which clears the view.
            int id = context.getResources().getIdentifier(listPack.getPackBackground().getBgName(), "drawable", context.getPackageName());
            Bitmap bitmap = id == 0 ? null : ImageUtils.loadResourceBitmap(context, id, 256, 256);
            mainHandler.post(() -> {
                // An identity check: if the row was rebound to another pack during decoding, this
                // stale bitmap is dropped and the newer entry kept.
                if (queue.get(holder) == listPack) {
                    queue.remove(holder);
                    view.setImageBitmap(bitmap);
                }
            });
            return true;
        });
    }
}
