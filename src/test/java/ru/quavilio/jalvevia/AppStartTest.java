/*
 * Checks what App.onCreate leaves behind when Robolectric starts the application from the
 * manifest. It looks for App.instance, DialogHolder.instance, the background executor, and an
 * AppLog whose enabled flag follows the PREF_DEBUG_LOGGER preference. The second test checks that
 * a DebugLogger view shows only the lines logged while AppLog was enabled.
 */
package ru.quavilio.jalvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import androidx.work.AppLog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.jalvevia.ui.AppPrefs;
import app.jalvevia.ui.DialogHolder;
import io.github.japskiddin.debuglogger.ui.DebugLogger;

/** App.onCreate from the manifest: its singletons, and the log whose flag follows PREF_DEBUG_LOGGER. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void startsFromTheManifestAndTheLogFollowsThePref() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.instance);
        assertNotNull(DialogHolder.instance);
        assertNotNull(App.backgroundExecutor);

        for (boolean on : new boolean[]{true, false}) {
            app.getSharedPreferences("AppPrefs", 0).edit().putBoolean("PREF_DEBUG_LOGGER", on).commit();
            // Clearing the AppPrefs singleton makes the repeated onCreate read the value just
            // committed rather than an instance built earlier.
            AppPrefs.instance = null;
            app.onCreate();
            // Both values are tried, so the flag must follow the preference in each direction and
            // not just keep its first value.
            assertEquals(on, AppLog.get().enabled);
        }
    }

    @Test
    public void onlyLinesLoggedWhileOnReachTheLogView() {
        DebugLogger view = new DebugLogger(RuntimeEnvironment.getApplication(), null);
        AppLog.get().enabled = true;
        AppLog.get().log(1, "logged while on");
        AppLog.get().enabled = false;
        AppLog.get().log(1, "logged while off");
        // Idling lets any work the log posted to the main looper reach the view before its text is
        // read.
        screens.idle();

        String lines = view.getText().toString();
        assertTrue(lines, lines.contains("logged while on"));
        assertFalse(lines, lines.contains("logged while off"));
    }
}
