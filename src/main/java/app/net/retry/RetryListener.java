/*
 * Sends an HTTP request that is rebuilt for each attempt, and resends it after every failure with
 * a delay that doubles each time. start schedules a RetryTask with no delay on the shared
 * five-thread scheduler. Each task builds a new request and sends it with this listener as the
 * callback. failed schedules the next task, and a response is stored and passed to the handler.
 */
package app.net.retry;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RetryListener implements Net.HttpResponseListener
{
    public interface ResponseHandler
    {
        int handle(Net.HttpResponse response);
    }

    public interface RequestBuilder
    {
        Net.HttpRequest build();
    }

    public Net.HttpResponse response;
    /**
     * Starts at 0 and is set to 1 by every send. When a response arrives and a handler is set, it
     * is replaced by the handler's return value.
     */
    public int result;

    public static ScheduledExecutorService executor = Executors.newScheduledThreadPool(5);

    public final RequestBuilder requestBuilder;
    public final ResponseHandler responseHandler;
    public long retryDelay;

    public RetryListener(RequestBuilder requestBuilder, ResponseHandler responseHandler)
    {
        this.requestBuilder = requestBuilder;
        this.responseHandler = responseHandler;
        retryDelay = 1000;
        result = 0;
    }

    public void start()
    {
        RetryTask task = new RetryTask(this);
        executor.schedule(task, 0, TimeUnit.MILLISECONDS);
    }

    @Override
    public void cancelled()
    {

    }

    @Override
    public void failed(Throwable t)
    {
        Gdx.app.debug(RetryListener.class.getSimpleName(), t.toString(), t);
        // Retry with exponential back-off, starting at one second
        RetryTask task = new RetryTask(this);
        executor.schedule(task, retryDelay, TimeUnit.MILLISECONDS);
        // Doubling after scheduling gives waits of 1000 ms, then 2000 ms, then 4000 ms.
        retryDelay *= 2;
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse)
    {
        this.response = httpResponse;
        if (responseHandler != null)
        {
           this.result = responseHandler.handle(httpResponse);
        }
    }
}
