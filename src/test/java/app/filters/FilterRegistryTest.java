/*
 * Checks the FilterRegistry singleton's catalogue. It must hold exactly one entry per FilterType,
 * and the expected class of each entry depends on where the type's ordinal falls. Types up to
 * OIL_PAINT are BaseFilter presets and types up to AUDREY are non-empty EffectChain objects. The
 * rest are TextureFilterItem, GlowFilterItem or AdjustFilter. Each engine exposes its premium flag
 * under a different member, and every flag must agree with the premium list.
 */
package app.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.base.FilterEffect;
import app.chain.EffectChain;
import app.filter.AdjustFilter;
import app.filter2.BaseFilter;
import app.glow.GlowFilterItem;
import app.model.FilterType;
import app.texture.TextureFilterItem;

/** App.onCreate builds the catalogue: every type has one filter of its engine and premium flag. */
@RunWith(RobolectricTestRunner.class)
public class FilterRegistryTest {

    @Test
    public void everyTypeMapsToAFilterOfItsEngineWithItsPremiumFlag() {
        // These are the types expected to be premium; every type left out must report false.
        List<FilterType> premium = Arrays.asList(FilterType.GRAY_CARTOON, FilterType.OIL_PAINT,
                FilterType.STRUCK, FilterType.BLUE_MESS, FilterType.ADELE, FilterType.AUDREY,
                FilterType.COLORBRIGHT, FilterType.ELEGANT, FilterType.FELTPEN, FilterType.OUTLINE, FilterType.PRINT,
                FilterType.WAVE, FilterType.CMARKER, FilterType.LUCID, FilterType.CIRCUIT);
        FilterRegistry registry = FilterRegistry.getInstance();
        assertEquals(FilterType.values().length, registry.filtersByType.size());
        for (FilterType type : FilterType.values()) {
            Object filter = registry.filtersByType.get(type);
            boolean isPremium;
            // The branches depend on FilterType's declaration order, with ranges ending at
            // OIL_PAINT and AUDREY. Reordering the enum changes which engine a type is checked
            // against.
            if (type.ordinal() <= FilterType.OIL_PAINT.ordinal()) {
                assertEquals(type, ((BaseFilter) filter).type);
                // For BaseFilter the premium flag is read from enabled.
                isPremium = ((BaseFilter) filter).enabled;
            } else if (type.ordinal() <= FilterType.AUDREY.ordinal()) {
                assertEquals(type, ((EffectChain) filter).type);
                assertTrue(!((EffectChain) filter).effects.isEmpty());
                isPremium = ((EffectChain) filter).premium;
            } else {
                Class<?> engine = type == FilterType.WAVE || type == FilterType.CMARKER ? TextureFilterItem.class
                        : type == FilterType.LUCID || type == FilterType.CIRCUIT ? GlowFilterItem.class : AdjustFilter.class;
                assertEquals(engine, filter.getClass());
                assertEquals(type, ((FilterEffect) filter).getType());
                // For the remaining engines isAdjustable carries the premium flag.
                isPremium = ((FilterEffect) filter).isAdjustable();
            }
            // The type's name is the failure message, so a mismatch reports which type broke.
            assertEquals(type.name(), premium.contains(type), isPremium);
        }
    }
}
