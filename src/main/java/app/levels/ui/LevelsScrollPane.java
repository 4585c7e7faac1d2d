/*
 * Clips a LevelList inside a scissor rectangle and slides it vertically between 0, collapsed, and
 * minus its height plus 12, expanded. act() moves currentY a twelfth of the way toward targetY,
 * disables touch while it moves, and closes the list once it settles at 0. The view and culling
 * rectangles follow the position. WorldList sets scrollOffsetTop and scrollOffsetBottom so that
 * list buttons outside the visible part are culled.
 */
package app.levels.ui;

import app.effects2.NamedGroup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.zentafen.three.game.gameplay.load.WorldInfo;

public class LevelsScrollPane extends NamedGroup
{
	public boolean open;
	public boolean wasOpen;
	public LevelList levelList;
	public Rectangle viewArea;
	public Rectangle scissorArea;
	public boolean startOpen;
	public float scrollOffsetTop;
	public float scrollOffsetBottom;
	public double currentY;
	public double targetY;
	public float time;
	public float lastTime;
	
	public LevelsScrollPane(final WorldInfo world, final boolean startOpen) {
		this.viewArea = new Rectangle();
		this.scissorArea = new Rectangle();
		final LevelList levelList = new LevelList(world);
		this.levelList = levelList;
		this.startOpen = startOpen;
		this.children.put("MULTI_LEVELS", levelList);
		this.addActor(this.levelList);
		this.levelList.setX(240 - this.levelList.getWidth() / 2.0f);
		this.levelList.setCullingArea(new Rectangle());
		if (startOpen) {
			this.setOpen(true);
			// Starts expanded: a list 276 high is placed at y -288, below the pane's top edge.
			this.levelList.setY(-(this.levelList.getHeight() + 12.0f));
		}
		this.targetY = (this.currentY = this.levelList.getY());
		// The culling height -currentY is the revealed height, which is 0 when collapsed.
		this.levelList.getCullingArea().set(0.0f, 0.0f, this.levelList.getWidth(), (float)(-this.currentY));
		this.setSize(this.levelList.getWidth(), 0.0f);
		this.viewArea.set(0.0f, this.levelList.getY(), 480, -this.levelList.getY());
	}
	
	@Override
	public void act(final float n) {
		super.act(n);
		this.time += n;
		// At most one easing step per act() call, and only after 12 ms have passed since the last
		// step.
		if (this.time - this.lastTime >= 0.012f) {
			this.lastTime = this.time;
			if (this.currentY != this.targetY) {
				if (Math.abs(this.currentY - this.targetY) > 1.0) {
					this.setTouchable(Touchable.disabled);
					this.currentY += (this.targetY - this.currentY) / 12.0;
				}
				else {
					this.setTouchable(Touchable.enabled);
					this.currentY = this.targetY;
					if (this.currentY == 0.0) {
						this.setOpen(false);
					}
				}
				this.levelList.setY((float)this.currentY);
				this.viewArea.set(0.0f, this.levelList.getY(), 480, -this.levelList.getY());
				this.setCullingArea(this.viewArea);
			}
			// The list's culling rectangle skips the part clipped at the bottom and is capped at
			// the revealed height less the top offset.
			this.levelList.getCullingArea().set(0.0f, (float)Math.max(-this.currentY - this.scrollOffsetTop - this.scrollOffsetBottom, 0.0), this.levelList.getWidth(), (float)Math.min(-this.currentY, -this.currentY - this.scrollOffsetTop));
		}
	}
	
	@Override
	public void draw(final Batch batch, final float n) {
		this.applyTransform(batch, this.computeTransform());
		this.getStage().calculateScissors(this.viewArea, this.scissorArea);
		// When the scissor area is empty, pushScissors returns false; the list is hidden, and the
		// transform is still restored.
		if (ScissorStack.pushScissors(this.scissorArea)) {
			this.levelList.setVisible(true);
			super.drawChildren(batch, n);
			this.resetTransform(batch);
			ScissorStack.popScissors();
		}
		else {
			this.levelList.setVisible(false);
			this.resetTransform(batch);
		}
	}
	
	public final void setOpen(final boolean b) {
		// Keeps the pane's open flag and the list's state in step.
		this.levelList.setOpen(this.open = b);
	}
	
	@Override
	public void reset() {
		super.reset();
		this.levelList.setX(240 - this.levelList.getWidth() / 2.0f);
		if (this.startOpen) {
			this.levelList.setOpen(true);
			this.levelList.setY(-(this.levelList.getHeight() + 12.0f));
		}
		else {
			this.levelList.setOpen(false);
			this.levelList.setY(0.0f);
		}
		// reset places the list at once, with no easing.
		this.targetY = (this.currentY = this.levelList.getY());
	}
}
