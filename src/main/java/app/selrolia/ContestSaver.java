/*
 * Runnable that serializes a contest manager and overwrites its local JSON file, printing any
 * error.
 */
package app.selrolia;

import com.badlogic.gdx.Gdx;

import java.util.Objects;

public final class ContestSaver implements Runnable {
    public final ContestManager contest;

    public ContestSaver(ContestManager contest) {
        this.contest = contest;
    }

    @Override
    public final void run() {
        final ContestManager contest = this.contest;
        // A null contest throws here, outside the try, so it is not caught.
        Objects.requireNonNull(contest);

        try {
            final String json = contest.toJsonString();
            // The false argument replaces the file instead of appending to it.
            Gdx.files.local("selroLiaContestData.json").writeString(json, false);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }
}
