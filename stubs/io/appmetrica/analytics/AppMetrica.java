// Stand-in for the AppMetrica analytics SDK (io.appmetrica.analytics): there is no analytics
// server here, so activation and activity auto-tracking record nothing.
package io.appmetrica.analytics;

import android.app.Application;
import android.content.Context;

public final class AppMetrica {
    public static void activate(Context context, AppMetricaConfig config) {
    }

    public static void enableActivityAutoTracking(Application application) {
    }
}
