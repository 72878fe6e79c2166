/*
 * Drives MainActivity's pro and profile screens through the Screens rule and checks what is shown
 * and what ends up in AppPrefs. BillingClient.ownedPurchases is a static map from product type to
 * owned purchases. Tests fill it before start, and forget empties it after each test. pro reads
 * the PREF_PRO_ACTIVE preference, which the app sets when a restore at start finds a purchase.
 * purchase builds a Purchase from JSON with one product id, a token derived from that id and the
 * given acknowledgement.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.jalvevia.ui.AppPrefs;
import app.model.FilterType;
import app.theme.EditorConfig;
import ru.quavilio.jalvevia.customviews.ImageEditor;
import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.Screens;
import ru.quavilio.jalvevia.activity.MainActivity;

/** The pro and profile screens over the billing stand-in, which is unpaid unless the test gives it a purchase. */
@RunWith(RobolectricTestRunner.class)
public class ProScreenTest {
    private MainActivity activity;

    @Rule
    public final Screens screens = new Screens(Duration.ofMillis(200));

    @After
    public void forget() {
        // The map is static, so without clearing, a purchase put in by one test would make the
        // next test start as pro.
        BillingClient.ownedPurchases.clear();
    }

    private void start() {
        // The activity must exist before any tap or text lookup. Idling lets startup work,
        // including the purchase restore the later tests rely on, finish.
        activity = screens.start().get();
        screens.idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean pro() {
        return AppPrefs.getInstance().prefs.getBoolean("PREF_PRO_ACTIVE", false);
    }

    private static Purchase purchase(String sku, boolean acknowledged) throws JSONException {
        // Each product gets its own token because the token is built from the sku.
        return new Purchase("{\"productIds\":[\"" + sku + "\"],\"purchaseToken\":\"token-" + sku
                + "\",\"purchaseState\":1,\"acknowledged\":" + acknowledged + "}", "");
    }

    @Test
    public void proScreenShowsThePricesSelectsOneOptionAndLabelsBuy() {
        start();
        screens.tap(R.id.ivMenuSettings);
        screens.tap(R.id.tvSettingsProfile);
        assertEquals("1.99$", text(R.id.tvProWeekPrice));
        assertEquals("19.99$", text(R.id.tvProYearPrice));
        assertEquals("29.99$", text(R.id.tvProOneTimePrice));

        // The options are exclusive: selecting one clears the others. The buy button's label
        // follows the kind of option, subscribe for the weekly plan and buy for the one-time
        // product.
        screens.tap(R.id.btnProWeek);
        assertTrue(activity.findViewById(R.id.btnProWeek).isSelected());
        assertFalse(activity.findViewById(R.id.btnProYear).isSelected());
        assertFalse(activity.findViewById(R.id.btnProOneTime).isSelected());
        assertTrue(Screens.showsText(activity.findViewById(R.id.btnProBuy), activity.getString(R.string.subscribe_now)));

        screens.tap(R.id.btnProOneTime);
        assertFalse(activity.findViewById(R.id.btnProWeek).isSelected());
        assertTrue(activity.findViewById(R.id.btnProOneTime).isSelected());
        assertTrue(Screens.showsText(activity.findViewById(R.id.btnProBuy), activity.getString(R.string.buy_now)));
    }

    @Test
    public void buyOfAProductTheStoreDoesNotKnowLeavesTheAppUnpaid() {
        start();
        screens.tap(R.id.ivMenuSettings);
        screens.tap(R.id.tvSettingsProfile);
        // After the yearly option is bought, no purchase completes, so the preference stays false
        // and the pro screen stays visible.
        screens.tap(R.id.btnProYear);
        screens.tap(R.id.btnProBuy);
        assertFalse(pro());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.includePro).getVisibility());
    }

    @Test
    public void restoreWithAPurchaseMakesTheAppProAndAcknowledgesIt() throws JSONException {
        Purchase yearly = purchase("sub_unlimited_yearly", false);
        List<Purchase> subs = new ArrayList<>();
        subs.add(yearly);
        // The purchase must be owned before start, because the restore runs while the activity
        // starts.
        BillingClient.ownedPurchases.put(BillingClient.ProductType.SUBS, subs);
        start();

        assertTrue(pro());
        // The restore acknowledges an unacknowledged purchase, and the assertion sees that on the
        // same Purchase object the test put in the map.
        assertTrue(yearly.isAcknowledged());
        // A pro user gets no ads: the presenter holds none and the ad container has no children.
        assertNull(activity.presenter.ads);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ad_container)).getChildCount());

        screens.tap(R.id.ivMenuSettings);
        assertEquals(activity.getString(R.string.profile), text(R.id.tvSettingsProfile));
        screens.tap(R.id.tvSettingsProfile);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.includeProfile).getVisibility());

        // A premium filter is applied instead of opening the pro screen.
        ImageEditor editor = (ImageEditor) activity.binding.imageEditor;
        // The editor layout is set on the presenter and applied directly rather than navigated to.
        // A blank 200x100 bitmap then gives the filter menu an image to work on.
        activity.presenter.currentView = EditorConfig.editorLayout;
        activity.applyLayoutInfo(EditorConfig.editorLayout);
        activity.setEditorBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        screens.idle();
        screens.tap(editor.views.ivEditorMenuFilter);
        RecyclerView filters = editor.views.imageEditorFilter.binding.rvFilters;
        // The position comes from the adapter's own list, so the test does not depend on filter
        // order. Scrolling and idling first make a view holder exist for that position.
        int position = editor.views.imageEditorFilter.adapter.filters.indexOf(FilterType.GRAY_CARTOON);
        filters.scrollToPosition(position);
        screens.idle();
        screens.tap(filters.findViewHolderForAdapterPosition(position).itemView);
        screens.tap(editor.views.ivEditorDone);
        // Still being on the editor layout after done shows the premium filter was applied without
        // switching to the pro screen.
        assertEquals(EditorConfig.editorLayout, activity.presenter.currentView);
    }

    @Test
    public void restoreWithoutAPurchaseKeepsTheAppUnpaid() {
        // The stored sku has no matching owned purchase, so the restore at start must clear it.
        AppPrefs.getInstance().putString2("PREF_BOUGHT_SKU", "sub_unlimited_yearly");
        start();
        assertFalse(pro());
        assertEquals("", AppPrefs.getInstance().prefs.getString("PREF_BOUGHT_SKU", ""));
        // Without pro, the settings entry offers subscribing instead of the profile.
        assertEquals(activity.getString(R.string.setting_subscribe), text(R.id.tvSettingsProfile));
    }

    @Test
    public void profileLinksStartWhatTheySay() throws JSONException {
        List<Purchase> subs = new ArrayList<>();
        // An already acknowledged weekly subscription makes the app pro, so the entry opens the
        // profile screen.
        subs.add(purchase("sub_unlimited_weekly", true));
        BillingClient.ownedPurchases.put(BillingClient.ProductType.SUBS, subs);
        start();
        screens.tap(R.id.ivMenuSettings);
        screens.tap(R.id.tvSettingsProfile);

        screens.tap(R.id.btnProfileSubManage);
        // The manage button starts a view intent whose data is the store's subscription page.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/account/subscriptions", intent.getDataString());

        // The cancel-subscription dialog's "continue" buys the one-time product, which the store doesn't know.
        screens.tap(R.id.btnProfileOneTime);
        // The dialog must close after continue even though the purchase it starts does not
        // complete.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sub_continue));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
