/*
 * A JUnit rule shared by the MainActivity tests: before and after each test it clears static
 * singletons, and in between it starts the activity, drains the Robolectric main looper, polls for
 * results from other threads and taps views. start or restart must be called before tap(int),
 * openEditor, applyEditor or list, because they all read the stored controller. Every tap and
 * editor open ends in idle, so posted work has run before the test asserts. await repeats sleep
 * and idle until background results arrive.
 */
package ru.quavilio.jalvevia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import app.jalvevia.ui.AppPrefs;
import app.theme.EditorConfig;
import app.torrario.FontItemBinding;
import ru.quavilio.jalvevia.activity.MainActivity;
import ru.quavilio.jalvevia.customviews.ImageEditor;

/** What the tests through MainActivity share: its start, the main looper, background work and taps. */
public class Screens extends ExternalResource {
    /**
     * Set once per rule; idle reads it to choose between idle and idleFor.
     */
    private final Duration frame;
    /**
     * Set by start. Until then it is null, so tap(int), openEditor, applyEditor and list throw a
     * NullPointerException if called first.
     */
    private ActivityController<MainActivity> controller;

    /** Each idle runs what is due now. */
    public Screens() {
        this(Duration.ZERO);
    }

    /** Each idle also moves the clock on by this frame, so posted delays and animations run. */
    public Screens(Duration frame) {
        this.frame = frame;
    }

    @Override
    protected void before() {
        // Clearing before each test means the test starts without singletons left by an earlier
        // test in the same JVM.
        forget();
    }

    @Override
    protected void after() {
        // Clearing again afterwards keeps the next test from starting with this test's instances.
        forget();
    }

    /** Robolectric builds a new App and cache folder for each test, but static fields outlive them. */
    public void forget() {
        AppPrefs.instance = null;
        FontItemBinding.instance = null;
        // FileProvider keeps its per-authority path setup in this static map. A fresh map makes
        // that setup be built again against this test's folders.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    public ActivityController<MainActivity> start() {
        // setup runs create, start, post-create, resume and visible, so the activity's views exist
        // and are attached on return.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller;
    }

    /** A new start of the app, with the statics of the last one forgotten. */
    public ActivityController<MainActivity> restart() {
        // forget comes first so the new activity builds its singletons again from what was written
        // to storage. Tests rely on this to show that state outlives a restart.
        forget();
        return start();
    }

    public void idle() {
        // idle runs every task due at the current clock. idleFor also moves the clock on by frame,
        // so delayed tasks falling inside it run too.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        if (frame.isZero()) looper.idle();
        else looper.idleFor(frame);
    }

    /** Runs the main looper until the condition holds, for work handed to other threads. */
    public void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 250 rounds of a 20 ms sleep plus idle, about five seconds, before the
        // assertion below fails. The condition is checked before each round, so a condition that
        // is already true costs no sleep.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            // The sleep gives other threads time to post their results to the main looper, which
            // idle then runs.
            Thread.sleep(20);
            idle();
        }
        // Checked once more so that a timeout fails here, at the condition, rather than at a later
        // assertion.
        assertTrue(done.getAsBoolean());
    }

    public void tap(View v) {
        // performClick runs the click listener synchronously; idle then runs whatever the listener
        // posted.
        v.performClick();
        idle();
    }

    public void tap(int id) {
        // Looks the id up in the activity's view tree only, so a view inside a dialog or popup
        // needs the View overload.
        tap(controller.get().findViewById(id));
    }

    /** Opens the picture in the editor the way the gallery's edit action does. */
    public void openEditor(Bitmap picture) {
        MainActivity activity = controller.get();
        // currentView is set before applyLayoutInfo, so the presenter and the layout both have the
        // editor as the showing screen when the bitmap is loaded.
        activity.presenter.currentView = EditorConfig.editorLayout;
        activity.applyLayoutInfo(EditorConfig.editorLayout);
        activity.setEditorBitmap(picture);
        idle();
    }

    /** Taps the editor's done and waits until the tool's result is the picture being edited. */
    public void applyEditor() throws InterruptedException {
        ImageEditor editor = (ImageEditor) controller.get().binding.imageEditor;
        // Keeps the reference so the wait below can tell a new result from the old one by
        // identity.
        Bitmap before = editor.workingBitmap;
        tap(editor.views.ivEditorDone);
        // Both conditions must hold: a replaced workingBitmap alone does not end the wait while a
        // tool is still active.
        await(() -> editor.workingBitmap != before && editor.toolMode == ImageEditor.NO_TOOL);
    }

    /** Whether a text view in this view's tree shows the text. */
    public static boolean showsText(View view, String text) {
        // contentEquals compares characters, so a styled CharSequence matches a plain String with
        // the same characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            // Depth-first over children in index order, returning at the first match. A view that
            // is neither a TextView nor a ViewGroup yields false.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The list laid out at this width on a 1920-high screen, so its rows exist. */
    public RecyclerView list(int id, int width) {
        RecyclerView list = controller.get().findViewById(id);
        // Measures and lays out with exact specs, so the RecyclerView creates holders for the rows
        // that fit in width by 1920 even if no layout pass has run. Rows below that height still
        // have no holder, and findViewHolderForAdapterPosition returns null for them.
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, 1920);
        return list;
    }
}
