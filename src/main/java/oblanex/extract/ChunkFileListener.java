/*
 * Completes a pending task with the chunk file descriptor from the extraction service when built
 * with type 1; other types only run the inherited handling. The parent handler always runs first,
 * so its work is done before the result is set.
 */
package oblanex.extract;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import tasks.TaskCompletion;

public final class ChunkFileListener extends ExtractionCallback {
    public final int type;

    public ChunkFileListener(ExtractionService extractionService, TaskCompletion taskCompletion, int type) {
        super(extractionService, taskCompletion);
        this.type = type;
    }

    @Override
    public final void receiveChunkFileDescriptor(Bundle extras1, Bundle extras2) {
        switch(type){
            case 1:
                super.receiveChunkFileDescriptor(extras1, extras2);
                // The cast assumes the first bundle holds a parcelable under this key, and the
                // descriptor goes to the task as the result.
                ParcelFileDescriptor descriptor = (ParcelFileDescriptor)extras1.getParcelable("chunk_file_descriptor");
                taskCompletion.setResult(descriptor);
                break;
            default:
                super.receiveChunkFileDescriptor(extras1, extras2);
                break;
        }
    }
}
