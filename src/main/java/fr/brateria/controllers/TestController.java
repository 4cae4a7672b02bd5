package fr.brateria.controllers;

import fr.brateria.models.tests.TestExecution;
import fr.brateria.models.tests.TestRunner;

import javafx.application.Platform;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

/**
 * Shows the tests of an initialization in a box, one row per test, styled after its status
 * ("test-waiting", "test-running", "test-passed", "test-failed").
 */
public class TestController {
    private final VBox testVBox;

    public TestController(VBox testVBox) {
        this.testVBox = testVBox;
    }

    /**
     * Adds one row per test of the runner. Must be called on the JavaFX thread; the rows follow
     * status changes made on any thread.
     */
    public void addRunner(TestRunner runner) {
        runner.getExecutions().forEach(test -> {
            var row = new Label(test.getName());
            test.statusProperty().addListener((observable, oldStatus, newStatus) ->
                    Platform.runLater(() -> showStatus(row, test)));
            showStatus(row, test);
            testVBox.getChildren().add(row);
        });
    }

    /**
     * Empties the box. Callable from any thread.
     */
    public void clearRunner() {
        Platform.runLater(() -> testVBox.getChildren().clear());
    }

    private static void showStatus(Label row, TestExecution test) {
        row.getStyleClass().removeIf(styleClass -> styleClass.startsWith("test-"));
        row.getStyleClass().add("test-" + test.getStatus().name().toLowerCase());
    }
}
