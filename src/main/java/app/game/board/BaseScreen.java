package app.game.board;

import app.audio.AudioManager;
import app.audio.SoundBank;
import app.stage.GameStage;
import app.ui.popup.PopupManager;
import app.popup.actions.PausePopup;
import engine.AppScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Base screen that owns the stage, handles the back key and clears/draws each frame.
 */
public abstract class BaseScreen extends AppScreen {

    public class BackKeyListener extends InputListener {
        @Override
        public boolean keyDown(InputEvent event, int keyCode) {
            // Back on Android, Escape on desktop.
            if (keyCode == Keys.BACK || keyCode == Keys.ESCAPE) {
                onBack();
                return true; // consumed — don't let the stage pass it further.
            }
            return false;
        }
    }

    @Override
    public void onBack() {
        // Default: open the pause popup unless a popup handled back.
        if (!PopupManager.getInstance().dismissTop())
            PopupManager.getInstance().push(new PausePopup());
    }

    @Override
    public AppScreen init(Batch spriteBatch) {
        initStage(spriteBatch);
        return this;
    }

    public BaseScreen initStage(Batch spriteBatch) {
        (this.shared = new GameStage(spriteBatch)).addListener(new BackKeyListener());
        return this;
    }

    /** The stage takes the input while this screen is shown. */
    @Override
    public void show() {
        Gdx.input.setInputProcessor(shared);
    }

    @Override
    public void hide() {
        // Tear down any modal popup when the screen is being left.
        PopupManager.getInstance().clearAll();
    }

    /**
     * Clears the screen, advances and draws the stage, and decays the sound play counters.
     */
    @Override
    public void render(float varDelta) {
        Gdx.gl20.glClearColor(0.09803922f, 0.22352941f, 0.26666668f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        shared.act(varDelta);
        shared.draw();
        // SoundBank.volume serves as an elapsed-time accumulator. Roughly every 0.08 s, each
        // positive play count drops by one, so at 60 fps the fifth frame (about 0.083 s) triggers
        // a decay.
        if ((SoundBank.volume += varDelta) > 0.08f) {
            SoundBank.volume = 0.0f;
            for (int i = 0; i < SoundBank.playCounts.length; ++i) {
                if (SoundBank.playCounts[i] > 0) {
                    --SoundBank.playCounts[i];
                }
            }
        }
        int stopCount = AudioManager.stopCount;
    }

    @Override
    public void resize(int width, int height) {
        // Passing false keeps the camera where it is instead of re-centring it on the new size.
        shared.getViewport().update(width, height, false);
    }
}
