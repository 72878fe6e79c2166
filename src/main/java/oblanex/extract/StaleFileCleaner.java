/*
 * Runnable that does one of two jobs, chosen by type. Type 0 syncs the packs held in storage
 * through the service and attaches success and failure listeners on an executor the service
 * supplies. Any other type cleans pack storage in three passes. It deletes version directories
 * whose stale marker has aged past a limit, marks each pack's newest version stale when it differs
 * from the app's version code, and removes old entries in the temp directory.
 */
package oblanex.extract;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import tasks.Task;

public final class StaleFileCleaner implements Runnable {

    public final int type;
    public final com.google.android.play.core.assetpacks.a_2 assetPackService;

    public StaleFileCleaner(com.google.android.play.core.assetpacks.a_2 assetPackService, int type) {
        this.type = type;
        this.assetPackService = assetPackService;
    }

    @Override
    public final void run() {
        com.google.android.play.core.assetpacks.a_2 assetPackService = this.assetPackService;
        switch(type){
            case 0: {
                Task task = ((AssetPackApi)assetPackService.j.get())
                        .syncPacks(assetPackService.a.getPacks());
                task.addOnSuccessListener((Executor)assetPackService.k.get(), new listeners.TaskResultListener(26, assetPackService.a));
                task.addOnFailureListener((Executor)assetPackService.k.get(), new androidx.work.o_2(17));
                break;
            }
            default: {
                AssetPackStorage storage = assetPackService.a;
                // Version directories whose stale marker is old are deleted.
                for (File packDir : (ArrayList<File>)storage.getPackDirectories()) {
                    // A null listing means the path is not a readable directory, so it is skipped.
                    if (packDir.listFiles() != null) {
                        for (File versionDir : packDir.listFiles()) {
                            File marker = new File(versionDir, "stale.tmp");
                            // A marker counts only once it is older than STALE_VERSION_MAX_AGE_MS,
                            // so a marked version stays that long before it is deleted.
                            if (marker.exists() && System.currentTimeMillis() - marker.lastModified() > AssetPackStorage.STALE_VERSION_MAX_AGE_MS) {
                                AssetPackStorage.deleteRecursively(versionDir);
                            }
                        }
                    }
                }

                // The latest version directory is marked stale where it differs from the app's version.
                for (File packDir : (ArrayList<File>)storage.getPackDirectories()) {
                    if (packDir.listFiles() != null) {
                        AssetPackStorage.pruneDirectory(packDir);
                        long latestVersion = AssetPackStorage.latestVersion(packDir, false);
                        // A failed version lookup returns -1, so every latest version other than
                        // -1 is then marked.
                        if (storage.packageStateCache.getVersionCode() != latestVersion) {
                            File marker = new File(new File(packDir, String.valueOf(latestVersion)), "stale.tmp");
                            try {
                                // createNewFile leaves an existing marker untouched, so its age
                                // keeps counting from the first marking.
                                marker.createNewFile();
                            } catch (IOException e) {
                                AssetPackStorage.LOGGER.error("Could not write staleness marker.");
                            }
                        }
                        for (File versionDir : packDir.listFiles()) {
                            AssetPackStorage.pruneDirectory(versionDir);
                        }
                    }
                }

                // Old temp files are deleted.
                if (new File(storage.getBaseDirectory(), "_tmp").exists()) {
                    File[] tmpFiles = new File(storage.getBaseDirectory(), "_tmp").listFiles();
                    for (File tmpFile : tmpFiles) {
                        // Temp entries younger than TMP_FILE_MAX_AGE_MS are kept and only pruned.
                        if (System.currentTimeMillis() - tmpFile.lastModified() > AssetPackStorage.TMP_FILE_MAX_AGE_MS) {
                            AssetPackStorage.deleteRecursively(tmpFile);
                        } else {
                            AssetPackStorage.pruneDirectory(tmpFile);
                        }
                    }
                }
                break;
            }
        }
    }
}
