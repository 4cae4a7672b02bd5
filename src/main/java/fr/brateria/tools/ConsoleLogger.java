/*
 * Routes application log text into a JavaFX TextArea, tagging each line with a severity level.
 * Loading the class creates one private instance that registers as a listener on the Spark
 * initializer, the serial port manager and the STM32 CLI executor, and turns their events into
 * INIT, SERIAL and FLASH lines. bindConsole must be called to supply the TextArea; it also
 * redirects System.out and System.err into the same area. Every path ends in appendToConsole,
 * which filters by level and hands the append to the JavaFX thread.
 */
package fr.brateria.tools;

import com.fazecast.jSerialComm.SerialPort;

import fr.brateria.models.spark.SparkInitializer;
import fr.brateria.models.spark.SparkInitializerEventListener;
import fr.brateria.models.spark.protocol.groups.GroupType;
import fr.brateria.models.tests.TestExecution;
import fr.brateria.models.tests.TestRunner;
import fr.brateria.serial.SerialPortEventListener;
import fr.brateria.serial.SerialPortManager;
import fr.brateria.stm32cli.Stm32CliEventListener;
import fr.brateria.stm32cli.Stm32CliExecutor;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.control.TextArea;

public class ConsoleLogger implements Stm32CliEventListener, SerialPortEventListener, SparkInitializerEventListener {
    /**
     * Stays null until bindConsole runs; until then appendToConsole discards every message,
     * including listener events.
     */
    private static TextArea console;

    private enum LoggingLevel {
        TRACE, DEBUG, INFO, WARN, ERROR, FATAL
    }

    /**
     * Levels allowed through the filter; TRACE is absent, so trace() currently prints nothing.
     */
    private static final List<LoggingLevel> usedLoggings = new ArrayList<>(Arrays.asList(LoggingLevel.DEBUG, LoggingLevel.INFO, LoggingLevel.WARN, LoggingLevel.ERROR, LoggingLevel.FATAL));

    static {
        // The static block runs when the class first loads, so the three registrations happen
        // once, without any caller building an instance; the constructor is private.
        new ConsoleLogger();
    }

    private ConsoleLogger() {
        SparkInitializer.register(this);
        SerialPortManager.register(this);
        Stm32CliExecutor.register(this);
    }

    public static void bindConsole(TextArea consoleArea) {
        console = consoleArea;
        // After this, text written to System.out shows as INFO and text written to System.err
        // shows as ERROR, so printed stack traces also land in the TextArea.
        System.setOut(new PrintStream(new ConsoleOutputStream(LoggingLevel.INFO)));
        System.setErr(new PrintStream(new ConsoleOutputStream(LoggingLevel.ERROR)));
    }

    public static void trace(String message) {
        appendToConsole(LoggingLevel.TRACE, message);
    }

    public static void debug(String message) {
        appendToConsole(LoggingLevel.DEBUG, message);
    }

    public static void info(String message) {
        appendToConsole(LoggingLevel.INFO, message);
    }

    public static void warn(String message) {
        appendToConsole(LoggingLevel.WARN, message);
    }

    public static void error(String message) {
        appendToConsole(LoggingLevel.ERROR, message);
    }

    public static void fatal(String message) {
        appendToConsole(LoggingLevel.FATAL, message);
    }

    private static void appendToConsole(LoggingLevel level, String message) {
        // Both the null check and the level filter run on the calling thread, which may not be the
        // JavaFX thread.
        if (console != null && usedLoggings.contains(level)) {
            // appendText is posted to the JavaFX application thread, so listener callbacks can log
            // from any thread; info("x") appends "INFO: x" plus a newline.
            Platform.runLater(() ->
                console.appendText(level.name() + ": " + message + "\n"));
        }
    }

    /**
     * Each write call becomes its own prefixed line, so output may be split across several lines
     * depending on how the PrintStream chunks it.
     */
    private static class ConsoleOutputStream extends OutputStream {
        private final LoggingLevel level;

        public ConsoleOutputStream(LoggingLevel level) {
            this.level = level;
        }

        @Override
        public void write(int b) {
            // A single-byte write produces a whole line for one character, for example "ERROR: a".
            appendToConsole(level, String.valueOf((char) b));
        }

        @Override
        public void write(byte[] b, int off, int len) {
            // Bytes are decoded with the platform default charset.
            appendToConsole(level, new String(b, off, len));
        }
    }

//INIT LISTENER

    private void initInfo(String message) {
        // The INIT, SERIAL and FLASH prefixes mark which event source produced a line, since all
        // three share one text area.
        info("INIT => " + message);
    }

    private void initError(String message) {
        error("INIT => " + message);
    }

    @Override
    public void onInitStarted() {
        initInfo("Started");
    }

    @Override
    public void onInitTestsLoaded(TestRunner runner) {
        initInfo("Tests loaded");
    }

    @Override
    public void onInitTestRan(TestExecution test, float advancement) {
        // The advancement value is not logged; only the test name and status are.
        initInfo("Test " + test.getName() + " " + test.getStatus());
    }

    @Override
    public void onInitGroupSet(GroupType groupType, float advancement) {
        initInfo("Group " + groupType.getName() + " SET");
    }

    @Override
    public void onInitSaved() {
        initInfo("Saved and quitted");
    }

    @Override
    public void onInitSuccess() {
        initInfo("Success!");
    }

    @Override
    public void onInitError(String message) {
        initError(message);
    }

//SERIAL LISTENER

    private void serialInfo(String message) {
        info("SERIAL => " + message);
    }

    private void serialWarning(String message) {
        warn("SERIAL => " + message);
    }

    @Override
    public void onPortOpened(final SerialPort serialPort) {
        serialInfo("Port opened (" + serialPort.getDescriptivePortName() + ")");
    }

    @Override
    public void onPortOpening(final SerialPort serialPort) {
        serialInfo("Port opening (" + serialPort.getDescriptivePortName() + ")");
    }

    @Override
    public void onPortClosed() {
        serialInfo("Port closed");
    }

    @Override
    public void onPortWarning(String message) {
        serialWarning(message);
    }

    @Override
    public void onAutoConnectStarted() {
        serialInfo("AutoConnect started");
    }

    @Override
    public void onAutoConnectStopped() {
        serialInfo("AutoConnect stopped");
    }

    @Override
    public void onDataSent(byte[] data) {
    }

    @Override
    public void onDataReceived(byte[] data) {
    }

//STM32CLI LISTENER

    private void flashInfo(Stm32CliExecutor.SparkBinary binary, String message) {
        // The binary is added to the message through its string conversion.
        info("FLASH => " + binary + " " + message);
    }

    private void flashError(Stm32CliExecutor.SparkBinary binary, String message) {
        error("FLASH => " + binary + " " + message);
    }

    @Override
    public void onFlashStarted(Stm32CliExecutor.SparkBinary binary) {
        flashInfo(binary, "Started");
    }

    @Override
    public void onDownloadStarted(Stm32CliExecutor.SparkBinary binary) {
        flashInfo(binary, "Download");
    }

    @Override
    public void onVerifyStarted(Stm32CliExecutor.SparkBinary binary) {
        flashInfo(binary, "Verify");
    }

    @Override
    public void onFlashSuccess(Stm32CliExecutor.SparkBinary binary) {
        flashInfo(binary, "Success!");
    }

    @Override
    public void onFlashError(Stm32CliExecutor.SparkBinary binary, String message) {
        flashError(binary, message);
    }
}
