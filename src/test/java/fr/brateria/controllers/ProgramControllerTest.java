/*
 * Runs the whole programming sequence from the Program button and checks what the window shows at
 * its end. The fields are filled and the button fired in one JavaFX task. The test then waits up
 * to a minute for a window titled Success, for the global progress bar to reach 1 and for the
 * fields to unlock, and checks the test rows, the console steps and the thread of each lock
 * change.
 */
package fr.brateria.controllers;

import static fr.brateria.SparkProgrammerApp.lookup;
import static fr.brateria.SparkProgrammerApp.onFx;
import static fr.brateria.SparkProgrammerApp.waitIdleConnected;
import static fr.brateria.SparkProgrammerApp.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.application.Platform;

import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextArea;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

class ProgramControllerTest {

    @Test
    void programFlashesInitializesAndFlashesTheSpark() throws Exception {
        waitIdleConnected();
        TextArea console = lookup("console");
        ComboBox<String> hardSfcardComboBox = lookup("hardSfcardComboBox");
        // The fields lock and unlock through bindings, which only the JavaFX thread may change.
        List<Boolean> lockChangesOnFxThread = new CopyOnWriteArrayList<>();
        onFx(() -> {
            // Clearing the console first leaves only this run's lines for the Success! filter
            // below.
            console.clear();
            // Each change of the disable property records whether it ran on the JavaFX thread; one
            // lock and one unlock are expected, hence two entries.
            hardSfcardComboBox.disableProperty().addListener(
                    (property, was, is) -> lockChangesOnFxThread.add(Platform.isFxApplicationThread()));
            hardSfcardComboBox.setValue("5678");
            ((ComboBox<String>) lookup("hardRevComboBox")).setValue("1");
            ((ComboBox<String>) lookup("dateCodeYearComboBox")).setValue("24");
            ((ComboBox<String>) lookup("dateCodeWeekComboBox")).setValue("07");
            ((Button) lookup("programButton")).fire();
            return null;
        });

        waitUntil("the Success dialog", 60_000, () -> Window.getWindows().stream()
                .anyMatch(window -> window instanceof Stage stage && "Success".equals(stage.getTitle())));
        ProgressBar progressBarGlobal = lookup("progressBarGlobal");
        waitUntil("the global progress to end", 2_000, () -> progressBarGlobal.getProgress() == 1);
        VBox testVBox = lookup("testVBox");
        assertEquals(13, onFx(() -> testVBox.getChildren().size()));
        assertTrue(onFx(() -> testVBox.getChildren().stream().allMatch(row -> row.getStyleClass().contains("test-passed"))));
        List<String> steps = onFx(() -> console.getText().lines()
                .filter(line -> line.endsWith("Success!")).toList());
        // The three steps must appear in this order: flash of the setup binary, then
        // initialization, then flash of the flow binary.
        assertEquals(List.of("INFO: FLASH => SETUP Success!", "INFO: INIT => Success!", "INFO: FLASH => FLOW Success!"), steps);
        waitUntil("the fields to unlock", 2_000, () -> !hardSfcardComboBox.isDisable());
        // This is read after the unlock wait, so both changes have been recorded.
        assertEquals(List.of(true, true), lockChangesOnFxThread);
    }
}
