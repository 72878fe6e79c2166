/*
 * Turns a session-state reply into a SessionState, built from the bundle with the pack states and
 * session store given at construction. It sets that as the pending task's result after the parent
 * handler has run.
 */
package oblanex.extract;

import android.os.Bundle;
import tasks.TaskCompletion;

public final class SessionDetailsListener extends ExtractionCallback {
    public final PackStates packStates;
    public final SessionStore sessionStore;

    public SessionDetailsListener(ExtractionService extractionService, TaskCompletion taskCompletion, PackStates packStates, SessionStore sessionStore) {
        super(extractionService, taskCompletion);
        this.packStates = packStates;
        this.sessionStore = sessionStore;
    }

    @Override
    public final void sessionStateChanged(int error, Bundle extras) {
        super.sessionStateChanged(error, extras);
        SessionState sessionState = SessionState.fromBundle(extras, this.packStates, sessionStore);
        this.taskCompletion.setResult(sessionState);
    }
}
