/* Stand-in for Play Asset Delivery's AssetPackManagerFactory: one local AssetPackManager per process. */
package com.google.android.play.core.assetpacks;

import android.content.Context;

public final class AssetPackManagerFactory {
    private static AssetPackManager instance;

    private AssetPackManagerFactory() {
    }

    public static synchronized AssetPackManager getInstance(Context context) {
        if (instance == null) {
            instance = new AssetPackManager(context);
        }
        return instance;
    }
}
