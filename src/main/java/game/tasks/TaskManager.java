/*
 * Holds global coin bookkeeping and a static queue of pending tasks, plus a lazily created
 * singleton with a slot for the current task.
 */
package game.tasks;

import com.badlogic.gdx.utils.Pools;

import java.util.PriorityQueue;

public class TaskManager {
    public static int coinTotal;
    public static int coinsPerStep;

    public Task2 current;
    public static TaskManager instance;

    public static PriorityQueue<Task2> pending;

    public TaskManager() {
        this.current = null;
    }

    // The first coins added since the total was empty queue a coin rain
    public static void addCoins(int value) {
        if (TaskManager.coinTotal == 0) {
            // The task comes from the pool, so later rains can reuse a CoinRainTask together with
            // its coin actors.
            Task2 task = Pools.obtain(CoinRainTask.class);
            TaskManager.pending.add(task);
        }
        // CoinRainTask.start reads this total to size the rain and to split the coins across it.
        TaskManager.coinTotal += value;
    }

    public static TaskManager getInstance() {
        if (TaskManager.instance == null) {
            TaskManager.instance = new TaskManager();
        }
        return TaskManager.instance;
    }

}
