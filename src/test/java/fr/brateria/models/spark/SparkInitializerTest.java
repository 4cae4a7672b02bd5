/*
 * Runs the Spark initialization against the connected board and checks the reported events and the
 * eeprom.bin image saved in the SPARK_DEVICE_DIR directory. One listener, registered when the
 * class loads, appends a line per event to a static list that each test clears once the connection
 * is idle. The tests cover a full run, a run stopped by a failed test and a run refused for its
 * protocol version.
 */
package fr.brateria.models.spark;

import static fr.brateria.SparkProgrammerApp.waitIdleConnected;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.brateria.models.spark.protocol.groups.GroupType;
import fr.brateria.models.tests.TestExecution;
import fr.brateria.models.tests.TestRunner;
import fr.brateria.serial.SerialPortManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SparkInitializerTest {
    private static final Path DEVICE_DIR = Path.of(System.getenv("SPARK_DEVICE_DIR"));
    private static final Path EEPROM = DEVICE_DIR.resolve("eeprom.bin");

    /** Records what the initializer reports, as one line per event. */
    private static final List<String> events = new ArrayList<>();
    private static final List<Float> testAdvancements = new ArrayList<>();
    /**
     * This field is set by the tests-loaded event, so the test statuses can be read after the run.
     */
    private static TestRunner loadedRunner;

    static {
        SparkInitializer.register(new SparkInitializerEventListener() {
            public void onInitStarted() { events.add("started"); }
            public void onInitTestsLoaded(TestRunner runner) { loadedRunner = runner; events.add("tests loaded"); }
            public void onInitTestRan(TestExecution test, float advancement) { events.add("test ran"); testAdvancements.add(advancement); }
            public void onInitGroupSet(GroupType groupType, float advancement) { events.add(groupType + " " + advancement); }
            public void onInitSaved() { events.add("saved"); }
            public void onInitSuccess() { events.add("success"); }
            public void onInitError(String message) { events.add("error " + message); }
        });
    }

    @BeforeEach
    void connect() throws Exception {
        waitIdleConnected();
        events.clear();
        testAdvancements.clear();
    }

    @Test
    void initializationTestsWritesAndSavesTheSpark() throws Exception {
        assertTrue(SparkInitializer.initializeSpark("1234", "2", "24", "07"));

        var expected = new ArrayList<>(List.of("started", "tests loaded"));
        // 13 tests run, then four groups report their advancement in quarters, from 0.25 to 1.0,
        // before the save.
        expected.addAll(Collections.nCopies(13, "test ran"));
        expected.addAll(List.of("Hard Version 0.25", "Date Code 0.5", "RTC 0.75", "Test Date 1.0", "saved", "success"));
        assertEquals(expected, events);
        for (int i = 1; i < testAdvancements.size(); i++) {
            assertTrue(testAdvancements.get(i) > testAdvancements.get(i - 1));
        }
        assertEquals(1f, testAdvancements.getLast());
        assertTrue(loadedRunner.getExecutions().stream().allMatch(test -> test.getStatus() == TestExecution.Status.PASSED));

        byte[] saved = Files.readAllBytes(EEPROM);
        var today = LocalDate.now();
        // Offset 0x03 holds the serial as two bytes, high byte first, then the revision, year and
        // week: 1234 is 0x04D2, which gives 0x04, 0xD2, 2, 24, 7.
        assertEquals(List.of(0x04, 0xD2, 2, 24, 7), unsigned(saved, 0x03, 5));
        // Offset 0x3A holds the test date as day, month and two-digit year of the run.
        assertEquals(List.of(today.getDayOfMonth(), today.getMonthValue(), today.getYear() % 100), unsigned(saved, 0x3A, 3));
    }

    @Test
    void aFailedTestStopsTheInitializationUnsaved() throws Exception {
        // Deleting the EEPROM file first lets the last assertion prove that nothing was saved.
        Files.deleteIfExists(EEPROM);
        // With 0x02 in this file the third test, at index 2, fails, so three tests run and the
        // fourth stays WAITING.
        Files.writeString(DEVICE_DIR.resolve("fail_tests"), "0x02\n");
        try {
            assertFalse(SparkInitializer.initializeSpark("1234", "2", "24", "07"));
        } finally {
            Files.delete(DEVICE_DIR.resolve("fail_tests"));
        }
        assertEquals(List.of("started", "tests loaded", "test ran", "test ran", "test ran", "error Test I2C RTC failed"), events);
        var rtcTest = loadedRunner.getExecutions().get(2);
        assertEquals(TestExecution.Status.FAILED, rtcTest.getStatus());
        assertEquals(TestExecution.Status.WAITING, loadedRunner.getExecutions().get(3).getStatus());
        assertFalse(Files.exists(EEPROM));
    }

    @Test
    void anUnknownProtocolVersionIsRefused() throws Exception {
        writeProtocolVersion(2);
        try {
            assertFalse(SparkInitializer.initializeSpark("1234", "2", "24", "07"));
        } finally {
            // Restoring version 1 in the finally block keeps later tests from being refused.
            writeProtocolVersion(1);
        }
        assertEquals(List.of("started", "error Unsupported protocol version 2"), events);
    }

    private static void writeProtocolVersion(int version) throws InterruptedException {
        // Writing 2 here makes the next initialization fail with Unsupported protocol version 2,
        // as the test above expects.
        SerialPortManager.sendBytes(new byte[] {'W', 0x00, (byte) version});
        // Leaves the board time to answer before the next request.
        Thread.sleep(300);
    }

    /**
     * Each byte is masked with 0xFF because Java bytes are signed: without the mask 0xD2 would
     * read as -46.
     */
    private static List<Integer> unsigned(byte[] table, int from, int length) {
        var values = new ArrayList<Integer>();
        for (int i = from; i < from + length; i++) {
            values.add(table[i] & 0xFF);
        }
        return values;
    }
}
