// The start command (the host's part, not game code): runs AndroidLauncher under Robolectric with the
// stand-ins and the stand-in VAN and promotions servers, draws frames, passes the touches given on the
// command line, prints each screen change and at the end the current screen with its visible actors and
// the names of the VAN events the server received. README names the command:
//   mvn -B -q test -Dtest=GameStart -Dframes=600 -Dtouches="240,600@300;..." [-Dlog=true]
// (touches: x,y in screen pixels, y down, @frame; -Dlog=true also prints the Android and libGDX logs)
package com.zentafen.three.host;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        int frames = Integer.getInteger("frames", 600);
        Map<Integer, float[]> touches = new java.util.HashMap<>();
        String spec = System.getProperty("touches", "");
        for (String t : spec.split(";")) {
            if (t.isBlank()) continue;
            String[] at = t.split("@");
            String[] xy = at[0].split(",");
            touches.put(Integer.parseInt(at[1].trim()), new float[]{Float.parseFloat(xy[0]), Float.parseFloat(xy[1])});
        }
        @SuppressWarnings("unchecked")
        Class<? extends AndroidApplication> launcher =
                (Class<? extends AndroidApplication>) Class.forName("com.zentafen.three.game.AndroidLauncher");
        if (Boolean.getBoolean("log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        // the game's own servers, as the stand-ins on this machine: VAN analytics and the promotions
        VanServer van = VanServer.startForGame();
        PromotionServer promotions = PromotionServer.startForGame();
        GameHost host = new GameHost(launcher);
        if (Boolean.getBoolean("log")) Gdx.app.setLogLevel(com.badlogic.gdx.Application.LOG_DEBUG);
        Screen last = null;
        for (int i = 0; i < frames; i++) {
            float[] touch = touches.get(i);
            if (touch != null) {
                System.out.println("[frame " + i + "] tap " + touch[0] + "," + touch[1]);
                host.tap(touch[0], touch[1]);
            } else {
                host.frame();
            }
            Screen now = GameHost.screen();
            if (now != last) {
                System.out.println("[frame " + i + "] screen: " + (now == null ? "none" : now.getClass().getName()));
                last = now;
            }
        }
        System.out.println("== look at the screen: " + (last == null ? "none" : last.getClass().getName()));
        printStages();
        System.out.println("== VAN events received: " + String.join(", ", van.names()));
        promotions.close();
        van.close();
    }

    public static void printStages() {
        for (Map.Entry<String, Stage> stage : GameHost.stages().entrySet()) {
            System.out.println("stage " + stage.getKey() + ":");
            for (Actor a : stage.getValue().getActors()) print(a, "  ");
        }
    }

    private static void print(Actor actor, String indent) {
        if (!actor.isVisible()) return;
        String text = actor instanceof Label ? " \"" + ((Label) actor).getText() + "\"" : "";
        System.out.println(indent + (actor.getName() == null ? "-" : actor.getName()) + " " + actor.getClass().getSimpleName() + text
                + String.format(" (%.0f,%.0f %.0fx%.0f)", actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight()));
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) print(child, indent + "  ");
        }
    }
}
