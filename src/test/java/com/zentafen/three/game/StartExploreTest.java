package com.zentafen.three.game;

import app.audio.AudioManager;
import com.badlogic.gdx.Gdx;
import com.zentafen.three.host.GameHost;
import com.zentafen.three.host.GameStart;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StartExploreTest {
    static Object played() throws Exception {
        Field f = Gdx.audio.getClass().getDeclaredField("soundPool");
        f.setAccessible(true);
        android.media.SoundPool pool = (android.media.SoundPool) f.get(Gdx.audio);
        Object shadow = Shadows.shadowOf(pool);
        Field p = shadow.getClass().getDeclaredField("playedSounds");
        p.setAccessible(true);
        return p.get(shadow);
    }
    static String music() {
        StringBuilder b = new StringBuilder();
        for (support.Pair<com.badlogic.gdx.audio.Music, Integer> m : AudioManager.musicQueue) b.append(m.second).append(":").append(m.first.isPlaying()).append(" ");
        return b.toString();
    }
    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        String today = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date());
        GameTestSupport.prefs().edit().putInt("last-world", 0).putInt("last-level", 11).putInt("user.age", 13).putString("daily.bonus.day", today).putInt("COINS_ID", 77).commit();
        GameHost host = GameTestSupport.launchToTitle();
        System.out.println("MUSIC title " + music() + " played " + played());
        GameTestSupport.tapText(host, "Play");
        host.waitFor(() -> false, 100);
        System.out.println("SCREEN " + GameHost.screen() + " MUSIC " + music() + " played " + played());
        GameStart.printStages();
        host.key(android.view.KeyEvent.KEYCODE_BACK);
        host.waitFor(() -> false, 30);
        System.out.println("AFTER BACK stack " + app.ui.popup.PopupManager.getInstance().stack);
        GameStart.printStages();
        System.out.println("db " + app.core.GameApp.getDatabase().loaded + " " + app.core.GameApp.getDatabase().loadFailed);
        host.finish();
        System.out.println("FINISHED " + host.activity.isFinishing() + " " + host.activity.isDestroyed());
        GameHost host2 = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host2, "Play");
        host2.waitFor(() -> false, 100);
        System.out.println("SCREEN2 " + GameHost.screen() + " MUSIC " + music());
        GameStart.printStages();
    }
}
