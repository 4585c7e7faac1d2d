package com.zentafen.three.game.tutorial;

import app.core.GameApp;
import app.core.GameConstants;
import app.spine.actor.FadeOverlay;
import tutorial.ui.goal.TutorialBanner;
import tutorial.ui.goal.TutorialGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

/**
 * Full-screen tutorial overlay: darkens everything except its highlighted areas and shows the
 * step's banners above that. Only the banners take touches. Clearing removes the step and runs the
 * clear listeners once.
 */
public class TutorialLayer extends FadeOverlay {
    public static final float DIM_ALPHA = 0.6f;

    public final TutorialGroup banners = new TutorialGroup();
    /** Areas left undarkened, in layer coordinates. */
    public final Array<Rectangle> highlights = new Array<>();
    public final Array<Runnable> clearListeners = new Array<>();
    public boolean layerVisible;

    public TutorialLayer() {
        super(DIM_ALPHA);
        setSize(GameConstants.designWidth, GameConstants.designHeight);
        setTouchable(Touchable.childrenOnly);
        banners.setTransform(false);
        banners.setTouchable(Touchable.childrenOnly);
        addActor(banners);
    }

    public void setTutorials(TutorialBannerDef[] defs) {
        banners.clearChildren();
        if (defs == null) {
            return;
        }
        for (TutorialBannerDef def : defs) {
            TutorialBanner banner = new TutorialBanner(def, this);
            // The banner is scaled from its corner by def.scale, so its centre is placed with the
            // scaled size.
            if (def.position != null) {
                banner.setPosition(def.position[0] - banner.getWidth() * def.scale / 2f,
                        def.position[1] - banner.getHeight() * def.scale / 2f);
            }
            banners.addActor(banner);
        }
    }

    public void addClearListener(Runnable listener) {
        clearListeners.add(listener);
    }

    public boolean isLayerVisible() {
        return layerVisible;
    }

    @Override
    public void fadeIn(float overTime) {
        layerVisible = true;
        super.fadeIn(overTime);
    }

    @Override
    public void fadeOut(float overTime) {
        layerVisible = false;
        super.fadeOut(overTime);
    }

    /**
     * Ends the current step: banners and highlights go, the layer stops counting as shown (a
     * listener may start the next step), and each clear listener runs once, in the order added.
     */
    @Override
    public void clear() {
        layerVisible = false;
        banners.clearChildren();
        highlights.clear();
        Array<Runnable> listeners = new Array<>(clearListeners);
        clearListeners.clear();
        for (Runnable r : listeners) {
            r.run();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float alpha = getColor().a * parentAlpha * DIM_ALPHA;
        if (alpha > 0 && getStage() != null) {
            batch.end();
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            ShapeRenderer shapes = GameApp.instance.shapeRenderer;
            shapes.setProjectionMatrix(getStage().getCamera().combined);
            shapes.begin(ShapeRenderer.ShapeType.Filled);
            shapes.setColor(0, 0, 0, alpha);
            Vector2 origin = localToStageCoordinates(new Vector2());
            fillAround(shapes, origin.x, origin.y);
            shapes.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
            batch.begin();
        }
        // The layer colour only tints the darkening; children fade with its alpha.
        if (isTransform()) {
            applyTransform(batch, computeTransform());
        }
        drawChildren(batch, parentAlpha * getColor().a);
        if (isTransform()) {
            resetTransform(batch);
        }
    }

    /**
     * Fills a band around the design area minus the highlights, one horizontal strip between each
     * pair of neighbouring highlight edges.
     */
    private void fillAround(ShapeRenderer shapes, float ox, float oy) {
        float left = -GameConstants.designWidth, right = GameConstants.designWidth * 2;
        float bottom = -GameConstants.designHeight, top = GameConstants.designHeight * 2;
        Array<Float> edges = new Array<>();
        edges.add(bottom);
        edges.add(top);
        for (Rectangle r : highlights) {
            edges.add(r.y);
            edges.add(r.y + r.height);
        }
        edges.sort();
        Array<Rectangle> row = new Array<>();
        for (int i = 0; i + 1 < edges.size; i++) {
            float y0 = edges.get(i), y1 = edges.get(i + 1);
            if (y1 <= y0) {
                continue;
            }
            row.clear();
            for (Rectangle r : highlights) {
                if (r.y < y1 && r.y + r.height > y0) {
                    row.add(r);
                }
            }
            row.sort((a, b) -> Float.compare(a.x, b.x));
            float x = left;
            for (Rectangle r : row) {
                if (r.x > x) {
                    shapes.rect(ox + x, oy + y0, r.x - x, y1 - y0);
                }
                x = Math.max(x, r.x + r.width);
            }
            if (right > x) {
                shapes.rect(ox + x, oy + y0, right - x, y1 - y0);
            }
        }
    }
}
