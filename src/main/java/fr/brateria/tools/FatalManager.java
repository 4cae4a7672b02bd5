package fr.brateria.tools;

import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;

/**
 * Handles the errors the program cannot go on after.
 */
public class FatalManager {

    private FatalManager() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Logs the message, shows it in an error dialog, and ends the program once the dialog is
     * closed.
     */
    public static void fatalError(String message) {
        ConsoleLogger.fatal(message);
        System.err.println("FATAL: " + message);
        Platform.runLater(() -> {
            var alert = new Alert(Alert.AlertType.ERROR, message, ButtonType.OK);
            alert.setTitle("Fatal error");
            alert.setHeaderText(null);
            alert.showAndWait();
            System.exit(1);
        });
    }
}
