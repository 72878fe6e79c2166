/*
 * Supplies the calling thread's ThreadLocalRandom as the provider's Random, after a non-null
 * check.
 */
package app.random2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import app.imaging.ImageUtils;

import app.random.BaseRandomProvider;

public final class ThreadLocalRandomProvider extends BaseRandomProvider {

	@Override
	public Random getRandom() {
		ThreadLocalRandom t = ThreadLocalRandom.current();
		ImageUtils.checkNotNullMessageSuffix(t, "current(...)");
		return t;
	}
}
