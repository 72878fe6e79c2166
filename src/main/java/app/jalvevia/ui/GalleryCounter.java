package app.jalvevia.ui;

/**
 * In the singleton, nextId holds the stored gallery counter: the id the next item takes.
 */
public final class GalleryCounter {
    public static volatile GalleryCounter instance;
    public int nextId;

    // Leaves nextId at 0
    public GalleryCounter() {
    }

    /**
     * Get GalleryCounter instance; its nextId holds the stored gallery counter
     *
     * @return GalleryCounter
     */
    public static GalleryCounter getInstance() {
        GalleryCounter localInstance = instance;
        if (localInstance == null) {
            synchronized (GalleryCounter.class) {
                localInstance = instance;
                if (localInstance == null) {
                    localInstance = new GalleryCounter();
                    // The counter is read from prefs once, on first access, and defaults to 0.
                    // Later changes to the stored value are not seen here.
                    localInstance.nextId = AppPrefs.getInstance().prefs.getInt("PREF_ID_GALLERY_COUNTER", 0);
                    instance = localInstance;
                }
            }
        }
        return localInstance;
    }
}
