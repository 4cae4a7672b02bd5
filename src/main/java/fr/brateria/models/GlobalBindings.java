package fr.brateria.models;

import fr.brateria.tools.Helper;

import java.util.Arrays;
import java.util.Objects;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.TextField;

/**
 * Program-wide states that the controls bind to. The setters may be called from any thread: the
 * properties, and so the bound controls, change on the JavaFX thread.
 */
public class GlobalBindings {
    private static final BooleanProperty connected = new SimpleBooleanProperty(false);
    private static final BooleanProperty performingAction = new SimpleBooleanProperty(false);
    /** Read from any thread, without waiting for the JavaFX thread to update the property. */
    private static volatile boolean performing = false;

    /** True while a port is connected and no long action runs. */
    public static final BooleanBinding idleConnected = connected.and(performingAction.not());

    private GlobalBindings() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static void setConnected(boolean value) {
        Platform.runLater(() -> connected.set(value));
    }

    public static boolean isPerformingAction() {
        return performing;
    }

    public static void setPerformingAction(boolean value) {
        performing = value;
        Platform.runLater(() -> performingAction.set(value));
    }

    /**
     * True while the field holds no whitespace-separated token that Helper.parseByte accepts, the
     * empty text included.
     */
    public static BooleanBinding invalidByteInput(TextField field) {
        return Bindings.createBooleanBinding(
                () -> Arrays.stream(field.getText().trim().split("\\s+"))
                        .map(Helper::parseByte)
                        .allMatch(Objects::isNull),
                field.textProperty());
    }
}
