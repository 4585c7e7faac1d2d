/*
 * Runs after a delay set by RocketLaunchTask: it unlocks and clears both rocket halves, reports
 * the clear under code 31, then unlinks them.
 */
package app.game.rocket;

import app.effects.actions.EffectManager;

public final class RocketCleanupTask implements Runnable
{
    public final RocketCell owner;

    @Override
    public final void run()
    {
        owner.getModel().setLocked(false);
        owner.cell.setType(0);
        owner.parent.cell.setType(0);
        EffectManager.getInstance().notifyCleared(owner.cell, 31, 0, true);
        owner.parent.cell = null;
        owner.parent.parent = null;
        owner.parent = null;
        owner.cell = null;
    }

	public RocketCleanupTask(RocketCell rocket)
	{
		super();
		owner=rocket;
	}
}
