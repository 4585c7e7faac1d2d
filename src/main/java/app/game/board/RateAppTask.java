/*
 * Saves settings, opens an external store page through Gdx.net.openURI, and removes the button
 * that triggered it from its parent.
 */
package app.game.board;

import app.core.GameApp;
import game.board.hud.AtlasImageActor;
import app.util.TextUtils2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class RateAppTask implements Runnable {
    public final AtlasImageActor button;

    public RateAppTask(AtlasImageActor button) {
        this.button = button;
    }

    @Override
    public final void run() {
        Actor actor = this.button;
        GameApp.getSettings().save();
        Gdx.net.openURI(TextUtils2.newBuilder("https://play.google.com/store/apps/details?id=").append("com.example.otherapp").toString());
        actor.remove();
    }
}
