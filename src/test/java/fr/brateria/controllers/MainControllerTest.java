/*
 * Drives the debug panel of the main window against the open Spark port and checks the board's
 * answers. Each test waits for an idle connection and reaches nodes by id in the shared scene, and
 * every read or change of a control runs through onFx, on the JavaFX thread.
 */
package fr.brateria.controllers;

import static fr.brateria.SparkProgrammerApp.lookup;
import static fr.brateria.SparkProgrammerApp.onFx;
import static fr.brateria.SparkProgrammerApp.waitIdleConnected;
import static fr.brateria.SparkProgrammerApp.waitUntil;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextArea;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MainControllerTest {
    private ComboBox<String> debugSendComboBox;
    private TextArea debugTextArea, debugByteTextArea, console;

    @BeforeEach
    void connect() throws Exception {
        waitIdleConnected();
        debugSendComboBox = lookup("debugSendComboBox");
        debugTextArea = lookup("debugTextArea");
        debugByteTextArea = lookup("debugByteTextArea");
        console = lookup("console");
        // Clearing both areas before each test keeps an answer left by an earlier test from
        // satisfying the waits below.
        onFx(() -> {
            debugTextArea.clear();
            debugByteTextArea.clear();
            return null;
        });
    }

    @Test
    void autoConnectOpensTheSparkPort() throws Exception {
        VBox sparkDetectionVbox = lookup("sparkDetectionVbox");
        Button sendText = lookup("debugSendTextButton");
        Button sendBytes = lookup("debugSendBytesButton");
        waitUntil("the connected colour", 2_000, () -> sparkDetectionVbox.getStyleClass().contains("vbox-connected"));
        assertTrue(onFx(() -> {
            // With a value set and the port open, both send buttons must be enabled.
            debugSendComboBox.setValue("0x52");
            return !sendText.isDisabled() && !sendBytes.isDisabled();
        }));
    }

    @Test
    void sentBytesGetTheBoardAnswerShownAsHexThenCleared() throws Exception {
        // The token zz is not a number, so it is reported as a warning and the three other bytes
        // 0x52 0x00 0x00 are sent.
        send("0x52 zz 0x00 0x00", "debugSendBytesButton");
        // Dropping newlines makes the check independent of how the hex area breaks its lines; 0x52
        // is ASCII R, which is why the text area starts with R.
        waitUntil("the answer of the board", 2_000, () -> debugByteTextArea.getText().replace("\n", "").equals("52 00 01 "));
        assertTrue(onFx(() -> console.getText().contains("WARN: Not a number detected: zz")));
        assertTrue(onFx(() -> debugTextArea.getText().startsWith("R")));

        onFx(() -> {
            ((Button) lookup("debugClearButton")).fire();
            return null;
        });
        assertTrue(onFx(() -> debugTextArea.getText().isEmpty() && debugByteTextArea.getText().isEmpty()));
    }

    @Test
    void sentTextReachesTheBoard() throws Exception {
        // "R12" is a read request of parameter 0x31.
        send("R12", "debugSendTextButton");
        waitUntil("the answer of the board", 2_000, () -> debugByteTextArea.getText().replace("\n", "").startsWith("52 31 "));
    }

    /**
     * Setting the value and firing the button in one JavaFX task makes the button act on the new
     * value.
     */
    private void send(String value, String buttonId) throws Exception {
        onFx(() -> {
            debugSendComboBox.setValue(value);
            ((Button) lookup(buttonId)).fire();
            return null;
        });
    }
}
