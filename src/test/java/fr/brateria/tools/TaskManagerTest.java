/*
 * Checks the long-action performer of TaskManager: while an action runs, the program is busy and
 * not idle-connected, and after one action throws, the next one still runs.
 */
package fr.brateria.tools;

import static fr.brateria.SparkProgrammerApp.onFx;
import static fr.brateria.SparkProgrammerApp.waitIdleConnected;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.brateria.models.GlobalBindings;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class TaskManagerTest {

    @Test
    void aLongActionMakesTheConnectionBusyUntilItEnds() throws Exception {
        waitIdleConnected();
        var seenWhileRunning = new CompletableFuture<Boolean>();
        TaskManager.performLongAction(() -> {
            try {
                // idleConnected is read through onFx, on the JavaFX thread, and the future carries
                // either the result or the error back to the test.
                seenWhileRunning.complete(GlobalBindings.isPerformingAction() && !onFx(GlobalBindings.idleConnected::get));
            } catch (Exception e) {
                seenWhileRunning.completeExceptionally(e);
            }
        });
        assertTrue(seenWhileRunning.get(10, TimeUnit.SECONDS));
        waitIdleConnected();
        assertFalse(GlobalBindings.isPerformingAction());
    }

    @Test
    void thePerformerGoesOnAfterAnActionThrows() throws Exception {
        var nextRan = new CompletableFuture<Boolean>();
        TaskManager.performLongAction(() -> {
            throw new IllegalStateException("broken action");
        });
        // An action started after the throwing one must still complete within ten seconds.
        TaskManager.performLongAction(() -> nextRan.complete(true));
        assertTrue(nextRan.get(10, TimeUnit.SECONDS));
    }
}
