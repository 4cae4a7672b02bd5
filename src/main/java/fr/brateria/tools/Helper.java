/*
 * Provides static helpers for parsing a byte from text, briefly flashing a success or error style
 * on a JavaFX control, converting two-digit numbers to and from packed BCD, formatting bytes as
 * hex, and sleeping.
 */
package fr.brateria.tools;

import java.nio.charset.StandardCharsets;

import javafx.animation.PauseTransition;
import javafx.application.Platform;
import javafx.scene.layout.Region;
import javafx.util.Duration;

public class Helper {

    public static Integer parseByte(String part) {
        try {
            // A "0x" prefix selects base 16 in either letter case: "0x1F" gives 31, "200" gives
            // 200. An empty string, or "0x" alone, throws NumberFormatException and yields null.
            int value = part.toLowerCase().startsWith("0x") ? Integer.parseInt(part.substring(2), 16) : Integer.parseInt(part);
            // Values outside 0..255, such as "256" or "-1", return null instead of throwing.
            return (value >= 0 && value <= 255) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static void applyBorderColor(Region field, boolean success) {
        if (field == null) {
            return;
        }

        Platform.runLater(() -> {
            String style = success ? "config-field-success" : "config-field-error";
            // The opposite class is removed first, so the control never carries both the success
            // and the error style.
            field.getStyleClass().remove(success ? "config-field-error" : "config-field-success");
            field.getStyleClass().add(style);

            // The added style is removed after one second. Only that class is removed, so a newer
            // flash of the opposite result is left in place.
            PauseTransition pause = new PauseTransition(Duration.seconds(1));
            pause.setOnFinished(event -> Platform.runLater(() -> field.getStyleClass().remove(style)));
            pause.play();
        });
    }

    public static int intToBCD(int number) {
        if (number < 0 || number >= 100) {
            throw new IllegalArgumentException("Number must be between 0 and 99.");
        }
        // The tens digit goes into the high nibble: 42 becomes (4 << 4) | 2 = 0x42.
        int tens = (number / 10) << 4;
        int ones = number % 10;
        return tens | ones;
    }

    public static int bcdToInt(int bcd) {
        // Each nibble must be a decimal digit, so 0xA5 and 0x3C are rejected; 0x42 decodes to 4 *
        // 10 + 2 = 42.
        if ((bcd & 0xF0) > 0x90 || (bcd & 0x0F) > 0x09) {
            throw new IllegalArgumentException("Invalid BCD value.");
        }
        int tens = (bcd >> 4) * 10;
        int ones = bcd & 0x0F;
        return tens + ones;
    }

    private static final byte[] HEX_ARRAY = "0123456789ABCDEF".getBytes(StandardCharsets.US_ASCII);

    public static String bytesToHex(byte[] bytes) {
        // Each byte takes three characters, two hex digits and a space, so {0x0A, 0xFF} becomes
        // "0A FF " with a trailing space.
        byte[] hexChars = new byte[bytes.length * 3];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 3] = HEX_ARRAY[v >>> 4];
            hexChars[j * 3 + 1] = HEX_ARRAY[v & 0x0F];
            hexChars[j * 3 + 2] = 0x20;
        }
        return new String(hexChars, StandardCharsets.UTF_8);
    }

    public static void delay(long milli) {
        try {
            Thread.sleep(milli);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so the caller can still see the interruption.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

}
