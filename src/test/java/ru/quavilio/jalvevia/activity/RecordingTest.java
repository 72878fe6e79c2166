/*
 * Follows the record button from the consent request, through recording, to saving the video, with
 * the activity bound to one real ScreenRecorderService instance. start() registers
 * MediaStoreProvider under the "media" authority and builds and creates the service. It then tells
 * the shadow application to hand that service's binder to any bind for its component, so the
 * activity's bind reaches this instance. Each test calls startRecord() and answers the consent
 * itself, either with grantedProjection() or with a cancel. The provider's maps are static and
 * shared by all tests, and start() clears rows before each one.
 */
package ru.quavilio.jalvevia.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.projection.IMediaProjection;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.Screens;
import ru.quavilio.jalvevia.videorecord.ScreenRecorderService;

/**
 * The record button over the bound ScreenRecorderService. The test does the device's part: it
 * binds the service, answers the consent with a projection, writes the encoder's file and keeps
 * MediaStore (a provider for "media" that stores each inserted entry in a file).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    private MainActivity activity;
    private ScreenRecorderService service;

    /**
     * Keeps each inserted entry's columns in rows and backs it with a cache file in files. A test
     * can then read both the columns the app wrote and the bytes it copied in.
     */
    public static class MediaStoreProvider extends ContentProvider {
        static final Map<Uri, ContentValues> rows = new HashMap<>();
        static final Map<Uri, File> files = new HashMap<>();

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // The id is computed before the put and the file name after it, so both carry the same
            // number. The first insert after a clear gives the uri with /1 appended and the file
            // media-1.
            Uri item = ContentUris.withAppendedId(uri, rows.size() + 1);
            // The values are copied, so the stored row changes only through insert and update.
            rows.put(item, new ContentValues(values));
            files.put(item, new File(getContext().getCacheDir(), "media-" + rows.size()));
            return item;
        }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) {
            // Merges the new columns into the stored row. A later is_pending value therefore
            // replaces the one written at insert, and the tests read back whichever was written
            // last.
            rows.get(uri).putAll(values);
            return 1;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The app's copy of the video goes through this descriptor into the entry's cache
            // file, opened in the mode the app asks for.
            return ParcelFileDescriptor.open(files.get(uri), ParcelFileDescriptor.parseMode(mode));
        }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    }

    @Rule
    public final Screens screens = new Screens();

    @Before
    public void start() {
        MediaStoreProvider.rows.clear();
        // Registered before the activity starts, so the app's resolver calls to the "media"
        // authority land in this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        activity = screens.start().get();
        service = Robolectric.buildService(ScreenRecorderService.class).create().get();
        // From here on, binding to ScreenRecorderService returns this service's binder. That is
        // why presenter.recorderService can be compared with the same instance and why
        // service.mediaRecorder can be read.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, ScreenRecorderService.class), service.onBind(null));
    }

    private void tapRecord() {
        screens.tap(R.id.ivMenuRecord);
    }

    /** Asks for consent and returns the request. */
    private ShadowActivity.IntentForResult startRecord() {
        tapRecord();
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        // A single tap must both send the consent request with code 106 and bind the service, so
        // both are checked before the request is handed back.
        assertEquals(106, consent.requestCode);
        assertSame(service, activity.presenter.recorderService);
        return consent;
    }

    /** What the system's consent screen hands back: a projection the app may record with. */
    private static Intent grantedProjection() {
        // The binder is given the proxy as its local interface. queryLocalInterface on the binder
        // then returns the proxy, so code unwrapping the extra gets it in process.
        Binder binder = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    // Every proxy call returns a default chosen by return type: true for boolean,
                    // 0 for int, the same binder for IBinder (so asBinder gives the binder back),
                    // and null for everything else.
                    return type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : type == android.os.IBinder.class ? binder : null;
                });
        binder.attachInterface(projection, IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        return new Intent().putExtras(extras);
    }

    @Test
    public void aRecordingIsStoppedIntoTheDialogAndSavedToMovies() throws Exception {
        ShadowActivity.IntentForResult consent = startRecord();
        // Answering the request with RESULT_OK and the projection starts the recorder in the
        // service; the checks below expect it in the recording state with the menu icon fading.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, grantedProjection());
        screens.idle();
        ShadowMediaRecorder recorder = shadowOf(service.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertTrue(activity.presenter.recording);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivRecord).getVisibility());
        assertSame(activity.presenter.fadeAnimation, activity.findViewById(R.id.ivMenuRecord).getAnimation());

        // Eight bytes written to the recorder's output path, as the encoder would write them, so
        // the saved copy can be compared byte for byte.
        byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        File output = new File(recorder.getOutputPath());
        Files.write(output.toPath(), video);
        // A second tap stops the recording and opens the saved-video dialog, which names the
        // output file.
        tapRecord();
        assertFalse(activity.presenter.recording);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(output.getName(), ((TextView) dialog.findViewById(R.id.tvSavedVideoName)).getText().toString());

        screens.tap(dialog.findViewById(R.id.tvSavedVideoSave));
        Uri saved = MediaStoreProvider.rows.keySet().iterator().next();
        // The entry must be on the primary external volume, under Movies/Avatar Maker/, with
        // is_pending lowered to 0 once the bytes are in. Saving also clears videoPath and
        // dismisses the dialog.
        assertEquals("external_primary", saved.getPathSegments().get(0));
        ContentValues row = MediaStoreProvider.rows.get(saved);
        assertEquals("Movies/Avatar Maker/", row.getAsString("relative_path"));
        assertEquals(0, (int) row.getAsInteger("is_pending"));
        assertArrayEquals(video, Files.readAllBytes(MediaStoreProvider.files.get(saved).toPath()));
        assertNull(activity.presenter.videoPath);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRecordingWithNoFileIsNotReportedSaved() {
        ShadowActivity.IntentForResult consent = startRecord();
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, grantedProjection());
        screens.idle();
        // This time nothing is written to the output path. The saved entry stays at is_pending 1,
        // and the snackbar shows err_save_video instead of reporting success.
        tapRecord();
        screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSavedVideoSave));
        assertEquals(1, (int) MediaStoreProvider.rows.values().iterator().next().getAsInteger("is_pending"));
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.err_save_video), message.getText().toString());
    }

    @Test
    public void aRefusedConsentStopsTheService() {
        ShadowActivity.IntentForResult consent = startRecord();
        // A refused consent comes back with no data.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        screens.idle();
        // The service must stop itself, the activity must drop and unbind it, and the recorder
        // must never have left its initial state.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(activity.presenter.recorderService);
        assertFalse(activity.presenter.serviceBound);
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, shadowOf(service.mediaRecorder).getState());
    }
}
