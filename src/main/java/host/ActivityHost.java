/*
 * Narrows the activity to one call, addBanner, which receives the view to show.
 */
package host;

import android.view.View;

/**
 * The activity as the presenter sees it; MainActivity implements it.
 */
public interface ActivityHost {
    void addBanner(View adView);
}
