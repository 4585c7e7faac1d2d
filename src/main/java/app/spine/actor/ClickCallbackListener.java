package app.spine.actor;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ClickCallbackListener extends ClickListener
{
	/** Callback when this actor is clicked. */
	public final Runnable callback;

	/** Create a new instance of the listener. */
	public ClickCallbackListener(Runnable callback)
	{
		super();
		this.callback = callback;
	}

	/** Trigger the {@link #callback} when clicked. */
	public void clicked (InputEvent event, float x, float y)
	{
		// Runs once for each click that ClickListener recognizes, inside input handling.
		callback.run();
	}
}
