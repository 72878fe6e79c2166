/*
 * Feeds a RecyclerView with a fixed list of filter types that starts with a null entry, and hands
 * each row to a FilterItemHolder. On every bind the holder gets the filter at that position, the
 * shared listener, the current selectedIndex and any payloads. When a row is recycled, its pending
 * task is flagged cancelled and the reference is dropped, so a reused holder starts with no task.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.model.FilterType;

import util.ViewUtils;


import java.util.ArrayList;
import java.util.List;

import holders.OwnerRef;

import panels.PanelBinding;

import ru.quavilio.jalvevia.R;

public final class FilterAdapter extends RecyclerView.Adapter<FilterItemHolder> {

    /**
     * Adapter positions index this list directly. Position 0 is null and positions 1 to 32 are the
     * filter types in the order added below, so getItemCount returns 33.
     */
    public final ArrayList<FilterType> filters;
    public final OwnerRef listener;
    /**
     * Starts at 0, which is the null first entry. A row reads this value only when it is bound, so
     * after changing it the affected rows must be rebound before they show the new selection.
     */
    public int selectedIndex = 0;

    public FilterAdapter(OwnerRef onFilterListener) {
        filters = new ArrayList<>();
        
        // The first entry is null
        filters.add(null);
        
        // The order of these calls is the on-screen order. Inserting or removing an entry shifts
        // every later position, and with it the row that selectedIndex points at.
        filters.add(FilterType.CARTOON);
        filters.add(FilterType.GRAY_CARTOON);
        filters.add(FilterType.COLOR_SKETCH);
        filters.add(FilterType.COLORBRIGHT);
        filters.add(FilterType.BOOK);
        filters.add(FilterType.WAVE);
        filters.add(FilterType.COLOR_CARTOON);
        filters.add(FilterType.CIRCUIT);
        filters.add(FilterType.PIXEL_ART);
        filters.add(FilterType.OUTLINE);
        filters.add(FilterType.PENCIL_SKETCH);
        filters.add(FilterType.OIL_PAINT);
        filters.add(FilterType.AMAZON);
        filters.add(FilterType.LUCID);
        filters.add(FilterType.MARS);
        filters.add(FilterType.FELTPEN);
        filters.add(FilterType.RISE);
        filters.add(FilterType.CMARKER);
        filters.add(FilterType.STARLIT);
        filters.add(FilterType.PRINT);
        filters.add(FilterType.LIME);
        filters.add(FilterType.STRUCK);
        filters.add(FilterType.CLARENDON);
        filters.add(FilterType.HAAN);
        filters.add(FilterType.BLUE_MESS);
        filters.add(FilterType.OLD_MAN);
        filters.add(FilterType.METROPOLIS);
        filters.add(FilterType.ADELE);
        filters.add(FilterType.CRUZ);
        filters.add(FilterType.WHISPER);
        filters.add(FilterType.AUDREY);
        filters.add(FilterType.ELEGANT);
        
        listener = onFilterListener;
    }

    @Override
    public FilterItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the holder's view itself.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_filter_item, parent, false);
        ConstraintLayout layout = (ConstraintLayout) root;
        // childId always holds the ID being looked up at that moment, so the exception below names
        // the view that was missing. For example, if ivSubIcon is absent, childId is
        // R.id.ivSubIcon when the throw is reached.
        int childId = R.id.ivFilterImage;
        ImageView ivFilterImage = (ImageView) ViewUtils.findChildViewById(R.id.ivFilterImage, root);
        if (ivFilterImage != null) {
            childId = R.id.ivSubIcon;
            ImageView ivSubIcon = (ImageView) ViewUtils.findChildViewById(R.id.ivSubIcon, root);
            if (ivSubIcon != null) {
                childId = R.id.tvFilterName;
                TextView tvFilterName = (TextView) ViewUtils.findChildViewById(R.id.tvFilterName, root);
                if (tvFilterName != null) {
                    PanelBinding binding = new PanelBinding(layout, layout, ivFilterImage, ivSubIcon, tvFilterName, 10);
                    return new FilterItemHolder(binding);
                }
            }
        }
        // Reached only when one of the three required views is absent from the inflated layout.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(childId)));
    }

    @Override
    public void onBindViewHolder(FilterItemHolder holder, int position) {
        // For position 0 this is null, so the first row is bound with a null filter type.
        FilterType filterType = filters.get(position);
        // This path passes null as the payloads. The overload below passes the list RecyclerView
        // supplies.
        holder.bind(filterType, listener, selectedIndex, null);
    }

    @Override
    public void onBindViewHolder(FilterItemHolder holder, int position, List payloads) {
        // Because this payload form is overridden, RecyclerView's own binds come here rather than
        // to the two-argument form. The list is empty for a full rebind.
        FilterType filterType = filters.get(position);
        holder.bind(filterType, listener, selectedIndex, payloads);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public void onViewRecycled(FilterItemHolder holder) {
        // Setting the flag is the only signal to the running task. Clearing the reference keeps
        // the next bind from seeing a stale task.
        if (holder.task != null) {
            holder.task.cancelled = true;
            holder.task = null;
        }
    }
}
