package fr.brateria.controllers;

import com.fazecast.jSerialComm.SerialPort;

import fr.brateria.models.GlobalBindings;
import fr.brateria.serial.SerialPortEventListener;
import fr.brateria.serial.SerialPortManager;
import fr.brateria.tools.ConsoleLogger;
import fr.brateria.tools.Helper;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.ComboBox;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

/**
 * Main controller for managing the console and debug sections of the UI.
 * Implements Initializable for initializing the UI elements and
 * SerialPortEventListener for handling serial port events.
 */
public class MainController implements Initializable, SerialPortEventListener {
    @FXML
    private CheckMenuItem showConsoleMenuItem, showDebugMenuItem;
    @FXML
    private BorderPane rootPane;
    @FXML
    private SplitPane splitPaneConsole, splitPaneDebug;
    @FXML
    private TextArea console, debugTextArea, debugByteTextArea;
    @FXML
    private VBox debugVBox;
    @FXML
    private Button debugClearButton, debugSendTextButton, debugSendBytesButton;
    @FXML
    private ComboBox<String> debugSendComboBox;
    @FXML
    private VBox sparkDetectionVbox;

    /**
     * Divider fractions (0 to 1) remembered while a pane is hidden, so showing it again restores
     * the last split. With 0.7 the first item gets 70% of the pane.
     */
    private double dividerConsolePosition = 0.7;
    private double dividerDebugPosition = 0.7;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Handle console visibility
        showConsoleMenuItem.selectedProperty().addListener((observable, oldValue, newValue) -> toggleConsole(newValue));
        // The listener only fires on changes, so the state loaded from FXML has to be applied once
        // by hand.
        toggleConsole(showConsoleMenuItem.isSelected()); // Initialize state
        // Handle debug window visibility
        showDebugMenuItem.selectedProperty().addListener((observable, oldValue, newValue) -> toggleDebug(newValue));
        toggleDebug(showDebugMenuItem.isSelected()); // Initialize state
        // Bind console and register this controller as a serial port listener
        ConsoleLogger.bindConsole(console);
        // Registering before auto-connect starts means this controller receives the first port
        // events.
        SerialPortManager.register(this);
        SerialPortManager.startAutoConnect();
        // Sets a starting color before any port event has arrived.
        setDetectionColor("vbox-disconnected");
        // Bind the debug UI elements to global properties
        debugSendTextButton.disableProperty().bind(GlobalBindings.idleConnected.not()
                .or(debugSendComboBox.getEditor().textProperty().isEmpty()));
        // Bound to the editor text rather than the ComboBox value, so the button updates while the
        // user types.
        debugSendBytesButton.disableProperty().bind(GlobalBindings.idleConnected.not()
                .or(GlobalBindings.invalidByteInput(debugSendComboBox.getEditor())));
    }

    /**
     * Toggle the display of the console when the menu item is clicked.
     */
    private void toggleConsole(boolean show) {
        if (show) {
            // Console should be shown, add it only if it's not already displayed
            if (!splitPaneConsole.getItems().contains(console)) {
                splitPaneConsole.getItems().add(console);
                // The divider exists only once there are two items, so its position is set after
                // adding.
                splitPaneConsole.setDividerPositions(dividerConsolePosition);
            }
        } else {
            // Console should be hidden
            dividerConsolePosition = splitPaneConsole.getDividerPositions()[0]; // Save the current divider
                                                                                // position
            splitPaneConsole.getItems().remove(console); // Hide the console
        }
    }

    /**
     * Toggle the display of the debug window when the menu item is clicked.
     */
    private void toggleDebug(boolean show) {
        if (show) {
            // Debug window should be shown, add it only if it's not already displayed
            if (!splitPaneDebug.getItems().contains(debugVBox)) {
                splitPaneDebug.getItems().add(debugVBox);
                // Same as for the console: the divider can only be positioned after the second
                // item is added.
                splitPaneDebug.setDividerPositions(dividerDebugPosition);
            }
        } else {
            // Debug window should be hidden
            dividerDebugPosition = splitPaneDebug.getDividerPositions()[0]; // Save the current divider position
            splitPaneDebug.getItems().remove(debugVBox); // Hide debug pane
        }
    }

    /**
     * Clear both the debug text area and the byte representation text area.
     * 
     * @param event The action event that triggered this method call.
     */
    @FXML
    private void clearDebugTextArea(ActionEvent event) {
        debugTextArea.clear(); // Clear the main debug text area
        debugByteTextArea.clear(); // Clear the byte representation text area
    }

    /**
     * Send the text from the debug combo box.
     * 
     * @param event The action event that triggered this method call.
     */
    @FXML
    private void sendDebugText(ActionEvent event) {
        // getBytes() uses the platform default charset. The text is sent as entered, without
        // trimming or a line terminator.
        if (Boolean.TRUE.equals(updateDebugComboBox())) {
            // Attempt to send the text and apply the result to the button border
            Helper.applyBorderColor(
                    debugSendTextButton,
                    SerialPortManager.sendBytes(debugSendComboBox.getValue().getBytes()));
        }
    }

    /**
     * Send bytes (in hexadecimal form) from the debug combo box.
     * 
     * @param event The action event that triggered this method call.
     */
    @FXML
    private void sendDebugBytes(ActionEvent event) {
        if (Boolean.TRUE.equals(updateDebugComboBox())) {
            // Tokens are separated by whitespace. A token that fails parseByte is logged and
            // skipped, and the rest are still sent: three tokens with an unparsable middle one
            // send two bytes.
            String[] byteStrings = debugSendComboBox.getValue().trim().split("\\s+");
            List<Byte> byteList = new ArrayList<>();
            for (String byteString : byteStrings) {
                Integer byteValue = Helper.parseByte(byteString);
                if (byteValue == null) {
                    ConsoleLogger.warn("Not a number detected: " + byteString);
                } else {
                    // Valid byte value, add to list
                    byteList.add(byteValue.byteValue());
                }
            }
            // Convert the list of byte values to a byte array
            byte[] byteArray = new byte[byteList.size()];
            // A List<Byte> cannot be turned into a byte[] directly, so it is unboxed element by
            // element.
            for (int i = 0; i < byteList.size(); i++) {
                byteArray[i] = byteList.get(i);
            }
            // Attempt to send bytes and apply the result to the button border
            Helper.applyBorderColor(debugSendBytesButton, SerialPortManager.sendBytes(byteArray));
        }
    }

    /**
     * Update the debug combo box with the newly entered value.
     * 
     * @return {@code true} if the text input is valid, {@code false} otherwise.
     */
    private Boolean updateDebugComboBox() {
        // Moves the sent value to the top of the history. The old copy is removed first, so each
        // entry appears only once.
        String toSendValue = debugSendComboBox.getValue();
        // Check if the text input is valid
        Boolean hasSomething = toSendValue != null && !toSendValue.trim().isEmpty();
        if (Boolean.TRUE.equals(hasSomething)) {
            // Update the ComboBox items to move the newly entered value to the top
            debugSendComboBox.getItems().remove(toSendValue);
            debugSendComboBox.getItems().add(0, toSendValue);
            debugSendComboBox.setValue(toSendValue); // Maintain the value in the editor
        }
        return hasSomething;
    }

    /**
     * Update the visual status of the Spark connection based on the selected
     * class.
     * The method only updates the visual representation if a long action is not
     * currently being performed.
     *
     * @param styleClass The CSS class to apply based on the connection status.
     */
    private void setDetectionColor(String styleClass) {
        // Only update the color if a long action is not being performed
        if (!GlobalBindings.isPerformingAction()) {
            // While a long action runs, the event is dropped rather than queued. The box keeps its
            // previous color until the next event that arrives outside an action.
            Platform.runLater(() -> {
                // Remove any existing status-related classes
                sparkDetectionVbox.getStyleClass().removeAll("vbox-disconnected", "vbox-opening", "vbox-connected");
                // Apply the new color class
                sparkDetectionVbox.getStyleClass().add(styleClass);
            });
        }
    }

    /**
     * Handle when the Spark connection is opened.
     * 
     * @param serialPort The serial port that was successfully Opened.
     */
    @Override
    public void onPortOpened(SerialPort serialPort) {
        setDetectionColor("vbox-connected");
    }

    /**
     * Handle when the Spark connection is in the process of opening.
     * 
     * @param serialPort The serial port that is being Opened.
     */
    @Override
    public void onPortOpening(SerialPort serialPort) {
        setDetectionColor("vbox-opening");
    }

    /**
     * Handle when the Spark connection is closed.
     */
    @Override
    public void onPortClosed() {
        setDetectionColor("vbox-disconnected");
    }

    /**
     * Handle when a warning occurs related to the Spark connection.
     * 
     * @param message The warning message.
     */
    @Override
    public void onPortWarning(String message) {
        // Nothing to do!
    }

    /**
     * Handle when auto-connection to a Spark device has started.
     */
    @Override
    public void onAutoConnectStarted() {
    }

    /**
     * Handle when auto-connection to a Spark device has stopped.
     */
    @Override
    public void onAutoConnectStopped() {
        // Nothing to do!
    }

    /**
     * Sent data is not echoed; only received data shows in the debug areas.
     */
    @Override
    public void onDataSent(byte[] data) {
        // Nothing to do!
    }

    /**
     * Handle when data is received from a Spark device and display it.
     * 
     * @param data The data received from the Spark device.
     */
    @Override
    public void onDataReceived(byte[] data) {
        // UI updates go through the FX thread. Each chunk is decoded on its own, so a UTF-8
        // character split across two chunks shows as replacement characters. The hex area gets one
        // line per chunk.
        Platform.runLater(() -> {
            // Display the received string in the text area
            debugTextArea.appendText(new String(data, StandardCharsets.UTF_8));
            // Send the hex representation of the received data to another text area
            debugByteTextArea.appendText(Helper.bytesToHex(data) + "\n");
        });
    }
}
