/*
 * Darkening overlay whose color alpha is animated by fadeIn and fadeOut and then multiplied by
 * opacity (0.7 by default) when drawn. draw stretches the darkBack region over a quad sized from
 * the design size and the stage root offset. begin, mask and end form a separate path and must be
 * called in that order. begin ends the sprite batch and starts a blended shape renderer in the
 * overlay color, mask fills a rectangle, and end stops the renderer and restarts the batch.
 */
package app.spine.actor;

import app.board.GameBoard;
import app.core.GameApp;
import app.core.GameConstants;
import app.game.board.BaseScreen;
import app.game.board.BoardScreen;
import app.stage.GameStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class FadeOverlay extends Group
{
    private float opacity;

    public TextureRegion darkBack;

    public FadeOverlay()
    {
        this(0.7f);
    }

    public FadeOverlay(float alpha)
    {
        this.setOpacity(alpha);
        this.setColor(Color.BLACK);
    }

    public void fadeIn()
    {
        fadeIn(0.35f);
    }

    public void fadeIn(float overTime)
    {
        // Clearing running actions stops an earlier fade-out sequence from hiding the overlay
        // after this fade-in has started.
        clearActions();
        setVisible(true);
        // Alpha is forced to 0 so that every fade starts from fully transparent, even if an
        // earlier fade was cut short.
        getColor().a = 0f;
        addAction(Actions.fadeIn(overTime));
    }

    public void fadeOut()
    {
        fadeOut(0.5f);
    }

    public void fadeOut(float overTime)
    {
        clearActions();
        // With zero duration the overlay is hidden at once. A sequence would apply visible(false)
        // only on a later act.
        if (overTime == 0)
        {
            getColor().a = 0f;
            setVisible(false);
        }
        else
        {
            addAction(Actions.sequence(Actions.fadeOut(overTime), Actions.visible(false)));
        }
    }

    public void fadeIn(float overTime, final Runnable callback)
    {
        clearActions();
        if (overTime == 0)
        {
            setVisible(true);
            getColor().a = 1;
            // With zero duration the callback runs synchronously, before this method returns.
            callback.run();
        }
        else
        {
            setVisible(true);
            getColor().a = 0f;
            addAction(Actions.sequence(Actions.fadeIn(overTime), Actions.run(() -> callback.run())));
        }
    }

    public void begin(Batch sBatch, float parentAlpha)
    {
        // The sprite batch is ended before the shape renderer begins, and end restarts it.
        sBatch.end();

        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        GameApp.instance.shapeRenderer.setProjectionMatrix(((GameStage) ((BaseScreen) GameApp.instance.getScreen()).shared).getCamera().combined);
        GameApp.instance.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        Color c = getColor();
        // The fill alpha is the product of the animated alpha, the parent alpha and opacity. For
        // example, 1 × 1 × 0.7 gives 0.7.
        GameApp.instance.shapeRenderer.setColor(c.r, c.g, c.b, c.a * parentAlpha * opacity);
    }

    public void setDarkRegion(TextureRegion region)
    {
        this.darkBack = region;
    }

    @Override
    public void draw(Batch sBatch, float parentAlpha)
    {
        // Nothing is drawn while fully faded out or before setDarkRegion has supplied a texture.
        if (getColor().a > 0 && darkBack != null)
        {
            float rootX = ((GameStage) BoardScreen.current.shared).getRootX();
            float rootY = ((GameStage) BoardScreen.current.shared).getRootY();
            // The packed batch color is saved and restored afterwards, so actors drawn later are
            // not tinted.
            float oldColor = sBatch.getPackedColor();
            Color c = getColor();
            sBatch.setColor(c.r, c.g, c.b, c.a * opacity);
            float x = -rootX - GameBoard.getInstance().getX() - GameConstants.designWidth;
            float y = -rootY - GameBoard.getInstance().getY() - GameConstants.designHeight;
            // With a root offset of 0 the quad is three design widths wide and three design
            // heights tall. It starts one design size below and to the left of the board's negated
            // position.
            float w = rootX * 2 + GameConstants.designWidth * 3;
            float h = rootY * 2 + GameConstants.designHeight * 3;
            sBatch.draw(darkBack, x, y, w, h);
            sBatch.setPackedColor(oldColor);
        }
    }

    public void end(Batch sBatch)
    {
        GameApp.instance.shapeRenderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
        sBatch.begin();
    }

    public void mask(float x, float y, float w, float h)
    {
        GameApp.instance.shapeRenderer.rect(x, y, w, h);
    }

    public void setOpacity(float opacity)
    {
        this.opacity = opacity;
    }

}
