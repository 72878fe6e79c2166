package ru.quavilio.jalvevia.videorecord;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.animation.AlphaAnimation;
import android.widget.Toast;

import androidx.activity.TypedExtras;



import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.jalvevia.ui.DialogHolder;

import host.ActivityHost;

import app.avatar.presenter.AvatarEditorPresenter;

import screenrecord.RecorderBinder;

import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.activity.MainActivity;

import androidx.core.app.NotificationCompat;

@TargetApi(Build.VERSION_CODES.Q)
public class ScreenRecorderService extends Service {

    public final RecorderBinder binder = new RecorderBinder(this);
    public MediaProjectionManager projectionManager;
    public MediaProjection mediaProjection;

    public VirtualDisplay virtualDisplay;
    public DisplayMetrics displayMetrics;
    public MediaRecorder mediaRecorder;
    public String outputPath;
    public AvatarEditorPresenter callback;
    public Surface surface;
    public boolean serviceRunning = false;


    public final void startForegroundNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "ForegroundServiceChannel");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle("Foreground Service");
        Notification notification = builder.build();
        // The notification id must be non-zero for startForeground.
        startForeground(101, notification);
    }

    /**
     * Clears the presenter's reference and bound flag before unbinding, so the presenter no longer
     * reaches this service.
     */
    public final void stopService() {
        serviceRunning = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                stopForeground(STOP_FOREGROUND_REMOVE);
            } else {
                // true also removes the foreground notification.
                stopForeground(true);
            }
        }
        stopSelf();
        if (callback != null) {
            // Detach the presenter from this service and unbind it
            AvatarEditorPresenter presenter = callback;
            presenter.recorderService.callback = null;
            presenter.serviceBound = false;
            presenter.recorderService = null;
            ActivityHost activityHost = presenter.activity;
            if (activityHost != null) {
                ((MainActivity) activityHost).unbindService(presenter.dialogListener);
            }
        }
    }

    /**
     * Runs in two phases. With no projection it only launches the screen-capture consent screen
     * with request code 106. Recording starts only on a call made once mediaProjection is
     * non-null.
     */
    public final void startRecording() {
        if (mediaProjection == null) {
            Intent intent = new Intent();
            intent.putExtra("RECORDER_DATA", projectionManager.createScreenCaptureIntent());
            try {
                if (callback != null) {
                    ActivityHost activityHost = (callback).activity;
                    if (activityHost != null) {
                        if (Build.VERSION.SDK_INT >= 33) {
                            ((MainActivity) activityHost).startActivityForResult((Intent) TypedExtras.getRecorderData(intent), 106);
                        } else {
                            Intent data = intent.getParcelableExtra("RECORDER_DATA");
                            ((MainActivity) activityHost).startActivityForResult(data, 106);
                        }
                    }
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.error_screen_record, Toast.LENGTH_LONG).show();
            }
        } else {
            // Output goes under the app cache directory. mkdir creates a single level, which is
            // enough because getCacheDir already exists.
            String path = getCacheDir() + File.separator + "Saved videos";
            File dir = new File(path);
            if (!dir.exists()) {
                if (!dir.mkdir()) {
                    Toast.makeText(this, R.string.error_recorder, Toast.LENGTH_LONG).show();

                    // Cleanup nulls mediaProjection, so the next startRecording goes back to
                    // asking for consent instead of reusing a stopped projection.
                    try {
                        if (mediaRecorder != null) mediaRecorder.reset();
                        if (virtualDisplay != null) virtualDisplay.release();
                        if (mediaProjection != null) {
                            mediaProjection.stop();
                            mediaProjection = null;
                        }
                    } catch (IllegalStateException exception) {
                        exception.printStackTrace();
                    }
                    stopService();
                    return;
                }
            }
            // The name has month, day and time to the second but no year. Two recordings started
            // in the same second get the same path, e.g. "video_03-14_09-05-07.mp4".
            String videoName = "video_" + new SimpleDateFormat("MM-dd_HH-mm-ss", Locale.getDefault()).format(new Date()) + ".mp4";
            outputPath = path + File.separator + videoName;

            try {
                // MediaRecorder rejects setters out of order with IllegalStateException. The
                // source must come before the output format, encoder settings come after the
                // format, and prepare comes last.
                mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mediaRecorder.setOutputFile(outputPath);
                // 1536 * 1000 = 1,536,000 bits per second, about 1.5 Mbit/s.
                mediaRecorder.setVideoEncodingBitRate(1536 * 1000);
                mediaRecorder.setVideoFrameRate(30);
                mediaRecorder.setVideoSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                mediaRecorder.prepare();

                // The input surface exists only after prepare succeeds. The virtual display below
                // renders into it.
                surface = mediaRecorder.getSurface();

            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.error_screen_record, Toast.LENGTH_LONG).show();

                try {
                    if (mediaRecorder != null) mediaRecorder.reset();
                    if (virtualDisplay != null) virtualDisplay.release();
                    if (mediaProjection != null) {
                        mediaProjection.stop();
                        mediaProjection = null;
                    }
                } catch (IllegalStateException exception) {
                    exception.printStackTrace();
                }
                stopService();
                return;
            }

            int screenDensity = displayMetrics.densityDpi;
            int displayWidth = displayMetrics.widthPixels;
            int displayHeight = displayMetrics.heightPixels;

            // The virtual display is created after the surface is ready and before start, so
            // frames reach the encoder from the first moment of recording.
            // From Android 14 a projection must have a callback before it captures.
            mediaProjection.registerCallback(new MediaProjection.Callback() {
            }, null);
            virtualDisplay = mediaProjection.createVirtualDisplay(getClass().getSimpleName(),
                    displayWidth, displayHeight, screenDensity,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, null);

            mediaRecorder.start();
            if (callback != null) {
                AvatarEditorPresenter presenter = callback;
                ActivityHost activityHost = presenter.activity;
                if (activityHost != null) {
                    presenter.recording = true;
                    AlphaAnimation animation = presenter.fadeAnimation;
                    ((MainActivity) activityHost).startEditorAnimation(animation);
                }
            }

        }
    }

    /**
     * A RuntimeException from any step is caught so the presenter is still updated. If stop
     * throws, for example when nothing was recorded, the recorder is still reset and released.
     */
    public final void stopRecording() {
        try {
            if (mediaRecorder != null) {
                try {
                    mediaRecorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                mediaRecorder.reset();
            }
            if (virtualDisplay != null) virtualDisplay.release();
            if (mediaProjection != null) {
                mediaProjection.stop();
                mediaProjection = null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            String path = outputPath;
            AvatarEditorPresenter presenter = callback;
            ActivityHost activityHost = presenter.activity;
            if (activityHost != null) {
                presenter.recording = false;
                // The saved-video dialog and the service shutdown happen only while the activity
                // is not finishing.
                if (!((MainActivity) activityHost).isFinishing()) {
                    ((MainActivity) presenter.activity).stopEditorAnimation();
                    presenter.videoPath = path;
                    DialogHolder dialogHolder = DialogHolder.getInstance();
                    MainActivity activity = (MainActivity) presenter.activity;
                    dialogHolder.showSavedVideo(activity, presenter.videoPath);
                    ScreenRecorderService service = presenter.recorderService;
                    // serviceRunning keeps stopService from running twice on an already stopped
                    // service.
                    if (service != null && service.serviceRunning) {
                        service.stopService();
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // On API 26+ the channel must exist before startForeground posts a notification on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("ForegroundServiceChannel", "Foreground Service Channel", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
        startForegroundNotification();

        displayMetrics = getResources().getDisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            mediaRecorder = new MediaRecorder(this);
        else
            mediaRecorder = new MediaRecorder();
        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);

        // Set true only here and false only in stopService.
        serviceRunning = true;
    }

    @Override
    public final void onDestroy() {
        // A released recorder cannot be reused, so this runs only on destruction.
        if (mediaRecorder != null)
            mediaRecorder.release();
        super.onDestroy();
    }

    @Override
    public final void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind for later binds instead of onBind.
        return true;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // If the process is killed the system does not recreate the service, so a recording is
        // never resumed automatically.
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

}
