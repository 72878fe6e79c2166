/*
 * Holds the subscription screen's views in final fields set once by the constructor. buyButton
 * keeps its MenuButton type so its own methods need no cast, while the rest are plain Views.
 */
package views;

import android.view.View;

import ru.quavilio.jalvevia.customviews.MenuButton;

/** Views of the pro (subscription) screen. */
public final class ProLayoutBinding {
    public final View root;
    public final View oneTimeDescButton;
    public final MenuButton buyButton;
    public final View oneTimeButton;
    public final View weekButton;
    public final View yearButton;
    public final View yearDescButton;
    public final View closeButton;

    /**
     * Each stored argument lands in the field of the same name, and these fields never change
     * afterwards.
     */
    public ProLayoutBinding(View root, View oneTimeDescButton, MenuButton buyButton, View oneTimeButton,
                            View weekButton, View yearButton, View yearDescButton, View closeButton,
                            View oneTimePrice, View weekPrice, View yearPrice) {
        this.root = root;
        this.oneTimeDescButton = oneTimeDescButton;
        this.buyButton = buyButton;
        this.oneTimeButton = oneTimeButton;
        this.weekButton = weekButton;
        this.yearButton = yearButton;
        this.yearDescButton = yearDescButton;
        this.closeButton = closeButton;
    }
}
