/*
 * Flashes binaries through Stm32CliExecutor beside the connected board and checks the reported
 * events, the image written to flash.elf in the SPARK_DEVICE_DIR directory, and the console. One
 * listener, registered when the class loads, records a line per event, and each test clears the
 * list once the connection is idle. A third test calls the private executeCommand by reflection to
 * check that a stalled command is stopped.
 */
package fr.brateria.stm32cli;

import static fr.brateria.SparkProgrammerApp.lookup;
import static fr.brateria.SparkProgrammerApp.onFx;
import static fr.brateria.SparkProgrammerApp.waitIdleConnected;
import static fr.brateria.SparkProgrammerApp.waitUntil;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.brateria.serial.SerialPortManager;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TextArea;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class Stm32CliExecutorTest {
    private static final Path FLASH = Path.of(System.getenv("SPARK_DEVICE_DIR"), "flash.elf");

    /** Records what the executor reports, as one line per event. */
    private static final List<String> events = new ArrayList<>();

    static {
        Stm32CliExecutor.register(new Stm32CliEventListener() {
            public void onFlashStarted(Stm32CliExecutor.SparkBinary binary) { events.add(binary + " started"); }
            public void onDownloadStarted(Stm32CliExecutor.SparkBinary binary) { events.add(binary + " download"); }
            public void onVerifyStarted(Stm32CliExecutor.SparkBinary binary) { events.add(binary + " verify"); }
            public void onFlashSuccess(Stm32CliExecutor.SparkBinary binary) { events.add(binary + " success"); }
            public void onFlashError(Stm32CliExecutor.SparkBinary binary, String message) { events.add(binary + " error"); }
        });
    }

    @BeforeEach
    void connect() throws Exception {
        waitIdleConnected();
        events.clear();
    }

    @Test
    void flashingWritesTheChosenBinaryAndReopensThePort() throws Exception {
        TextArea console = lookup("console");
        onFx(() -> {
            console.clear();
            return null;
        });
        // Version 1.1 of the setup binary is expected to be the resource
        // Spark_setup_software_1_1.elf, whose bytes must then be found in flash.elf.
        assertTrue(Stm32CliExecutor.flashSpark(Stm32CliExecutor.SparkBinary.SETUP, "1.1"));

        assertEquals(List.of("SETUP started", "SETUP download", "SETUP verify", "SETUP success"), events);
        byte[] binary = getClass().getResourceAsStream("/fr/brateria/STM32/Spark_binaries/Spark_setup_software_1_1.elf").readAllBytes();
        assertArrayEquals(binary, Files.readAllBytes(FLASH));
        // After flashSpark returns, the serial port must be connected again.
        assertTrue(SerialPortManager.isConnected());
        // The console line is waited for rather than read at once, as it may be appended after
        // flashSpark returns.
        waitUntil("the flash lines in the console", 2_000, () -> console.getText().contains("INFO: FLASH => SETUP Success!"));
    }

    @Test
    void aVersionWithNoBinaryIsAnError() {
        // No binary exists for flow version 9.9, so only the start and error events occur, without
        // download or verify.
        assertFalse(Stm32CliExecutor.flashSpark(Stm32CliExecutor.SparkBinary.FLOW, "9.9"));
        assertEquals(List.of("FLOW started", "FLOW error"), events);
    }

    @Test
    void aProgrammerThatStallsWithItsOutputOpenIsStoppedAfterTwentySeconds() throws Exception {
        Method executeCommand = Stm32CliExecutor.class.getDeclaredMethod("executeCommand", List.class);
        executeCommand.setAccessible(true);
        // The sleep command would run for a minute, so the executor must stop it and return -1
        // before the 30-second limit that fails this test when exceeded.
        int exitCode = assertTimeoutPreemptively(Duration.ofSeconds(30),
                () -> (int) executeCommand.invoke(null, List.of("sleep", "60")));
        assertEquals(-1, exitCode);
    }
}
