/*
 * Records the device screen to an MP4 file in the app's cache directory using MediaProjection and
 * MediaRecorder. startRecording takes two calls: with no projection held it asks the user for
 * capture permission; once a projection is set, the next call configures and prepares the
 * recorder, mirrors the screen into its surface through a virtual display, and starts it.
 * stopRecording stops and releases everything and reports the file path to the ScreenController.
 * The recorder, virtual display and projection are torn down together on failure and on stop.
 */
package screenrecord;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.widget.Toast;


import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.avatar.presenter.ScreenController;

import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.activity.MainActivity;

public final class ScreenRecorder {

    /**
     * One MediaRecorder is created per instance and reused; every failure path and stopRecording
     * reset it so the next start can configure it again.
     */
    public final MediaRecorder recorder;

    public final DisplayMetrics displayMetrics;

    public final MediaProjectionManager projectionManager;
    /**
     * startRecording treats null as no capture permission yet; every teardown path stops the
     * projection and sets it back to null.
     */
    public MediaProjection projection;

    public final Activity activity;

    public VirtualDisplay virtualDisplay;

    public Surface surface;

    public final ScreenController controller;

    /**
     * Path of the last file started; stopRecording hands it to the controller.
     */
    public String outputPath;

    public boolean recording = false;

    public ScreenRecorder(MainActivity activity, ScreenController controller) {
        // On Android 12 (API 31) and later the recorder is built with the activity as its context;
        // older versions only offer the no-argument constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            this.recorder = new MediaRecorder(activity);
        } else {
            this.recorder = new MediaRecorder();
        }

        this.projectionManager =
                (MediaProjectionManager)
                        activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        displayMetrics = activity.getResources().getDisplayMetrics();

        this.activity = activity;
        this.controller = controller;
    }

    public final void startRecording() {
        try {
            // With no projection the call only launches the system screen-capture consent screen
            // under request code 106 and returns; recording does not start on this call.
            if (projection == null) {
                activity.startActivityForResult(
                        projectionManager.createScreenCaptureIntent(),
                        106);
            } else {
                File folder =
                        new File(
                                activity.getCacheDir()
                                        + File.separator
                                        + "Saved videos");
                if (folder.exists() || folder.mkdir()) {
                        // The file name holds month, day and time to the second, with no year,
                        // inside the Saved videos folder of the cache directory.
                        outputPath = folder.getPath()
                                + File.separator
                                + "video_"
                                + new SimpleDateFormat("MM-dd_HH-mm-ss", Locale.getDefault())
                                .format(new Date())
                                + ".mp4";

                    // The video size is the full display size in pixels, from the metrics read at
                    // construction.
                    int width = displayMetrics.widthPixels;
                    int height = displayMetrics.heightPixels;
                    try {
                        // MediaRecorder needs this order: source, then output format, then file
                        // and encoding settings, then encoder, then prepare; the bit rate is
                        // 1,536,000 bits per second at 30 frames per second.
                        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        recorder.setOutputFile(outputPath);
                        recorder.setVideoEncodingBitRate(1536000);
                        recorder.setVideoFrameRate(30);
                        recorder.setVideoSize(width, height);
                        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                        recorder.prepare();
                        // The surface is only available after prepare; the virtual display below
                        // renders into it.
                        surface = recorder.getSurface();
                    } catch (IllegalStateException | IOException e) {
                        e.printStackTrace();
                        Toast.makeText(
                                        this.activity,
                                        R.string.error_screen_record,
                                        Toast.LENGTH_LONG)
                                .show();
                        // Any failure undoes all three resources and nulls the projection, so the
                        // next startRecording asks for capture permission again.
                        if (recorder != null) {
                            recorder.reset();
                        }
                        if (virtualDisplay != null) {
                            virtualDisplay.release();
                        }
                        if (projection != null) {
                            projection.stop();
                            projection = null;
                        }
                        return;
                    }
                    // The virtual display mirrors the screen at the display's own size and density
                    // into the recorder's surface.
                    virtualDisplay =
                            projection.createVirtualDisplay(
                                    ScreenRecorder.class.getSimpleName(),
                                    displayMetrics.widthPixels,
                                    displayMetrics.heightPixels,
                                    displayMetrics.densityDpi,
                                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                                    surface,
                                    null,
                                    null);

                    try {
                        recorder.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        recorder.reset();
                        virtualDisplay.release();
                        projection.stop();
                        projection = null;
                        return;
                    }

                    // The editor animation runs only when the controller still holds an activity,
                    // and recording turns true only after start has succeeded.
                    if(controller.state.activity != null) {
                        ((MainActivity) controller.state.activity).startEditorAnimation(controller.state.fadeAnimation);
                    }

                    recording = true;
                } else {
                    // Reached when the output folder neither exists nor can be created; the same
                    // teardown as a configuration failure follows.
                    Toast.makeText(
                                    this.activity,
                                    R.string.error_recorder,
                                    Toast.LENGTH_SHORT)
                            .show();
                    if (recorder != null) {
                        recorder.reset();
                    }
                    if (virtualDisplay != null) {
                        virtualDisplay.release();
                    }
                    if (projection != null) {
                        projection.stop();
                        projection = null;
                    }
                }
            }
        } catch (ActivityNotFoundException e) {
            // Thrown when no activity can handle the capture intent.
            e.printStackTrace();
            Toast.makeText(this.activity, R.string.error_screen_record, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * stop() comes before reset(). If stop() throws, for example when nothing was recorded, the
     * rest of the teardown and onRecordingSaved still run.
     */
    public final void stopRecording() {
        try {
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // reset runs whether or not stop threw, returning the recorder to its idle state
                // for reuse.
                recorder.reset();
            }
            if (virtualDisplay != null) {
                virtualDisplay.release();
            }
            if (projection != null) {
                projection.stop();
                // Nulling the projection means the next startRecording asks the user for capture
                // permission again.
                projection = null;
            }
            recording = false;
            controller.onRecordingSaved(outputPath);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

}
