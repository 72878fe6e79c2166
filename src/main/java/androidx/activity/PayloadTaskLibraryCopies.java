// Library branches that the shrinker merged into PayloadTask (cases 0-8) and TypedExtras (a, m); no app class reaches them.
// Moved here unchanged and left out of the build (DESIGN.md "Library copies").
package androidx.activity;

import android.content.pm.PackageManager;
import android.window.OnBackInvokedDispatcher;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.l1_2;
import androidx.fragment.app.n1_2;
import androidx.profileinstaller.ProfileInstallerInitializer;

import adapters.GalleryAdapter;
import billing.BillingManager;
import billingapi.AcknowledgeParams;
import billingapi.BillingCall;
import billingapi.BillingClientCore;
import billingapi.BillingLogEvents;
import billingapi.BillingOutcome;
import billingapi.BillingOutcomes;
import bindings.EditorViews;
import callbacks.ResponseListener;
import compat.IndexedRunnable;
import compat.SequentialExecutor;
import app.editor.SaveBitmapThread;
import handlers.AsyncHandlers;
import host.ActivityHost;
import loaders.AvatarRenderTask;
import loaders.FontState;
import loaders.ImageLoadTask;
import loaders.PickerState;
import app.jalvevia.ui.AppPrefs;
import app.avatar.presenter.AvatarEditorPresenter;
import app.avatar.presenter.ImageSourceClickListener;
import app.avatar.presenter.ScreenController;
import res.FontRetrievalCallback;
import strictmode.PolicyViolation;
import strictmode.StrictModeConfig;
import strictmode.StrictPolicy;
import tasks.PairTask;
import app.torrario.FontItemBinding;
import touch.PopupTouchListener;
import views.ViewUtils;

import com.android.billingclient.api.Purchase;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.ads.PartThumbnailTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.activity.MainActivity;
import ru.quavilio.jalvevia.customviews.ImageEditor;
import ru.quavilio.jalvevia.customviews.PictureSurfaceView;
import ru.quavilio.jalvevia.model.GalleryItem;

/**
 * Has the same dispatch shape as PayloadTask: a picks the case, and b and c are the two operands,
 * each cast to whatever that case needs. There is no constructor, so the fields are set directly
 * before run is called. A value with no case, such as 5, does nothing.
 */
final class PayloadTaskLibraryCopies {
    Object b;
    Object c;
    int a;

    void run() {
        switch (this.a) {
            case 0: {
                q_2 activityDelegate = (q_2) this.b;
                h0_2 dispatcher = (h0_2) this.c;
                int i = q_2.s;
                h_2 callback = new h_2(dispatcher, 0, activityDelegate);
                activityDelegate.a.a(callback);
                return;
            }

            case 1: {
                SequentialExecutor dispatcherOwner = (SequentialExecutor) this.b;
                Runnable executeRunnable = (Runnable) this.c;
                // getClass() throws NullPointerException if b is null, before the runnable starts.
                dispatcherOwner.getClass();
                // The finally block makes runNext run even when the runnable throws, so later
                // queued work still starts. The exception still propagates to the caller.
                try {
                    executeRunnable.run();
                    return;
                } finally {
                    dispatcherOwner.runNext();
                }
            }

            case 2: {
                FontRetrievalCallback controller = (FontRetrievalCallback) this.b;
                Typeface tf = (Typeface) this.c;
                // The typeface is passed on exactly as it arrived.
                controller.onFontRetrieved(tf);
                return;
            }

            case 3: {
                n1_2 effectsController = (androidx.fragment.app.q_2) this.b;
                l1_2 op = (l1_2) this.c;
                effectsController.a(op);
                return;
            }

            case 4: {
                androidx.fragment.app.n_2 animationController = (androidx.fragment.app.n_2) this.b;
                ViewGroup viewGroup = (ViewGroup) this.c;

                java.util.Iterator<androidx.fragment.app.o_2> iterator =
                        ((List<androidx.fragment.app.o_2>) animationController.c).iterator();

                while (iterator.hasNext()) {
                    androidx.fragment.app.o_2 animationInfoHolder = iterator.next();
                    l1_2 animatorOp = (l1_2) animationInfoHolder.a;
                    View animView = animatorOp.c.F;

                    // Entries with no view are skipped.
                    if (animView != null) {
                        androidx.appcompat.view.menu.f_2.a(animatorOp.a, animView, viewGroup);
                    }
                }
                return;
            }

            case 6: {
                String fragmentTagStr = (String) this.b;
                final PolicyViolation violation = (PolicyViolation) this.c;
                final StrictPolicy policy = StrictModeConfig.defaultPolicy;

                // The violation is logged and then rethrown, so whichever thread runs this dies
                // with it.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + fragmentTagStr, violation);
                throw violation;
            }

            case 7: {
                ProfileInstallerInitializer profileInstaller = (ProfileInstallerInitializer) this.b;
                final Context context = (Context) this.c;
                // getClass() throws NullPointerException if b is null, before any handler is made.
                profileInstaller.getClass();

                Handler handler = null;
                // Both branches post to the main looper. From API 28 the handler comes from
                // AsyncHandlers.createAsync; older versions use a plain Handler.
                if (Build.VERSION.SDK_INT >= 28) {
                    Looper mainLooper = Looper.getMainLooper();
                    handler = AsyncHandlers.createAsync(mainLooper);
                } else {
                    Looper mainLooper2 = Looper.getMainLooper();
                    handler = new Handler(mainLooper2);
                }

                // Math.max(1000, 1) is always 1000, so value lies in 0..999. The delay is
                // therefore 5000 to 5999 ms, for example 5000 + 250 = 5250 ms.
                int value = new Random().nextInt(Math.max(1000, 1));
                long j = (long) value;
                // The delayed runnable is given the same context that arrived in c.
                IndexedRunnable r = new IndexedRunnable(context, 1);

                // Because the delay has a random part, the start is spread over one second after a
                // five-second wait.
                handler.postDelayed(r, 5000L + j);
                return;
            }

            case 8: {
                JobInfoSchedulerService schedulerService = (JobInfoSchedulerService) this.b;
                JobParameters params = (JobParameters) this.c;
                int i3 = JobInfoSchedulerService.a;
                // Passing false to jobFinished means the job is not asked to be rescheduled.
                schedulerService.jobFinished(params, false);
                return;
            }
        }
    }

    /**
     * PackageManager.ComponentInfoFlags exists only from API 33, so this is callable only there.
     */
    public static PackageManager.ComponentInfoFlags a() {
        return PackageManager.ComponentInfoFlags.of(8L);
    }

    /**
     * registerOnBackInvokedCallback exists only from API 33, so this must run only on such
     * devices.
     */
    public static void m(OnBackInvokedDispatcher dispatcher, b0_2 callback) {
        // 1000000 is OnBackInvokedDispatcher.PRIORITY_OVERLAY, so this callback runs ahead of
        // default-priority callbacks.
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }
}
