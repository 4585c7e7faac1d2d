package com.zentafen.three.game;

import com.zentafen.three.host.GameHost;
import com.zentafen.three.host.GameStart;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartExploreTest {
    @Test
    public void explore() throws Exception {
        GameTestSupport.writeProgress(11, 2500);
        GameTestSupport.prefs().edit().putInt("user.age", 13).putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        GameHost host = GameTestSupport.launchToTitle();
        GameTestSupport.tapText(host, "Play");
        host.waitFor(() -> GameHost.screen() instanceof app.game.board.TutorialScreen, 300);
        host.frames(30);
        host.key(android.view.KeyEvent.KEYCODE_BACK);
        host.frames(60);
        Actor quit = GameHost.find(a -> a instanceof Label && ((Label) a).getText().toString().equals("Quit")
                && a.getParent().getChildren().first() instanceof game.board.hud.AtlasImageActor);
        Actor g = quit.getParent();
        Vector2 c = g.localToStageCoordinates(new Vector2(g.getWidth() / 2, g.getHeight() / 2));
        Actor hit = g.getStage().hit(c.x, c.y, true);
        System.out.println("QUIT " + g + " size " + g.getWidth() + "x" + g.getHeight() + " at " + c + " hit " + hit + " parent " + (hit == null ? null : hit.getParent()) + " listeners " + g.getListeners() + " screen " + GameHost.toScreen(g, g.getWidth()/2, g.getHeight()/2));
        g.addListener(new com.badlogic.gdx.scenes.scene2d.InputListener() {
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent e, float x, float y, int p, int b) { System.out.println("DOWN " + x + "," + y); return false; }
        });
        com.badlogic.gdx.Gdx.app.postRunnable(() -> System.out.println("POSTED"));
        host.tap(g);
        host.frames(5);
        System.out.println("FINISHING " + host.activity.isFinishing() + " app " + com.badlogic.gdx.Gdx.app + " act " + host.activity);
    }
}
