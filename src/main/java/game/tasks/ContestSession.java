package game.tasks;

import app.core.GameApp;
import app.selrolia.ContestEntry;
import app.selrolia.Contestant;
import app.board.swap.BoardManager;
import app.game.FutureSignatureTimer;
import app.game.TimeSignature;
import support.JsonBuilder;

import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.metagame.selroLia.FakeContestant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public abstract class ContestSession implements Timespan {
    public FutureSignatureTimer session;
    public TimeSignature lastUpdate;
    public ArrayList<ContestEntry> contests = new ArrayList<ContestEntry>();

    @Override
    public long getStartMillis() {
        return GameApp.instance.refreshSessionClock(500).systemTime - session.signature.systemTime;
    }

    @Override
    public long getEndMillis() {
        return lastUpdate.systemTime - session.signature.systemTime;
    }

    public void load(JsonValue data) {
        session = FutureSignatureTimer.parse(data.getString("a"));
        lastUpdate = TimeSignature.parse(data.getString("b"));
        JsonValue serializedEntry = data.getChild("e");
        while (serializedEntry != null) {
            ContestEntry entry = ContestEntry.fromJson(serializedEntry);
            Contestant contestant = entry.getContestant();
            if (FakeContestant.class.isAssignableFrom(entry.getContestant().getClass())) {
                ((FakeContestant) contestant).setContest(this);
            }
            contests.add(entry);
            serializedEntry = serializedEntry.next;
        }
    }

    public void start() {
        prepare();
        BoardManager.shuffleList(contests);
        lastUpdate = GameApp.instance.refreshSessionClock(500);
        session = new FutureSignatureTimer(lastUpdate, getSessionLength());
    }

    public JsonBuilder serialize() {
        JsonBuilder data = new JsonBuilder();
        data.writeValue("a", session.toString());
        data.writeValue("b", lastUpdate.toString());
        data.writeArray("e", contests);
        return data;
    }

    public boolean isReady() {
        TimeSignature currTime = GameApp.instance.refreshSessionClock(500);
        return session.isDue(currTime);
    }

    public abstract void prepare();

    public void finish() {
        if (isReady()) {
            long elapsed = session.timeUntil(lastUpdate);
            advanceContests(elapsed);
            lastUpdate = GameApp.instance.refreshSessionClock(500);
        } else {
            TimeSignature currTime = GameApp.instance.refreshSessionClock(500);
            long elapsed = currTime.systemTime - lastUpdate.systemTime;
            advanceContests(elapsed);
            lastUpdate = currTime;
        }
        Collections.sort(contests);
        (new Thread(new SaveToFile(this))).run();
    }

    public void advanceContests(long elapsed) {
        Date startDate = new Date(lastUpdate.systemTime);
        for (ContestEntry record : contests) {
            if (FakeContestant.class.isAssignableFrom(record.getContestant().getClass())) {
                int dScore = ((FakeContestant) record.getContestant()).progress(startDate, elapsed);
                record.setScore(record.getScore() + dScore);
            }
        }
    }

    public abstract String getFilePath();
    public abstract long getSessionLength();
}
