/*
 * Picks the random source once, at class load. PooledRandom is used when the platform API level is
 * known and below 34. A null level or 34 and above selects ThreadLocalRandomProvider.
 */
package app.random;

import app.random2.ThreadLocalRandomProvider;

import platform.PlatformInfo;

public abstract class RandomProvider {
    public static final RandomHelper helper;

    static {
        BaseRandomProvider obj;
        helper = new RandomHelper();
        Integer num = PlatformInfo.apiVersion;
        if (num != null && num.intValue() < 34) {
            obj = new PooledRandom();
        } else {
            obj = new ThreadLocalRandomProvider();
        }
        implementation = obj;
    }

    public static final BaseRandomProvider implementation;
}
