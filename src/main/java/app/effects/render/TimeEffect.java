/*
 * Draws the target gem's colour region through SpriteRenderer, then a time region one cell square
 * over it. load must run with target set, because it reads target.color.
 */
package app.effects.render;

import app.audio.GameAssets;
import app.core.AssetLoader;
import app.core.GameConstants;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import game.gem.GemUtils;

public class TimeEffect extends SpriteRenderer {
    public TextureRegion region2;

    @Override
    public void draw(Batch batch) {
        super.draw(batch);
        // Drawn after super.draw, so the time region lies on top of the gem.
        drawRegion(batch, region2, 0f, 0f,
                GameConstants.cellSize, GameConstants.cellSize);
    }

    @Override
    public void load() {
        this.setRegion(GemUtils.getGemRegion(target.color));
        region2 = GameAssets.inGameAtlas.findRegion(
                AssetLoader.withResolutionSuffix("time"));
    }
}
