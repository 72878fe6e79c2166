/*
 * Maps each TextFontItem given to apply to its name; an object of any other type throws
 * ClassCastException.
 */
package adapters;

import java.util.function.Function;

import ru.quavilio.jalvevia.model.TextFontItem;

public final class FontNameMapper implements Function {
    @Override
    public final Object apply(Object item) {
        return ((TextFontItem) item).getName();
    }
}
