/*
 * Writes a contest session's serialized JSON to its local file, replacing the old contents; any
 * error is printed and swallowed, so the call never throws to finish.
 */
package game.tasks;

import com.badlogic.gdx.Gdx;

public final class SaveToFile implements Runnable {
    public final ContestSession session;

    public SaveToFile(ContestSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        ContestSession contestSession = this.session;
        try {
            String json = contestSession.serialize().toJson();
            Gdx.files.local(contestSession.getFilePath()).writeString(json, false);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
