/*
 * Orders tasks by ascending getPriority by subtracting the second task's priority from the first,
 * so lower numbers come first.
 */
package game.tasks;

import java.util.Comparator;

public final class ByPriority implements Comparator {
    public static final ByPriority ORDER = new ByPriority();

    @Override
    public final int compare(Object left, Object right) {
        Task2 leftTask = (Task2) left;
        Task2 rightTask = (Task2) right;
        return leftTask.getPriority() - rightTask.getPriority();
    }
}
