/*
 * Keeps a timed contest between the user and simulated contestants: a session timer, the time
 * scores were last advanced, and the list of entries. start prepares and shuffles the entries and
 * opens a session of getSessionLength. finish advances simulated scores by the time elapsed since
 * lastUpdate, sorts the entries and writes them to getFilePath through SaveToFile. load restores
 * the same three fields that serialize writes. Subclasses supply preparation, the save path, the
 * session length and any place rewards.
 */
package game.tasks;

import app.core.GameApp;
import app.selrolia.ContestEntry;
import app.selrolia.Contestant;
import app.board.swap.BoardManager;
import app.game.FutureSignatureTimer;
import app.game.TimeSignature;
import app.assets.Assets;
import app.selrolia.Reward;
import support.JsonBuilder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.metagame.selroLia.FakeContestant;
import com.zentafen.three.game.metagame.selroLia.UserContestant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public abstract class ContestSession implements Timespan {
    public FutureSignatureTimer session;
    public TimeSignature lastUpdate;
    public ArrayList<ContestEntry> contests = new ArrayList<ContestEntry>();

    @Override
    public long getStartMillis() {
        // Millisecond offset from the session signature to the current session clock.
        return GameApp.instance.refreshSessionClock(500).systemTime - session.signature.systemTime;
    }

    @Override
    public long getEndMillis() {
        // The end is the last update, measured from the same session signature as getStartMillis.
        return lastUpdate.systemTime - session.signature.systemTime;
    }

    public void load(JsonValue data) {
        session = FutureSignatureTimer.parse(data.getString(""));
        lastUpdate = TimeSignature.parse(data.getString(""));
        JsonValue serializedEntry = data.getChild("");
        while (serializedEntry != null) {
            ContestEntry entry = ContestEntry.fromJson(serializedEntry);
            Contestant contestant = entry.getContestant();
            // Simulated contestants receive this contest after loading, just as their scores need
            // it in advanceContests.
            if (FakeContestant.class.isAssignableFrom(entry.getContestant().getClass())) {
                ((FakeContestant) contestant).setContest(this);
            }
            contests.add(entry);
            // Walks the child's sibling chain until next is null; a missing child yields no
            // entries.
            serializedEntry = serializedEntry.next;
        }
    }

    public void start() {
        prepare();
        // Shuffling after prepare gives the entries a random starting order.
        BoardManager.shuffleList(contests);
        lastUpdate = GameApp.instance.refreshSessionClock(500);
        // The session starts at the same signature as lastUpdate, so the first finish counts time
        // from the session start.
        session = new FutureSignatureTimer(lastUpdate, getSessionLength());
    }

    public JsonBuilder serialize() {
        JsonBuilder data = new JsonBuilder();
        data.writeValue("", session.toString());
        data.writeValue("", lastUpdate.toString());
        data.writeArray("", contests);
        return data;
    }

    public boolean isReady() {
        TimeSignature currTime = GameApp.instance.refreshSessionClock(500);
        return session.isDue(currTime);
    }

    public abstract void prepare();

    public void finish() {
        if (isReady()) {
            // Once the session is due, the elapsed time comes from the timer's
            // timeUntil(lastUpdate) rather than from the current clock.
            long elapsed = session.timeUntil(lastUpdate);
            advanceContests(elapsed);
            lastUpdate = GameApp.instance.refreshSessionClock(500);
        } else {
            TimeSignature currTime = GameApp.instance.refreshSessionClock(500);
            long elapsed = currTime.systemTime - lastUpdate.systemTime;
            advanceContests(elapsed);
            lastUpdate = currTime;
        }
        // claim maps index i to place size − i, so after this sort the last entry counts as place
        // 1.
        Collections.sort(contests);
        (new Thread(new SaveToFile(this))).run();
    }

    public void advanceContests(long elapsed) {
        Date startDate = new Date(lastUpdate.systemTime);
        for (ContestEntry record : contests) {
            if (FakeContestant.class.isAssignableFrom(record.getContestant().getClass())) {
                // Each simulated contestant reports the score it gained over elapsed ms, starting
                // from the previous update time.
                int dScore = ((FakeContestant) record.getContestant()).progress(startDate, elapsed);
                record.setScore(record.getScore() + dScore);
            }
        }
    }

    /** A won level counts one for the player while the contest runs; the rivals' time up to now counts first. */
    public void addWin() {
        finish();
        for (ContestEntry e : contests)
            if (!isReady() && e.getContestant() instanceof UserContestant) e.setScore(e.getScore() + 1);
        // The second finish saves the incremented score.
        finish();
    }

    /** The reward of a final place (1 is the leader), none by default. */
    public Reward getReward(int place) {
        return null;
    }

    /**
     * Once the contest is over, pays the player's place its reward and deletes the save, so the
     * reward is paid once and the caller drops this contest. True when it was over.
     */
    public boolean claim() {
        finish();
        if (!isReady()) return false;
        for (int i = 0; i < contests.size(); i++) {
            // Example: with 3 entries, index 0 is place 3 and index 2 is place 1.
            Reward reward = getReward(contests.size() - i);
            if (reward != null && contests.get(i).getContestant() instanceof UserContestant) Assets.putInt(reward.id, reward.amount);
        }
        Gdx.files.local(getFilePath()).delete();
        return true;
    }

    public abstract String getFilePath();
    public abstract long getSessionLength();
}
