/*
 * Board behaviour for a rocket that spans two linked cells. The type-31 half is the root: it draws
 * and steps the shared RocketBar view. The type-32 half forwards getActor to its partner through
 * resolve(). setLevel adds charges, setCount spends them and fills the bar, and setRow only fills
 * it. Once charges are 0 and the bar's filled value is 15, launch locks the cell, plays the exit
 * animation and sets a RocketLaunchTask as the view's exit callback.
 */
package app.game.rocket;

import app.audio.SoundBank;
import app.board.GameBoard;
import app.core.GameConstants;
import app.effects.particles.ParticleEffects;
import app.effects2.NamedGroup;
import app.game.ScreenScale;
import app.game.board.BoardScreen;
import app.skeleton.GameRegistry;
import app.ui.panel.MainPanelGroup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class RocketCell extends LinkedNode implements Renderable, Slot
{
	public RocketBar view = null;
    public int charges = 0;
    public Actor cachedActor;

    public RocketCell ()
    {
    }

    public RocketCell (Cell cell)
    {
        init(cell);
    }

    public void init(Cell cell)
    {
        this.cell = cell;

        // Cell types other than 31 and 32 leave isRoot unchanged.
        switch(cell.type)
        {
            case 31:
				isRoot = true;
                break;
            case 32:
                isRoot = false;
                break;
        }

		// The listener is created and registered only once. Later calls to init only re-enable it.
		if(RocketSpawnListener.instance == null)
		{
			RocketSpawnListener.instance = new RocketSpawnListener();
			ListenerRegistry registry = ListenerRegistry.getInstance();
			registry.listeners.add(RocketSpawnListener.instance);
		}

        RocketSpawnListener.instance.enabled = true;
    }

    @Override
    public boolean isActive()
    {
        // Active only while the cell has a view and still has charges to spend.
        return view != null && charges > 0;
    }

    @Override
    public Cell getModel()
    {
        return resolve().cell;
    }

    @Override
	public void drawBase(Batch batch,float parentAlpha)
	{
    }

    @Override
	public void drawTop(Batch batch,float parentAlpha)
	{
    	if(isRoot && view != null)
		{
			// The bar is placed at the cell position plus the board offset and the screen scale
			// value, shifted 4 units right.
			float offsetX = ScreenScale.getScaleX() + GameBoard.getInstance().getX();
			float x = cell.getX() + offsetX + 4.0f;
			float offsetY = ScreenScale.getScaleY() + GameBoard.getInstance().getY();
			float y = cell.getY() + offsetY;

			view.barGroup.setPosition(x, y);
			view.barGroup.draw(batch, parentAlpha);
		}
    }

    @Override
    public Actor getActor ()
    {
        if (!isRoot)
            return ((RocketCell) resolve()).getActor();

        // The actor is created once and cached. Its position is taken from the cell at that moment
        // and is not updated afterwards.
        if (cachedActor == null)
        {
            cachedActor = new Actor();
            cachedActor.setPosition((GameConstants.cellSize - 5.0f) / 2.0f + (cell.getX() + 4.0f), cell.getAbove().getY() - 5.0f);
        }

		return this.cachedActor;
    }

    @Override
    public void update(float dt)
    {
        if (isRoot && view != null)
            view.step(dt);
    }

    @Override
    public boolean isSelected ()
    {
        // Selected when there is no view, or when fill plus pending charges equals exactly 15, the
        // full value that launch waits for.
        return (view == null || view.filled + charges == 15);
    }

    @Override
	public int getIndex()
	{
        return view.charge;
    }

	@Override
	public void setLevel(int amount)
	{
        this.charges += amount;
    }

	@Override
	public void setRow(int amount)
	{
		view.addFill(amount);

		// Here launch fires only when no charges remain and the bar is exactly at 15.
		if(charges == 0 && view.filled == 15)
		{
			launch();
		}
    }

	@Override
	public void setCount(int amount)
	{
		view.addFill(amount);
		TeskinParticleEffectPool.PooledEffect effect = ParticleEffects.bubblesPool.obtain();
		GameBoard.getInstance().overlayLayer.addFollowingEffect(effect,getActor());
		SoundBank.play(127);
		charges -= amount;

		// Only an exact 0 unlocks the cell. A count pushed below zero does neither the unlock nor
		// the launch.
		if(charges == 0)
		{
			getModel().setLocked(false);

			if(view.filled == 15)
				launch();
		}
	}

    @Override
    public boolean matches(BaseEffect other)
    {
        if (this == other) return true;

        if (!(other instanceof RocketCell)) return false;

        // Two rocket halves match when they share the same view object.
        return (((RocketCell) other).view == view);
    }

	/**
	 * Locks the cell, shakes the board and starts the rocket's exit animation.
	 */
	public final void launch()
	{
		getModel().setLocked(true);
		NamedGroup aGroup = GameRegistry.inventory;
		int panelState = MainPanelGroup.panelState;

		float baseWidth = GameConstants.baseWidth;
		float baseHeight = 1300.0f;
		float upperPanelY = aGroup.children.get("UPPER_PANEL").getY();
		aGroup.children.get("BOTTOM_PANEL").getTop();
		// This works out to 2·sqrt(baseWidth/1300). For example, a baseWidth of 1300 gives 2.0.
		double minTime = baseWidth / Math.sqrt(baseWidth * baseHeight) * 2.0;

		GameBoard.getInstance().startShake(1.5f,false,0.5f);

		SoundBank.play(126);
		SoundBank.play(125);
		// The callback gets minTime as its travel time, 650 as its height and the upper panel's y
		// as its end point.
		view.onExit = new RocketLaunchTask(this, minTime, 650, upperPanelY, 0);
		view.barState.stateData.setAnimation(2,"exit_anim",false);
    }
}
