/*
 * Checks that byte input stays invalid while no token is a byte: empty text, zz and 256, which
 * exceeds 255, are invalid, while 0x1F or 12 is enough beside an invalid token.
 */
package fr.brateria.models;

import static fr.brateria.SparkProgrammerApp.onFx;
import static fr.brateria.SparkProgrammerApp.scene;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javafx.scene.control.TextField;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class GlobalBindingsTest {

    @ParameterizedTest
    @CsvSource({"'', true", "zz, true", "256, true", "0x1F zz, false", "12 0xff, false"})
    void byteInputIsInvalidUntilOneTokenIsAByte(String text, boolean invalid) throws Exception {
        scene();
        assertEquals(invalid, onFx(() -> GlobalBindings.invalidByteInput(new TextField(text)).get()));
    }
}
