/*
 * Runs a race in which the player and four rivals each try to reach 15 levels first, with only
 * first place paid. The state goes to RaceContestData.json as the base session JSON plus a "c"
 * field for score. The static load rebuilds a saved race from that file. prepare picks rivals in
 * one of two ways. With the ghost experiment on and enough recorded data for the current level,
 * rivals replay recorded per-level times; otherwise it generates rivals with a time budget.
 * advanceContests moves only FakeContestant entries, and finish catches up, sorts the entries and
 * saves.
 */
package app.contest.race;

import app.board.swap.BoardManager;
import app.core.GameApp;
import app.selrolia.ContestEntry;
import app.selrolia.ContestRecord;
import app.selrolia.ProgressContestant;
import app.selrolia.Reward;
import app.experiment.ExperimentHandler;
import app.game.TimeSignature;
import game.tasks.ContestSession;
import game.tasks.SaveToFile;
import support.JsonBuilder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.metagame.selroLia.FakeContestant;
import com.zentafen.three.game.metagame.selroLia.UserContestant;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public class RaceContest extends ContestSession {
	public static Reward coinReward = new Reward("COINS_ID", 100);
	
	/**
	 * Returns null when the file is absent or when reading or parsing throws anything. The base
	 * state is restored first, then score from "c", the key serialize writes.
	 */
	public static RaceContest load(){
		try {
			if (Gdx.files.local("RaceContestData.json").exists()) {
				String contestData = Gdx.files.local("RaceContestData.json").readString();
				RaceContest contest = new RaceContest();
				JsonValue json = new JsonReader().parse(contestData);
				contest.load(json);
				contest.score = json.getInt("c");
				return contest;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Set to the player's current level when the race is built, and replaced by the saved value on
	 * load.
	 */
	public int score;
	
	public RaceContest() {
		score = GameApp.getSettings().currentLevel;
	}
	
	@Override
	public void start() {
		super.start();
	}
	
	@Override
	public JsonBuilder serialize() {
		JsonBuilder json=super.serialize();
		json.writeValue("c", score);
		return json;
	}
	
	@Override
	public void prepare() {
		if (ExperimentHandler.getInstance().getParam("race_is_against_ghost", false)) {
			long[][] t = null;
			HashMap<Integer, ContestRecord> all;
			try {
				// The binary layout is an int record count. Each record is an int key, an int
				// array count, then for each array an int length followed by that many shorts. A
				// later record with the same key replaces the earlier one, and any read failure
				// sets the map to null.
				InputStream in=Gdx.files.internal("rivalsProgress.data").read();
				DataInputStream din=new DataInputStream(in);
				int i, j, k, len;
				all=new HashMap<Integer, ContestRecord>();
				ContestRecord cr;
				len=din.readInt();
				for(i=0; i<len; i++){
					cr=new ContestRecord();
					cr.count=din.readInt();
					j=din.readInt();
					cr.data=new ArrayList<short[]>();
					for(int s=0; s<j; s++){
						k=din.readInt();
						cr.data.add(new short[k]);
						for(int v=0; v<k; v++){
							cr.data.get(s)[v]=din.readShort();
						}
					}
					all.put(cr.count, cr);
				}
				din.close();
			} catch (Throwable oof) {
				all=null;
			}
			
			if (ContestRecord.hasAtLeast(all, GameApp.getSettings().currentLevel, 4)) {
				int level = GameApp.getSettings().currentLevel;
				if (ContestRecord.hasAtLeast(all, level, 4)) {
					ArrayList<short[]> arr = all.get(level).data;
					// Fills four rivals by 15 levels. Each stored short is multiplied by 30000 as
					// a long, so 4 becomes 120000. Rows 0 to 3 and the first 15 values of each
					// array are read.
					t = new long[4][15];
					// The running offset picks four distinct records for any start. For example, a
					// start of 2 gives the order 2, 3, 1, 0, and a start of 0 gives 0, 1, 3, 2.
					int s=MathUtils.random(0, t.length - 1);
					for (int j=0; j<t.length; j++) {
						s=(s+j)%t.length;
						for (int k=0; k<15; k++)
							t[j][k] = arr.get(s)[k] * 30000L;
					}
				}
				// The user comes first, then rival 0 with all 15 times. Each of rivals 1 to 3 gets
				// a random count from 0 to 15 inclusive, and the list is shuffled after.
				contests.add(new ContestEntry(new UserContestant(), 0));
				ProgressContestant p = new ProgressContestant(String.valueOf(0), 0);
				p.setTimes(t[0], t[0].length);
				p.setContest(this);
				contests.add(new ContestEntry(p, 0));
				int id = 1;
				for (int j = 0; j<3; id++, j++) {
					p = new ProgressContestant(String.valueOf(id), id);
					p.setTimes(t[id], MathUtils.random(0, 15));
					p.setContest(this);
					contests.add(new ContestEntry(p, 0));
				}
				BoardManager.shuffleList(contests);
			} else
				createDefaultContestants();
		} else
			createDefaultContestants();
	}
	
	@Override
	public boolean isReady() {
		// The race counts as decided as soon as any entry's score reaches 15.
		for (int i = 0; i < contests.size(); i++)
			if (contests.get(i).getScore() >= 15)
				return true;
		return false;
	}
	
	@Override
	public void finish() {
		// The time since lastUpdate is applied only while nobody has finished, and lastUpdate then
		// moves to now, so the same stretch is never counted twice.
		if (!isReady()) {
			TimeSignature now=GameApp.instance.refreshSessionClock(500);
			advanceContests(now.systemTime-lastUpdate.systemTime);
			lastUpdate=now;
		}
		Collections.sort(contests);
		// run() is called directly, so the save happens on the calling thread before finish
		// returns.
		new Thread(new SaveToFile(this)).run();
	}
	
	@Override
	public void advanceContests(long elapsedTime) {
		// Every rival is advanced from the same start time, the last update, by the same elapsed
		// span.
		Date now=new Date(lastUpdate.systemTime);
		int progress=0;
		for (ContestEntry e : contests) {
			if (FakeContestant.class.isAssignableFrom(e.getContestant().getClass())) {
				progress = ((FakeContestant) e.getContestant()).progress(now, elapsedTime);
				e.setScore(e.getScore() + progress);
				// The score is clamped to 15 and the loop stops, so entries after the first
				// finisher are not advanced in this call.
				if (e.getScore() >= 15)
					{
					e.setScore(15);
					break;
				}
			}
		}
	}
	
	public final void createDefaultContestants() {
		FakeContestant.shufflesTypes();
		Integer zero=0;
		contests.add(new ContestEntry(new UserContestant(), zero));
		FakeContestant p = new FakeContestant(String.valueOf(0), 0);
		int baseTime = ExperimentHandler.getInstance().getParam("race_base_time", Integer.valueOf(95));
		// The total is computed in int minutes times 60000 before widening. For example, a base of
		// 95 and a random +2 gives 5,820,000 ms, which becomes 388,000 ms per level after the
		// division.
		long raceTime = MathUtils.random(
				ExperimentHandler.getInstance().getParam("race_rand_min_time", -4),
				ExperimentHandler.getInstance().getParam("race_rand_max_time", 4)) * 60000 + baseTime * 60000;
		raceTime /= 15; // setProgressType takes the time of one level: the 15 levels take the race's time
		p.setProgressType(8, 16, raceTime, 2);
		p.setContest(this);
		contests.add(new ContestEntry(p, zero));
		int id = 1;
		for (int i=0; i<3; id++, i++) {
			p = new FakeContestant(String.valueOf(id), id);
			p.setProgressType(11, MathUtils.random(0, 14), raceTime, 2);
			p.setContest(this);
			contests.add(new ContestEntry(p, zero));
		}
		BoardManager.shuffleList(contests);
	}
	
	/** The winner, first to 15 levels, gets the coins. */
	@Override
	public Reward getReward(int place) {
		return place == 1 ? coinReward : null;
	}

	@Override
	public String getFilePath() {
		return "RaceContestData.json";
	}
	
	@Override
	public long getSessionLength() {
		return 18000000;//5hr in millis
	}
}
