/*
 * Handles an error reply to a module-completed notification by removing the pending task and
 * sending the notification again with one fewer retry.
 */
package oblanex.extract;

import android.os.Bundle;
import tasks.TaskCompletion;

public final class RetryNotifyListener extends ExtractionCallback {
    public final ExtractionService extractionService;
    public final int sessionId;
    public final String packName;
    public final int retries;

    public RetryNotifyListener(ExtractionService extractionService, TaskCompletion taskCompletion, int sessionId, String packName, int retries) {
        super(extractionService, taskCompletion);
        this.extractionService = extractionService;
        this.sessionId = sessionId;
        this.packName = packName;
        this.retries = retries;
    }

    @Override
    public final void error(Bundle extras) {
        this.extractionService.taskManager.removeTask(taskCompletion);
        // The error code is only logged, and every code is retried the same way.
        int error = extras.getInt("error_code");
        ExtractionService.LOGGER.error("onError(%d), retrying notifyModuleCompleted...", error);
        int remainingRetries = this.retries;
        // At zero retries nothing is resent: a listener built with 2 allows two more attempts
        // before it stops.
        if (remainingRetries > 0) {
            --remainingRetries;
            this.extractionService.notifyModuleCompleted(this.sessionId, remainingRetries, packName);
        }

    }
}
