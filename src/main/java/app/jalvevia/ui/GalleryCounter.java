package app.jalvevia.ui;

import com.google.android.gms.internal.ads.b1_2;
import com.google.android.gms.internal.ads.h4_2;
import com.google.android.gms.internal.ads.hk1;
import com.google.android.gms.internal.ads.j0_2;
import com.google.android.gms.internal.ads.j1_2;
import com.google.android.gms.internal.ads.kk1;
import com.google.android.gms.internal.ads.ku0;
import com.google.android.gms.internal.ads.lt1;
import com.google.android.gms.internal.ads.n1_2;
import com.google.android.gms.internal.ads.o4_2;
import com.google.android.gms.internal.ads.p1_2;
import com.google.android.gms.internal.ads.u0_2;
import com.google.android.gms.internal.ads.w0_2;
import com.google.android.gms.internal.ads.x0_2;

/**
 * type picks the behaviour of the interface methods. In the singleton it holds the stored gallery
 * counter instead.
 */
public final class GalleryCounter implements j0_2, x0_2, n1_2, h4_2, o4_2, hk1, kk1, ku0 {
    public static GalleryCounter instance;
    public int type;

    // Leaves type at 0
    public GalleryCounter(int i, int j) {
    }

    /**
     * Only type 1 supports f, g and l. Every other type throws UnsupportedOperationException
     * there.
     */
    public GalleryCounter(int i) {
        this.type = i;
    }

    /**
     * type 4; the Object constructor gives type 5, ignoring its argument.
     */
    public GalleryCounter() {
        this.type = 4;
    }

    public GalleryCounter(Object object) {
        this.type = 5;
    }

    /**
     * Each branch only casts, so an argument that is not an lt1 throws ClassCastException. null
     * passes.
     */
    @Override
    public void zza(Object object) {
        switch (this.type) {
            case 0: {
                lt1 value = (lt1) object;
                return;
            }
            case 1: {
                lt1 value = (lt1) object;
                return;
            }
            default: {
                lt1 value = (lt1) object;
                return;
            }
        }
    }

    /**
     * Get GalleryCounter instance; its type holds the stored gallery counter
     *
     * @return GalleryCounter
     */
    public static GalleryCounter getInstance() {
        GalleryCounter localInstance = instance;
        if (localInstance == null) {
            synchronized (GalleryCounter.class) {
                localInstance = instance;
                if (localInstance == null) {
                    localInstance = new GalleryCounter(0, 0);
                    // The counter is read from prefs once, on first access, and defaults to 0.
                    // Later changes to the stored value are not seen here.
                    localInstance.type = AppPrefs.getInstance().prefs.getInt("PREF_ID_GALLERY_COUNTER", 0);
                    instance = localInstance;
                }
            }
        }
        return localInstance;
    }

    @Override
    public void f() {
        switch (this.type) {
            case 1:
                return;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public p1_2 g(int n, int n2) {
        switch (this.type) {
            case 1:
                return new u0_2();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public void l(j1_2 j1_2) {
        switch (this.type) {
            case 1:
                return;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public j1_2 zze() {
        return new b1_2(-9223372036854775807L, 0L);
    }

    @Override
    public void a(long l) {
    }

    @Override
    public long b(w0_2 w0_2) {
        // Always -1, whatever the argument.
        return -1L;
    }

    @Override
    public long c(long l) {
        // Returns its argument unchanged.
        return l;
    }
}
