/*
 * Stacks one WorldPanel per configured world downward from y -5, each below the previous by its
 * preferred height. It also records where the player's current world sits, in currentWorldY and
 * currentWorldOffset. act() lays the panels out again every frame, so changed panel heights take
 * effect. drawChildren draws only panels that overlap the culling area and passes each one's
 * clipped top and bottom amounts to its scroll pane. getPrefHeight and getMaxHeight report the
 * stacked height.
 */
package app.levels.ui;

import app.core.GameApp;
import app.game.ScreenScale;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.BottomExpendingGroup;
import com.badlogic.gdx.utils.SnapshotArray;
import com.zentafen.three.game.gameplay.load.WorldInfo;

import java.util.ArrayList;

/**
 * Vertical stack of WorldPanels with area culling when the list transforms by Y.
 */
public class WorldList extends BottomExpendingGroup
{
	public ArrayList<WorldPanel> worldPanels;
	public float bottomY;
	public float panelHeight;
	public float maxHeight;
	public float currentWorldY;
	public float currentWorldOffset;
	
	public WorldList() {
		this.worldPanels = new ArrayList<WorldPanel>(GameApp.getGameInfo().worlds.size);
		this.bottomY = -5.0f;
		this.panelHeight = 0.0f;
		this.maxHeight = 0.0f;
		this.currentWorldY = 0.0f;
		this.currentWorldOffset = 0.0f;
		final WorldInfo currentWorld = GameApp.getSettings().getCurrentWorld();
		for (int i = 0; i < GameApp.getGameInfo().worlds.size; ++i) {
			final WorldInfo world = GameApp.getGameInfo().worlds.get(i);
			final WorldPanel worldPanel = new WorldPanel(world, world.index == currentWorld.index);
			this.panelHeight = worldPanel.getHeight();
			// x centers the panel within a width of 480 plus twice ScreenScale.getScaleX().
			worldPanel.setPosition((ScreenScale.getScaleX() * 2.0f + 480) / 2.0f - worldPanel.getWidth() / 2.0f, this.bottomY - this.panelHeight);
			if (world.index == currentWorld.index) {
				this.currentWorldY = this.bottomY;
				// Current level's distance from the list top, less one 92-pixel row, plus the
				// header height and 5: currentLevelY 184 with a 60-high header gives 157.
				this.currentWorldOffset = worldPanel.scrollPane.levelList.currentLevelY - 92.0f + worldPanel.worldHeader.getHeight() + 5.0f;
			}
			this.bottomY -= worldPanel.getPrefHeight();
			this.maxHeight += worldPanel.scrollPane.levelList.getHeight() + 12.0f + worldPanel.worldHeader.getHeight();
			this.worldPanels.add(worldPanel);
			this.addActor((Actor)worldPanel);
		}
		// Adds 100 of padding below the last panel to both bottomY and maxHeight.
		this.bottomY -= 100.0f;
		this.maxHeight += 100.0f;
		this.bottomY -= this.panelHeight;
	}
	
	@Override
	public void act(final float n) {
		super.act(n);
		float n2 = -5.0f - this.panelHeight;
		for (int i = 0; i < this.worldPanels.size(); ++i) {
			final WorldPanel worldPanel = this.worldPanels.get(i);
			worldPanel.setY(n2);
			n2 -= worldPanel.getPrefHeight();
		}
		// After the relayout, bottomY sits 20 below the last panel instead of the constructor's
		// padding.
		this.bottomY = n2 - 20.0f;
	}

	@Override
	public void draw(final Batch batch, final float n) {
		super.draw(batch, n);
	}
	
	@Override
	public void drawChildren(final Batch batch, final float n) {
		final float floatBits = n * this.getColor().a;
		final SnapshotArray<Actor> children = this.getChildren();
		final Actor[] begin = children.begin();
		final Rectangle cullingArea = this.getCullingArea();
		if (cullingArea != null) {
			final float y = cullingArea.y;
			final float maxY = y + cullingArea.height;
			if (this.isTransform()) {
				for (int i = 0, n2 = children.size; i < n2; ++i) {
					if (begin[i] instanceof WorldPanel) {
						final WorldPanel worldPanel = (WorldPanel)begin[i];
						final float y2 = worldPanel.getY();
						// Visible bottom is y plus the pane's currentY, which is negative when
						// expanded: y 100 with currentY -288 gives -188.
						final float n3 = y2 - -(float)worldPanel.scrollPane.currentY;
						final float n4 = worldPanel.getHeight() + y2;
						if (n3 <= maxY && n4 >= y) {
							final float min = Math.min(n4, maxY);
							final float max = Math.max(n3, y);
							worldPanel.setVisible(true);
							// scrollOffsetTop is how far the panel's y sits above the visible top,
							// and scrollOffsetBottom is the visible span from there down to the
							// clipped bottom.
							final float min2 = Math.min(min, worldPanel.getY());
							worldPanel.scrollPane.scrollOffsetTop = worldPanel.getY() - min2;
							worldPanel.scrollPane.scrollOffsetBottom = min2 - max;
							worldPanel.draw(batch, floatBits);
						}
						else {
							worldPanel.setVisible(false);
						}
					}
				}
			}
		}
		children.end();
	}
	
	@Override
	public float getMaxHeight() {
		return this.maxHeight;
	}
	
	@Override
	public float getPrefHeight() {
		// Stacked depth: the negated bottomY minus one panel height.
		return -this.bottomY - this.panelHeight;
	}
}
