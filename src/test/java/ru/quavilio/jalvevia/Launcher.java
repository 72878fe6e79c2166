/*
 * Runs the app under Robolectric as a scripted session. main turns its arguments into the steps
 * property and runs start through JUnitCore, then exits 0 or 1. start reads the steps, hands in
 * the screen recorder's binder, sets up MainActivity and performs each step in turn; a failing
 * step is printed and the session goes on. perform splits a step into up to three words and
 * dispatches to touch, pinch, answer, grant, shot or dump. Every step ends with idle so that
 * posted work settles. Views are found by id name across all window roots, read by reflection from
 * the window manager.
 */
package ru.quavilio.jalvevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ru.quavilio.jalvevia.activity.MainActivity;
import ru.quavilio.jalvevia.videorecord.ScreenRecorderService;

/**
 * The start (not a test; no test calls it): boots the app under Robolectric from the manifest and
 * performs the steps of -Dsteps (";" or new lines between steps, "@FILE" reads them from a file) as
 * a person would. See README "Start" for the steps.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * This is the one MainActivity controller for the session. recreate makes get return a new
     * activity, so code calls activity() each time instead of keeping a reference.
     */
    private ActivityController<MainActivity> controller;

    public static void main(String[] args) throws Exception {
        // A single argument naming an existing file becomes "@" plus that path. Otherwise the
        // arguments are joined with ";" as separate steps: the arguments "tap btnA" and "wait 500"
        // become "tap btnA;wait 500".
        System.setProperty("steps", args.length == 1 && new File(args[0]).isFile() ? "@" + args[0] : String.join(";", args));
        // Failures inside a step are caught in start, so the exit code is non-zero only when
        // something outside the steps throws, such as setup.
        System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String steps = System.getProperty("steps", "");
        if (steps.startsWith("@")) {
            // The whole file after "@" is read, and the newline split below lets it hold one step
            // per line.
            steps = new String(Files.readAllBytes(Paths.get(steps.substring(1))));
        }
        // The device starts a bound service on bindService; Robolectric needs it handed in.
        Application app = RuntimeEnvironment.getApplication();
        // The binder comes from a ScreenRecorderService created here, so bindService on that
        // component connects to a real instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScreenRecorderService.class),
                Robolectric.buildService(ScreenRecorderService.class).create().get().onBind(null));
        // setup takes the activity through create, start and resume; idle(0) then runs what
        // startup posted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        // Steps split at ";" or a newline. Blank steps and those starting with "#" are skipped, so
        // a script file can carry comments.
        for (String step : steps.split("[;\n]")) {
            step = step.trim();
            if (step.isEmpty() || step.startsWith("#")) {
                continue;
            }
            System.out.println("> " + step);
            // The recording flag is read before the step, so a step that stops recording is
            // detected by comparing the flag afterwards.
            boolean recording = activity().presenter.recording;
            try {
                // A step splits into at most three words: the name, the target and the rest. That
                // keeps spaces in the text of a "type" step, and swipe re-splits its numbers
                // itself.
                perform(step.split("\\s+", 3));
                // The device's encoder: when recording stops, the video stands at the recorder's
                // output path. Here it is the screen's last frame.
                if (recording && !activity().presenter.recording) {
                    shot(activity().presenter.videoPath);
                }
            } catch (Exception | AssertionError e) {
                System.out.println("  failed: " + e);
            }
        }
    }

    private void perform(String[] s) throws Exception {
        switch (s[0]) {
            // tap and press both touch the view's centre; press holds the finger down for the
            // given milliseconds before lifting.
            case "tap": touch(find(s[1]), 0, null); break;
            case "press": touch(find(s[1]), Long.parseLong(s[2]), null); break;
            case "swipe": {
                // The three-way split spread swipe's values over s[1] and s[2], and rejoining them
                // gives the id and four coordinates. For example, "swipe canvas 10 20 110 20"
                // drags 100 pixels to the right from (10, 20) within the view.
                String[] a = (s[1] + " " + s[2]).split("\\s+");
                touch(find(a[0]), 0, new float[]{Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]), Float.parseFloat(a[4])});
                break;
            }
            // The factor scales the distance between the fingers: 2 spreads them apart, 0.5 brings
            // them together.
            case "pinch": pinch(find(s[1]), Float.parseFloat(s[2])); break;
            case "item": {
                RecyclerView list = (RecyclerView) find(s[1]);
                int n = Integer.parseInt(s[2]);
                // Scrolling and then idling let the list lay the item out;
                // findViewHolderForAdapterPosition gives null for a position that is not laid out,
                // which is reported below.
                list.scrollToPosition(n);
                idle(0);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(n);
                if (holder == null) throw new IllegalStateException("no item " + n + " in " + s[1]);
                touch(holder.itemView, 0, null);
                break;
            }
            case "type": {
                EditText edit = (EditText) find(s[1]);
                // The field takes focus before its text is replaced; a step with no text clears
                // the field.
                edit.requestFocus();
                edit.setText(s.length > 2 ? s[2] : "");
                break;
            }
            case "back": {
                // A showing dialog takes back first, as it would on a device. Otherwise the
                // activity's back dispatcher handles it.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
                else activity().getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            case "wait": idle(Long.parseLong(s[1])); break;
            case "answer": answer(s[1], s.length > 2 ? s[2] : null); break;
            // A bare name such as CAMERA becomes android.permission.CAMERA; a name containing a
            // dot is used as given.
            case "grant": grant(s[1].contains(".") ? s[1] : "android.permission." + s[1]); break;
            case "recreate": controller.recreate(); break;
            case "shot": shot(s[1]); break;
            case "dump": dump(); break;
            default: throw new IllegalArgumentException("unknown step " + s[0]);
        }
        // Every step ends by running the main looper, so the next step sees this step's effects.
        idle(0);
    }

    private MainActivity activity() {
        return controller.get();
    }

    /** Runs the main looper for ms (at least once), giving background threads the same time. */
    private static void idle(long ms) throws InterruptedException {
        // Each pass idles the looper for min(20, ms) and, when ms > 0, sleeps 20 ms of real time
        // so background threads progress too. Passes repeat until uptime reaches end. With ms = 0,
        // one pass idles no time, and the final idle runs every task already due.
        long end = SystemClock.uptimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(20, ms)));
            if (ms > 0) Thread.sleep(20);
        } while (SystemClock.uptimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The window roots, bottom first: the activity, then dialogs and popups. */
    @SuppressWarnings("unchecked")
    private static List<View> roots() throws Exception {
        // WindowManagerGlobal and its mViews list are hidden platform members, so they are reached
        // by reflection. The list is copied before the loop, so windows opening or closing
        // meanwhile do not disturb it. Detached and non-visible roots are dropped.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = new ArrayList<>();
        for (View root : new ArrayList<>((List<View>) views.get(global))) {
            if (root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE) roots.add(root);
        }
        return roots;
    }

    /** The view with this id name ("ID#N": the N-th match), searched from the topmost window down. */
    private View find(String name) throws Exception {
        String[] parts = name.split("#");
        // The id name is resolved in the app's package first, then among the platform's android
        // ids.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(parts[0], "id", "ru.quavilio.jalvevia");
        if (id == 0) id = RuntimeEnvironment.getApplication().getResources().getIdentifier(parts[0], "id", "android");
        List<View> found = new ArrayList<>();
        List<View> roots = roots();
        // Roots are walked topmost first, so a dialog's view comes before an activity view with
        // the same id; within a root, matches come in depth-first order. "btnOk#2" takes the
        // second match, and a missing match throws.
        for (int i = roots.size() - 1; i >= 0; i--) collect(roots.get(i), id, found);
        int n = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
        if (found.size() < n) throw new IllegalStateException("no view " + name);
        return found.get(n - 1);
    }

    /**
     * Visits the view and then each child in order, adding every view whose id matches.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** One finger: down at the centre (or at path[0..1] in the view's pixels), moved to path[2..3], held ms, up. */
    private static void touch(View view, long ms, float[] path) throws InterruptedException {
        // A hidden view still gets the touch; only a note is printed.
        if (!view.isShown()) System.out.println("  (view is not shown)");
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The coordinates are window pixels: the view's window offset plus its centre, or plus the
        // path's start within the view.
        float x0 = at[0] + (path == null ? view.getWidth() / 2f : path[0]);
        float y0 = at[1] + (path == null ? view.getHeight() / 2f : path[1]);
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        // Events go to the root view, so normal dispatch chooses the target as it would for a real
        // finger, including any parent that intercepts.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        float x = x0, y = y0;
        if (path != null) {
            // The move runs in ten equal steps about 10 ms apart. From x 10 to x 110, each step
            // adds 10.
            for (int i = 1; i <= 10; i++) {
                x = x0 + (path[2] - path[0]) * i / 10;
                y = y0 + (path[3] - path[1]) * i / 10;
                idle(10);
                root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        // Without a path, x and y stay at the down point, so the finger lifts where it went down.
        idle(ms);
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Two fingers about the view's centre, their distance scaled by factor. */
    private static void pinch(View view, float factor) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // d0, a sixth of the view's smaller side, is each finger's starting offset from the
        // centre; a 600x300 view starts with the fingers 50 px either side.
        float cx = at[0] + view.getWidth() / 2f, cy = at[1] + view.getHeight() / 2f, d0 = Math.min(view.getWidth(), view.getHeight()) / 6f;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        // Pass 0 sends the first finger's down and then the second finger's pointer down. Passes 1
        // to 10 move both fingers until the offset reaches d0 * factor, and pass 11 lifts the
        // second finger there.
        for (int i = 0; i <= 11; i++) {
            // With factor 2 and i = 5 the offset is d0 * 1.5. min(i, 10) keeps pass 11 at the
            // final offset.
            float d = i == 0 ? d0 : d0 * (1 + (factor - 1) * Math.min(i, 10) / 10);
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = cx - d;
            coords[0].y = cy;
            coords[1].x = cx + d;
            coords[1].y = cy;
            coords[0].pressure = coords[1].pressure = coords[0].size = coords[1].size = 1;
            // Pointer index 1 is shifted into the action so that pointer down and pointer up refer
            // to the second finger.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : i == 11 ? MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            if (i == 0) {
                // The first ACTION_DOWN has a pointer count of 1, so only the first entries of
                // props and coords are used.
                root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
            idle(10);
        }
        MotionEvent.PointerCoords last = new MotionEvent.PointerCoords();
        // The remaining finger lifts at its final spot, d0 * factor left of centre.
        last.x = cx - d0 * factor;
        last.y = cy;
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, props, new MotionEvent.PointerCoords[]{last}, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Answers the newest startActivityForResult: an activity of the app or of a stand-in is run and
     * its result handed back; a camera gets the bitmap of FILE, a picker the file's Uri.
     */
    private void answer(String code, String file) throws Exception {
        ShadowActivity shadow = shadowOf(activity());
        // Newest first; plain startActivity calls (request -1) and permission requests, which grant
        // answers, are passed over.
        ShadowActivity.IntentForResult request;
        do {
            request = shadow.getNextStartedActivityForResult();
        } while (request != null && (request.requestCode < 0 || "android.content.pm.action.REQUEST_PERMISSIONS".equals(request.intent.getAction())));
        if (request == null) throw new IllegalStateException("no activity was started for a result");
        Intent intent = request.intent;
        // OK and CANCELED match in any letter case; any other code must parse as an integer result
        // code.
        int resultCode = code.equalsIgnoreCase("OK") ? Activity.RESULT_OK : code.equalsIgnoreCase("CANCELED") ? Activity.RESULT_CANCELED : Integer.parseInt(code);
        Intent data = new Intent();
        if (intent.getComponent() != null && intent.getComponent().getClassName().contains("MediaProjection")) {
            // The system's screen-capture consent: OK hands back a projection the app may record with.
            if (resultCode == Activity.RESULT_OK) {
                Binder binder = new Binder();
                // A dynamic proxy implements IMediaProjection. Methods returning boolean answer
                // true, int methods answer 0, IBinder methods answer this binder, and all others
                // answer null. Attaching the proxy as the binder's local interface lets an
                // in-process queryLocalInterface return it directly.
                binder.attachInterface((IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                        new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> method.getReturnType() == boolean.class
                                ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : method.getReturnType() == android.os.IBinder.class ? binder : null),
                        IMediaProjection.class.getName());
                Bundle extras = new Bundle();
                extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
                data.putExtras(extras);
            }
        } else if (intent.getComponent() != null) {
            // An intent naming a component starts that activity class with the intent and runs it.
            // Whatever result it set is passed on, and the activity is then torn down.
            ActivityController<? extends Activity> started = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            idle(0);
            resultCode = shadowOf(started.get()).getResultCode();
            data = shadowOf(started.get()).getResultIntent();
            started.pause().stop().destroy();
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            // A capture step without FILE puts a null bitmap in the data extra.
            data.putExtra("data", file == null ? null : BitmapFactory.decodeFile(file));
        } else if (file != null) {
            // A picker gets an absolute file Uri. With no FILE and no matching case, the result
            // carries an empty intent.
            data.setData(Uri.fromFile(new File(file).getAbsoluteFile()));
        }
        // The result is delivered to the main activity and matched to its request by the intent.
        shadow.receiveResult(intent, resultCode, data);
    }

    /** Grants the permission and answers the newest request that asked for it. */
    private void grant(String permission) {
        Application app = RuntimeEnvironment.getApplication();
        // The grant goes to the application first, so the checks below count it.
        shadowOf(app).grantPermissions(permission);
        ShadowActivity.PermissionsRequest request = shadowOf(activity()).getLastRequestedPermission();
        if (request == null) return;
        // Each requested permission is reported granted only if it has been granted by now. A
        // request naming two permissions therefore shows the second as denied until a later grant
        // answers the same request again.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = app.checkSelfPermission(request.requestedPermissions[i]) == PackageManager.PERMISSION_GRANTED
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The activity's window and every dialog or popup over it, drawn into a PNG. */
    private void shot(String file) throws Exception {
        View decor = activity().getWindow().getDecorView();
        // The bitmap takes the decor's size but is at least 1x1, because createBitmap rejects a
        // zero size before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (View root : roots()) {
            if (root == decor || root.getWidth() == 0) continue;
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            // A window flagged to dim behind first darkens everything drawn so far with black at
            // alpha 255 * dimAmount; a dimAmount of 0.5 gives alpha 127.
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * params.dimAmount), 0, 0, 0));
            }
            Rect frame = new Rect();
            // Gravity.apply places each window inside a screen-sized frame by its gravity and its
            // x and y offsets, using top start when no gravity is set.
            Gravity.apply(params.gravity == 0 ? Gravity.TOP | Gravity.START : params.gravity, root.getWidth(), root.getHeight(),
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), params.x, params.y, frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  " + new File(file).getAbsolutePath() + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /** The visible texts with their ids, the newest toast and snackbar, and the intents started since the last dump. */
    private void dump() throws Exception {
        String snackbar = null;
        for (View root : roots()) {
            for (TextView text : texts(root, new ArrayList<>())) {
                // Ids are printed as resource entry names, or "-" for views without one. The
                // snackbar's text is picked out by its id.
                String id = text.getId() == View.NO_ID ? "-" : text.getResources().getResourceEntryName(text.getId());
                if (id.equals("snackbar_text")) snackbar = text.getText().toString();
                System.out.println("  " + id + ": " + text.getText());
            }
        }
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("  snackbar: " + snackbar);
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity and getNextStartedService consume what they return, which is why
        // a dump shows only what started since the last one.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) System.out.println("  started: " + intent);
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) System.out.println("  service: " + intent);
    }

    private static List<TextView> texts(View view, List<TextView> out) {
        // A hidden view is skipped together with its whole subtree, and empty TextViews are left
        // out.
        if (!view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
