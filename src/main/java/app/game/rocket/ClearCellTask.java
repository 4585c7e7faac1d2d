package app.game.rocket;

/**
 * Removes one id from the owner's rng ids when run.
 */
public final class ClearCellTask implements Runnable
{
    public final Cell owner;
    public final int index;

    @Override
    public final void run()
    {
		owner.rng.usedIds.removeValue(this.index);

		if(!owner.rng.hasIds())
		{
			// With no values left, the low three flag bits are cleared together.
			int mask = 7;
			owner.flags&= (~mask);
		}
    }

	public ClearCellTask(Cell owner,int index)
	{
		super();

		this.owner=owner;
		this.index=index;
	}
}
