package fr.brateria.models;

import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;

/**
 * Modal message window with an OK button.
 */
public class AlertBox {

    private AlertBox() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Shows the message on the JavaFX thread. Callable from any thread; it does not wait for the
     * window to be closed.
     */
    public static void display(String title, String message) {
        Platform.runLater(() -> {
            var alert = new Alert(Alert.AlertType.NONE, message, ButtonType.OK);
            alert.setTitle(title);
            alert.show();
        });
    }
}
