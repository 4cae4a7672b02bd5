package fr.brateria.tools;

import fr.brateria.models.GlobalBindings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work away from the JavaFX thread. Long actions (flashing, initialization) go one after the
 * other on a single "performer" thread; simple tasks each get a thread of their own.
 */
public class TaskManager {
    private static final ExecutorService performer = Executors.newSingleThreadExecutor(
            action -> newDaemonThread(action, "performer"));

    private TaskManager() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Queues the action on the performer thread. While it runs, GlobalBindings says an action is
     * performing. An exception from the action is logged, and the performer goes on with the next.
     */
    public static void performLongAction(Runnable action) {
        performer.execute(() -> {
            GlobalBindings.setPerformingAction(true);
            try {
                action.run();
            } catch (Exception e) {
                ConsoleLogger.error("Long action failed: " + e);
            } finally {
                GlobalBindings.setPerformingAction(false);
            }
        });
    }

    /**
     * Runs the task on a thread of its own.
     */
    public static void runSimpleTask(Runnable task) {
        newDaemonThread(task, "simple-task").start();
    }

    private static Thread newDaemonThread(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        // Daemon threads never keep the program alive once the window is closed.
        thread.setDaemon(true);
        return thread;
    }
}
