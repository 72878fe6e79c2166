/*
 * Supplies a Random taken from an IndexedThreadLocal pool. The pooled object goes through a
 * not-null helper and is then cast to Random.
 */
package app.random;

import java.util.Random;

import concurrent.IndexedThreadLocal;

import app.imaging.ImageUtils;

public final class PooledRandom extends BaseRandomProvider {

    public final IndexedThreadLocal randomPool = new IndexedThreadLocal(9);

    @Override
    public final Random getRandom() {
        Object obj = this.randomPool.get();
        ImageUtils.checkNotNullMessageSuffix(obj, "get(...)");
        return (Random) obj;
    }
}
