/*
 * Draws a card face, made of an atlas image and a count label, into an off-screen frame buffer and
 * returns a TextureRegion over that buffer. renderBonusCard takes a renderer from Pools and
 * borrows the shared GameApp sprite batch. It saves the batch projection, sets an orthographic
 * projection the size of the card, draws, and then restores the saved matrix. Other batch users
 * depend on that restore. reset is empty, so a pooled renderer keeps its buffer and its region.
 */
package app.dailybonus;

import app.assets.Assets;
import app.core.GameApp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import java.util.LinkedList;

public class CardTextureRenderer implements Pool.Poolable {
    public String bonusType;
    public FrameBuffer buffer;
    public String regionName;
    public TextureRegion region;
    public static LinkedList<CardTextureRenderer> pool = new LinkedList<>();
    /**
     * Works out to (1.5 / 2.0) * 0.5 = 0.375, since 1600/800 is 2.
     */
    public float scale = (1.5f / (1600.0f / 800)) * 0.5f;
    public Matrix4 savedProjection = null;

    public CardTextureRenderer() {
        // The buffer is 342x501 scaled and truncated to int: 128x187 pixels at scale 0.375.
        this.buffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int) (342.0f * this.scale), (int) (this.scale * 501.0f), false);
        this.region = new TextureRegion();
        this.savedProjection = new Matrix4();
    }

    @Override // com.badlogic.gdx.utils.Pool.Poolable
    public void reset() {
    }

    /**
     * str is the atlas region name and str2 is the label text. Each call obtains its own renderer,
     * so earlier returned regions keep their own buffers.
     */
    public static TextureRegion renderBonusCard(String str, String str2) {
        CardTextureRenderer cardTextureRenderer = (CardTextureRenderer) Pools.obtain(CardTextureRenderer.class);
        cardTextureRenderer.regionName = str;
        cardTextureRenderer.bonusType = str2;
        // The static list keeps a reference to every renderer used here, and each renderer's frame
        // buffer backs the region it returned.
        pool.add(cardTextureRenderer);
        cardTextureRenderer.savedProjection.set(GameApp.instance.spriteBatch.getProjectionMatrix());
        Group group = new Group();
        group.setSize(cardTextureRenderer.scale * 342.0f, cardTextureRenderer.scale * 501.0f);
        Image image = new Image(Assets.atlas.findRegion(cardTextureRenderer.regionName));
        // Align 1 centres the image on the middle of the group; the scale * 0 terms add nothing.
        image.setPosition((group.getWidth() / 2.0f) + (cardTextureRenderer.scale * 0.0f), (group.getHeight() / 2.0f) + (cardTextureRenderer.scale * 0.0f), 1);
        Actor createLabelFromSequence = GameApp.createLabelFromSequence(cardTextureRenderer.bonusType, GameApp.getDescription("bonus_card_count"));
        // Right-aligns the label and keeps it 40 * scale (15 units) in from the right and bottom
        // edges.
        createLabelFromSequence.setPosition((group.getRight() - createLabelFromSequence.getWidth()) - (cardTextureRenderer.scale * 40.0f), cardTextureRenderer.scale * 40.0f);
        group.addActor(image);
        group.addActor(createLabelFromSequence);
        cardTextureRenderer.buffer.begin();
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        Gdx.gl.glClear(16384);
        Gdx.gl.glDisable(3042);
        // Uses the unrounded float size (128.25 x 187.875) for the view, not the truncated buffer
        // size.
        GameApp.instance.spriteBatch.getProjectionMatrix().setToOrtho2D(0.0f, 0.0f, cardTextureRenderer.scale * 342.0f, cardTextureRenderer.scale * 501.0f);
        GameApp.instance.spriteBatch.begin();
        group.draw(GameApp.instance.spriteBatch, 1.0f);
        GameApp.instance.spriteBatch.end();
        cardTextureRenderer.buffer.end();
        // Puts back the projection saved at the start, so later batch drawing uses the screen
        // matrix again.
        GameApp.instance.spriteBatch.getProjectionMatrix().set(cardTextureRenderer.savedProjection);
        cardTextureRenderer.region.setRegion(cardTextureRenderer.buffer.getColorBufferTexture());
        // The flip is needed because a frame buffer's colour texture is stored upside down
        // compared with TextureRegion coordinates.
        cardTextureRenderer.region.flip(false, true);
        return cardTextureRenderer.region;
    }
}
