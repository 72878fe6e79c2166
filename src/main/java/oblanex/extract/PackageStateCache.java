/*
 * Returns the app's version code, looking it up through the package manager and caching it in a
 * field guarded by the object's lock.
 */
package oblanex.extract;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import logging.Logger;

public final class PackageStateCache {

    public static final Logger LOGGER = new Logger("PackageStateCache", 4);

    public final Context context;
    /**
     * -1 marks the version as not yet known; a failed lookup leaves it at -1, so the next call
     * tries again.
     */
    public int cachedVersion = -1;

    public PackageStateCache(Context context) {
        this.context = context;
    }

    /**
     * Being synchronized keeps concurrent first calls from looking up and writing the field at the
     * same time.
     */
    public final synchronized int getVersionCode() {
        if (this.cachedVersion == -1) {
            try {
                // The PackageInfo comes from the package manager.
                String packageName = context.getPackageName();
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageInfo(packageName, 0);

                // Its version code is cached.
                @SuppressWarnings("deprecation")
                int cachedVersion = info.versionCode;
                this.cachedVersion = cachedVersion;
            } catch (PackageManager.NameNotFoundException e) {
                Logger logger = LOGGER;
                logger.error(
                        "The current version of the app could not be retrieved"
                );
            }
        }

        return cachedVersion;
    }
}
