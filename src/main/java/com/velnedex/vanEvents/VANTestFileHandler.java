/*
 * Appends event batches as text to a file in external storage, for VANSystem.saveLocally. The
 * constructor and every write first call GameApp.showInterstitial with a permission key. A write
 * goes ahead only if external storage was available at construction and the file is under 5 MB;
 * when storage exists but the file is too large, the size is reported.
 */
package com.velnedex.vanEvents;

import app.core.AnalyticsHub;
import app.core.GameApp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class VANTestFileHandler {
    private final String FILE_NAME = "van_events_test";
    public final int MAX_FILE_SIZE_KB = 5 * 1024; //5MB
    public FileHandle file;
    public boolean isExternalStorageAvailable;

    public VANTestFileHandler() {
        requestWritePermission();
        isExternalStorageAvailable = Gdx.files.isExternalStorageAvailable();
        if (isExternalStorageAvailable) {
            file = Gdx.files.external(FILE_NAME + ".txt");
        } else {
            AnalyticsHub.tracker.logMessage("Can not write VAN events to test file because external storage is not available");
        }
    }

    private int getFileSizeKb() {
        // Whole kilobytes, rounded down; for example, 5000 bytes gives 4.
        return (int) (file.length() / 1024);
    }

    private boolean canWrite() {
        // The storage check comes first, so the file, which stays unset without storage, is never
        // read in that case.
        return isExternalStorageAvailable && (getFileSizeKb() < MAX_FILE_SIZE_KB);
    }

    private void requestWritePermission() {
        GameApp.showInterstitial("external.write.permission");
    }

    public void writeEventsBatch(String events) {
        requestWritePermission();
        if (canWrite()) {
            try {
                // The true argument appends, so each batch is added after the earlier ones.
                file.writeString(events, true);
            } catch (Exception e) {
                e.printStackTrace();
                AnalyticsHub.tracker.recordException(e);
            }
        } else if (isExternalStorageAvailable) {
            String error = "Cannot write to test file. File size: " + getFileSizeKb() + "KB. File limit: " + MAX_FILE_SIZE_KB + "KB.";
            AnalyticsHub.tracker.recordException(new Exception(error));
        }
    }
}
