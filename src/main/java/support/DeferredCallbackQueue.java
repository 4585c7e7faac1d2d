/*
 * Task runner for TaskGate whose gate opens only after setEnabled(true). While disabled, tasks
 * passed to execute are queued. Enabling runs every queued task in order and then empties the
 * queue.
 */
package support;

import app.game.TaskGate;
import app.promotions.PromotionsStartListener;

import java.util.LinkedList;

public class DeferredCallbackQueue implements TaskGate.TaskRunner {
  public LinkedList<TaskGate.Task> queue;
  public boolean enabled;

  public DeferredCallbackQueue() {
    this.queue = new LinkedList<>();
    this.enabled = false;
  }

  @Override
  public boolean canRun() {
    return enabled;
  }

  @Override
  public void execute(TaskGate.Task task) {
    if (enabled) {
      ((PromotionsStartListener) task).manager.checkForPromotions();
    } else {
      queue.add(task);
    }
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    if (enabled) {
      // The queue is only cleared after the loop, because removing items while iterating a
      // LinkedList with for-each would throw.
      for (TaskGate.Task r : queue) {
        r.run();
      }
      queue.clear();
    }
  }
}
