/*
 * Keeps a timer for the start of the next local day and saves it in preferences, so the timer
 * survives restarts. When the timer is missing or due, scheduleNextDay sets it again and clears
 * the raced-today flag.
 */
package app.events.daily;

import app.contest.race.RaceHandler;
import app.core.GameApp;
import app.game.FutureSignatureTimer;
import app.game.TimeSignature;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DailyEvents {
	public Listener[] listeners = {
			new RaceHandler()
	};
	
	public FutureSignatureTimer nextDayStart;
	
	public DailyEvents(){
		// With no saved value the timer stays null, so the first scheduleNextDay call schedules at
		// once.
		String nextDayStartS=GameApp.getPreferences().getString("DailyEvents_NEXT_DAY_START_AT", null);
		if(nextDayStartS!=null)
			nextDayStart=FutureSignatureTimer.parse(nextDayStartS);
	}
	
	public void scheduleNextDay(){
		FutureSignatureTimer fst;
		TimeSignature now=GameApp.instance.refreshSessionClock(1000);
		if(nextDayStart==null||nextDayStart.isDue(now)){
			try {
				now=GameApp.instance.refreshSessionClock(500);
				SimpleDateFormat df=new SimpleDateFormat("yyyy/MM/dd", Locale.US);
				Calendar cal=Calendar.getInstance();
				cal.add(Calendar.DATE, 1);
				// Formatting tomorrow's date and parsing it back drops the time of day, which
				// gives tomorrow at midnight. For example, at 22:30 the delta is 5,400,000 ms.
				Date tomorrow=df.parse(df.format(cal.getTime()));
				Date today=new Date();
				long delta=tomorrow.getTime()-today.getTime();
				fst=new FutureSignatureTimer(now, delta);
			} catch (Exception e) {
				// If parsing fails, the timer becomes null and nothing is saved, so the next call
				// tries again.
				fst=null;
			}
			nextDayStart=fst;
			if(fst!=null){
				GameApp.getPreferences().putString("DailyEvents_NEXT_DAY_START_AT", nextDayStart.toString());
				// a new day clears the raced-today flag, once per listener
				for(Listener l : listeners)
					GameApp.getSettings().prefs.putBoolean("RaceHandler_IS_RACED_TODAY", false).flush();
			}
		}
	}
	
	public interface Listener{}
}
