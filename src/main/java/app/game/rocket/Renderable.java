/*
 * Lets an effect draw in two passes, base and top.
 */
package app.game.rocket;

import com.badlogic.gdx.graphics.g2d.Batch;

public interface Renderable {
	void drawBase(Batch batch, float parentAlpha);
	void drawTop(Batch batch, float parentAlpha);
}
