/*
 * Runs a weekly contest that ends at the next Sunday midnight in the device's time zone and pays
 * the top three places 1000, 500 and 250 coins. getInstance keeps one shared instance. It restores
 * it from weeklyContestData.json, and if the file is absent or unreadable it starts and finishes a
 * new one instead. prepare fills the field with the user, two rivals drawn from the strong types
 * and two from the weekTypes. All four rivals share one score calculator.
 */
package app.contest.weekly;

import app.board.swap.BoardManager;
import app.core.GameApp;
import app.selrolia.ContestEntry;
import app.selrolia.Reward;
import app.game.TimeSignature;
import game.tasks.ContestSession;
import support.JsonBuilder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonReader;
import com.zentafen.three.game.metagame.selroLia.FakeContestant;
import com.zentafen.three.game.metagame.selroLia.UserContestant;

import java.util.Calendar;

public class WeeklyContest extends ContestSession {
	public static WeeklyContest instance;
	public static Reward largeReward = new Reward("COINS_ID", 1000);
	public static Reward mediumReward = new Reward("COINS_ID", 500);
	public static Reward smallReward = new Reward("COINS_ID", 250);
	/**
	 * An anonymous subclass that overrides nothing, so every rival gets ScoreCalculator's own
	 * behaviour through this single shared object.
	 */
	public static final FakeContestant.ScoreCalculator scoreCalculator = new FakeContestant.ScoreCalculator() {};

	public static WeeklyContest getInstance() {
		if (instance == null) {
			WeeklyContest contest = null;
			try {
				if (Gdx.files.local("weeklyContestData.json").exists()) {
					String contestData = Gdx.files.local("weeklyContestData.json").readString();
					contest = new WeeklyContest();
					contest.load(new JsonReader().parse(contestData));
				} else
					contest = null;
			} catch (Throwable e) {
				e.printStackTrace();
				// Load errors are printed and swallowed, so a bad file leads to a fresh contest.
				contest = null;
			}
			instance = contest;
			if (contest == null) {
				WeeklyContest created = new WeeklyContest();
				created.start();
				created.finish();
				instance = created;
			}
		}
		return instance;
	}

	@Override
	public long getSessionLength() {
		// Counts from tomorrow's midnight forward to the first Sunday. For example, Wednesday at
		// 15:00 gives Sunday 00:00, which is 81 hours or 291,600,000 ms away. Any time on Sunday
		// itself gives the following Sunday, six to seven days away.
		TimeSignature now=GameApp.instance.refreshSessionClock(500);
		Calendar nowTime = Calendar.getInstance();
		nowTime.setTimeInMillis(now.systemTime);
		Calendar nextDay = Calendar.getInstance();
		nextDay.setTimeInMillis(now.systemTime);
		nextDay.set(Calendar.HOUR_OF_DAY, 0);
		nextDay.set(Calendar.MINUTE, 0);
		nextDay.set(Calendar.SECOND, 0);
		nextDay.add(Calendar.DATE, 1);
		while (nextDay.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
			nextDay.add(Calendar.DATE, 1);

		return nextDay.getTimeInMillis() - nowTime.getTimeInMillis();
	}

	@Override
	public JsonBuilder serialize() {
		return super.serialize();
	}
	
	@Override
	public void prepare() {
		FakeContestant.shufflesTypes();
		Integer zero=0;
		contests.add(new ContestEntry(new UserContestant(), zero));
		int id = 0;
		for (int i = 0; i < 2; id++, i++) {
			FakeContestant p = new FakeContestant(String.valueOf(id), id);
			// The random ranges are inclusive. The second argument is 10 to 20, the time is 15 to
			// 30 minutes in ms (20 minutes gives 1,200,000), and the last argument is 4 to 7.
			p.setProgressType(FakeContestant.strongTypes[MathUtils.random(0, FakeContestant.strongTypes.length-1)], MathUtils.random(10, 20), MathUtils.random(15, 30) * 60 * 1000, MathUtils.random(4, 7));
			p.setScoreCalculator(scoreCalculator);
			p.setContest(this);
			contests.add(new ContestEntry(p, zero));
		}
		for (int i = 0; i < 2; id++, i++) {
			FakeContestant p = new FakeContestant(String.valueOf(id), id);
			p.setProgressType(FakeContestant.weekTypes[MathUtils.random(0, FakeContestant.weekTypes.length-1)], MathUtils.random(10, 20), MathUtils.random(15, 30) * 60 * 1000, MathUtils.random(4, 7));
			p.setScoreCalculator(scoreCalculator);
			p.setContest(this);
			contests.add(new ContestEntry(p, zero));
		}
		BoardManager.shuffleList(contests);
	}

	@Override
	public Reward getReward(int place) {
		return place == 1 ? largeReward : place == 2 ? mediumReward : place == 3 ? smallReward : null;
	}

	@Override
	public String getFilePath() {
		return "weeklyContestData.json";
	}
}
