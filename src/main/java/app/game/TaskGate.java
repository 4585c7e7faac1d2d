package app.game;

/**
 * Gate for work that needs the network. The launcher installs a runner that holds tasks while the
 * device is offline and runs them once it is back online.
 */
public class TaskGate {
    /** Used when no runner is installed: always open, runs tasks at once. */
    public static final TaskRunner defaultRunner = new TaskRunner() {
        @Override
        public boolean canRun() {
            return true;
        }

        @Override
        public void execute(Task task) {
            task.run();
        }
    };
    public static TaskRunner runner;

    public interface Task extends Runnable {
    }

    public interface TaskRunner {
        boolean canRun();

        void execute(Task task);
    }

    public static boolean canRun() {
        return (runner != null ? runner : defaultRunner).canRun();
    }
}
