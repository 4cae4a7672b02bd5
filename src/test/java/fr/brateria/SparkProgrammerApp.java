package fr.brateria;

import static org.junit.jupiter.api.Assertions.fail;

import fr.brateria.models.GlobalBindings;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * Starts the program once for every test, as Main starts it, and reaches its window on the JavaFX
 * thread. The tests run beside the stand-in Spark board (stubs/spark/with-spark).
 */
public final class SparkProgrammerApp {
    private static Scene scene;

    private SparkProgrammerApp() {
    }

    public static synchronized Scene scene() throws Exception {
        if (scene == null) {
            Platform.startup(() -> { });
            // Dialogs the tests open and close must not end the JavaFX runtime.
            Platform.setImplicitExit(false);
            scene = onFx(() -> {
                var stage = new Stage();
                new Main().start(stage);
                return stage.getScene();
            });
        }
        return scene;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Node> T lookup(String id) throws Exception {
        return (T) scene().lookup("#" + id);
    }

    public static <T> T onFx(Callable<T> action) throws Exception {
        var task = new FutureTask<>(action);
        Platform.runLater(task);
        return task.get(30, TimeUnit.SECONDS);
    }

    public static void waitUntil(String what, long timeoutMillis, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (!onFx(condition)) {
            if (System.currentTimeMillis() > deadline) {
                fail("Timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** Waits until the program has opened the stand-in board's port and no action runs. */
    public static void waitIdleConnected() throws Exception {
        scene();
        waitUntil("the Spark port to open", 10_000, GlobalBindings.idleConnected::get);
    }
}
