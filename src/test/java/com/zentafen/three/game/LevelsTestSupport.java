package com.zentafen.three.game;

import app.levels.ui.LevelButton;
import app.levels.ui.WorldPanel;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.robolectric.RuntimeEnvironment;
import com.zentafen.three.host.GameHost;

/** Saved state of a player who has passed the first levels, and lookups on the world list. */
public final class LevelsTestSupport {
    private LevelsTestSupport() {
    }

    /**
     * Writes progress.data as the game keeps it (a header int, then per level a status byte (the
     * stars) and an int score, world by world: 12 levels in World 1, then World 2) for the first
     * levels, and the prefs of a player who already took today's daily bonus.
     */
    public static void passedLevels(int... stars) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "progress.data");
        int[] total = new int[2];
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(1);
            for (int i = 0; i < stars.length; i++) {
                out.writeByte(stars[i]);
                out.writeInt(1000 * stars[i]);
                total[i < 12 ? 0 : 1] += stars[i];
            }
        }
        GameTestSupport.prefs().edit().putInt("world-stars-count-0", total[0]).putInt("world-stars-count-1", total[1])
                .putLong("LAST_REWARD_TIME", System.currentTimeMillis()).putInt("user.age", 13).commit();
    }

    public static LevelButton button(int level) {
        return (LevelButton) GameHost.find(a -> a instanceof LevelButton && ((LevelButton) a).labelText.toString().equals("" + level));
    }

    public static WorldPanel world(int index) {
        return (WorldPanel) GameHost.find(a -> a instanceof WorldPanel && ((WorldPanel) a).world.index == index);
    }
}
