/*
 * Makes one send attempt for a RetryListener: it builds a fresh request, sets the listener's
 * result to 1, and sends the request with the listener as the callback.
 */
package app.net.retry;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

public final class RetryTask implements Runnable
{
    public final RetryListener owner;

    public RetryTask(RetryListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        Net.HttpRequest request = owner.requestBuilder.build();
        owner.result = 1;
        Gdx.net.sendHttpRequest(request, owner);
    }
}
