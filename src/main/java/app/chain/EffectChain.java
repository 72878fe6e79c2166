/*
 * Keeps an ordered effect list together with the filter's type and premium flag, both fixed at
 * construction. Additions append, lookups return the first effect with a matching key, and removal
 * deletes that first match.
 */
package app.chain;

import java.util.ArrayList;

import app.model.FilterType;
import effect.Effect;

/**
 * A CPU filter: its effects run in order on the bitmap. RenderThread iterates effects while
 * holding the list's lock, so every change to the list takes the same lock.
 */
public final class EffectChain {
    public final ArrayList<Effect> effects = new ArrayList<>();
    public final FilterType type;
    public final boolean premium;

    public EffectChain(FilterType type, boolean premium) {
        this.type = type;
        this.premium = premium;
    }

    public void addEffect(Effect effect) {
        synchronized (effects) {
            effects.add(effect);
        }
    }

    /**
     * key must be non-null, since equals is called on it; a miss returns null.
     */
    public Effect findEffect(String key) {
        synchronized (effects) {
            for (Effect effect : effects) {
                if (key.equals(effect.key)) {
                    return effect;
                }
            }
            return null;
        }
    }

    public void removeEffect(String key) {
        synchronized (effects) {
            // findEffect re-enters the lock already held, which Java monitors allow; on a miss
            // nothing is removed unless the list holds a null.
            effects.remove(findEffect(key));
        }
    }
}
