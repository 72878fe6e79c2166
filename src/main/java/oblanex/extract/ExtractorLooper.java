/*
 * Holds the collaborators an extraction loop uses and offers handleError, which records an error
 * code through the extractor store. handleError runs two SessionStoreTask instances on the store:
 * first one built with the code and a zero, then one built with the code alone. An
 * ExtractionException from either is caught and logged, so the method does not throw it.
 */
package oblanex.extract;

import app.imaging.ExecutorProvider;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ExtractorLooper {

    public static final logging.Logger LOGGER = new logging.Logger("ExtractorLooper", 4);

    public final ExtractorStore extractorStore;
    public final ExecutorProvider executorProvider;
    public final Extractor extractor;
    public final StateTracker stateTracker;
    public final RetryHandler retryHandler;
    public final ErrorHandler errorHandler;
    public final Notifier notifier;
    public final TaskQueue taskQueue;
    public final ExtractionConfig listener;
    public final AtomicBoolean extracting = new AtomicBoolean(false);

    public ExtractorLooper(
            ExtractorStore extractorStore,
            ExecutorProvider executorProvider,
            Extractor extractor,
            StateTracker stateTracker,
            RetryHandler retryHandler,
            ErrorHandler errorHandler,
            Notifier notifier,
            TaskQueue taskQueue,
            ExtractionConfig listener) {
        this.extractorStore = extractorStore;
        this.executorProvider = executorProvider;
        this.extractor = extractor;
        this.stateTracker = stateTracker;
        this.retryHandler = retryHandler;
        this.errorHandler = errorHandler;
        this.notifier = notifier;
        this.taskQueue = taskQueue;
        this.listener = listener;
    }

    public final void handleError(int notifierErrorCode, Exception exception) {
        ExtractorStore extractorStore = this.extractorStore;
        try {
            // Both calls share one try block, so if the first throws, the second is skipped.
            extractorStore.execute(new SessionStoreTask(extractorStore, notifierErrorCode, 0));
            extractorStore.execute(new SessionStoreTask(extractorStore, notifierErrorCode));
        } catch (ExtractionException e) {
            LOGGER.error("Error during error handling: %s", exception.getMessage());
        }
    }
}
