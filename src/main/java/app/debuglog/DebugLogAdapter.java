/*
 * Feeds the public logs list into a RecyclerView. Each row is inflated from rv_debug_log_item as a
 * single TextView, wrapped in an ItemBinding and a DebugLogViewHolder, and bound to its entry's
 * toString text. The item count is read live from logs, so callers change the list directly; the
 * adapter itself never signals changes.
 */
package app.debuglog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.quavilio.jalvevia.R;

import app.binding.ItemBinding;
import app.logging.LogEntry;
import app.recycler.ItemAdapter;
import app.recycler.ItemHolder;

import app.imaging.ImageUtils;

public final class DebugLogAdapter extends ItemAdapter {
    /**
     * Raw list: onBindViewHolder casts each element to LogEntry, so any other type added here
     * fails with ClassCastException at bind time.
     */
    public final ArrayList logs = new ArrayList();

    @Override
    public final ItemHolder onCreateViewHolder(RecyclerView parent) {
        ImageUtils.checkParameterNotNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_debug_log_item, parent, false);
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        TextView textView = (TextView) view;
        ItemBinding binding = new ItemBinding(textView, textView);
        return new DebugLogViewHolder(binding);
    }

    @Override
    public final void onBindViewHolder(ItemHolder holder, int position) {
        DebugLogViewHolder viewHolder = (DebugLogViewHolder) holder;
        LogEntry logEntry = (LogEntry) this.logs.get(position);
        ImageUtils.checkParameterNotNull(logEntry, "log");
        ((TextView) viewHolder.binding.text).setText(logEntry.toString());
    }

    @Override
    public final int getItemCount() {
        return this.logs.size();
    }
}
