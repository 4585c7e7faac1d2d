package com.velnedex.vanEvents;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.Writer;

import app.core.AnalyticsHub;
import app.core.GameApp;

/**
 * The local queue of VAN events: one JSON object a line in a file in local storage, appended by
 * writeEvent, read in batches by getEventsBatch and cut by trimSentEvents once a batch has been
 * delivered. Used only from VANSystem's worker thread.
 */
public class VANFileHandler {
    public static final String FILE_NAME = "van_events.txt";
    /** 10 MB, in KB. */
    public static final int MAX_FILE_SIZE_KB = 10240;
    /** Events a batch holds at most. */
    public static final int MAX_BATCH_EVENTS = 100;

    public boolean isLocalStorageAvailable;
    public FileHandle file;
    public Writer writer;
    /** Characters of the file that the last batch covered. */
    public int batchLength;

    public VANFileHandler() {
        isLocalStorageAvailable = Gdx.files.isLocalStorageAvailable();
        if (isLocalStorageAvailable) {
            file = Gdx.files.local(FILE_NAME);
        }
    }

    public int getFileSizeKb() {
        return file != null && file.exists() ? (int) (file.length() / 1024) : 0;
    }

    public boolean canWrite() {
        return isLocalStorageAvailable && getFileSizeKb() < MAX_FILE_SIZE_KB;
    }

    public void writeEvent(VANEvent event) {
        try {
            if (writer == null) {
                writer = file.writer(true, "UTF-8");
            }
            writer.write(event.toJson(GameApp.getSettings().getUserId()));
            writer.write('\n');
            writer.flush();
        } catch (Exception e) {
            AnalyticsHub.tracker.recordException(e);
        }
    }

    public boolean hasContent() {
        return file != null && file.exists() && file.length() > 0;
    }

    /** The first events of the file as a JSON array. */
    public String getEventsBatch() {
        String content = file.readString("UTF-8");
        StringBuilder batch = new StringBuilder("[");
        int start = 0;
        int count = 0;
        while (count < MAX_BATCH_EVENTS && start < content.length()) {
            int end = content.indexOf('\n', start);
            if (end < 0) {
                end = content.length();
            }
            if (end > start) {
                if (count++ > 0) {
                    batch.append(',');
                }
                batch.append(content, start, end);
            }
            start = end + 1;
        }
        batchLength = Math.min(start, content.length());
        return batch.append(']').toString();
    }

    /** Removes the events of the last batch; events written since stay. */
    public void trimSentEvents() throws IOException {
        close();
        String content = file.readString("UTF-8");
        file.writeString(content.substring(Math.min(batchLength, content.length())), false, "UTF-8");
        batchLength = 0;
    }

    public void close() throws IOException {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }
}
