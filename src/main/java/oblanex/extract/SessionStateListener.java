/*
 * One listener class whose behaviour is chosen by type. Type 0 reduces a list of session-state
 * bundles to pack names. Type 1 handles the service's keep-alive replies and their errors. Other
 * types fall back to the parent for every callback. The inherited handler runs first in each
 * branch except type 1 errors, which are handled only here.
 */
package oblanex.extract;

import android.os.Bundle;
import app.imaging.TaskManager;
import com.google.android.play.core.assetpacks.bn;
import java.util.ArrayList;
import java.util.Iterator;
import tasks.TaskCompletion;

public final class SessionStateListener extends ExtractionCallback {
    public final int type;
    public final ExtractionService extractionService;

    public SessionStateListener(ExtractionService extractionService, TaskCompletion taskCompletion, int type) {
        super(extractionService, taskCompletion);
        this.type = type;
        this.extractionService = extractionService;
    }

    @Override
    public final void extractionProgress(ArrayList stateBundles) {
        switch(type){
            case 0:
                super.extractionProgress(stateBundles);
                ArrayList packNames = new ArrayList();
                Iterator iterator = stateBundles.iterator();

                while(iterator.hasNext()) {
                    Bundle stateBundle = (Bundle)iterator.next();
                    ExtractionService extractionService = this.extractionService;
                    PackStates packStates = extractionService.packStates;
                    SessionStore sessionStore = extractionService.sessionStore;

                    // Only the first pack in each bundle's state is examined.
                    bn packState = (bn)SessionState.fromBundle(stateBundle, packStates, sessionStore).packs.values().iterator().next();
                    if (packState == null) {
                        ExtractionService.LOGGER.error("onGetSessionStates: Bundle contained no pack.");
                        continue;
                    }
                    // A pack's name is kept only when its b field is 1, 2, 3, 7 or 9; packs with
                    // any other value add nothing.
                    if (packState.b == 1 || packState.b == 7 || packState.b == 2 || packState.b == 9 || packState.b == 3) {
                        packNames.add(packState.a);
                    }
                }

                // The result is an empty list when no bundle matches.
                taskCompletion.setResult(packNames);
                break;
            default:
                super.extractionProgress(stateBundles);
                break;
        }
    }

    @Override
    public final void keepAlive(Bundle extra1, Bundle extra2) {
        switch(type){
            case 1:
                super.keepAlive(extra1, extra2);
                ExtractionService extractionService = this.extractionService;
                // Clearing the flag marks this keep-alive reply as received; a flag that was
                // already false only triggers a warning and handling goes on.
                if (!extractionService.keepingAlive.compareAndSet(true, false)) {
                    ExtractionService.LOGGER.warn("Expected keepingAlive to be true, but was false.");
                }

                // A true keep_alive flag calls keepAlive on the service again; a missing key reads
                // as false.
                if (extra1.getBoolean("keep_alive")) {
                    extractionService.keepAlive();
                }
                break;
            default:
                super.keepAlive(extra1, extra2);
                break;
        }
    }

    @Override
    public final void error(Bundle extras) {
        switch(type){
            case 1:
                TaskManager taskManager = this.extractionService.keepAliveTaskManager;
                TaskCompletion completion = taskCompletion;
                // The task is removed from the keep-alive task manager before it fails with an
                // ErrorCodeException that carries the reply's error code.
                taskManager.removeTask(completion);
                int error = extras.getInt("error_code");
                ExtractionService.LOGGER.error("onError(%d)", error);
                completion.setException(new errors.ErrorCodeException(error));
                break;
            default:
                super.error(extras);
                break;
        }
    }
}
