package fr.brateria.stm32cli;

import fr.brateria.FileResourcesManager;
import fr.brateria.serial.SerialPortManager;
import fr.brateria.tools.ConsoleLogger;
import fr.brateria.tools.PlatformSelector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Command Line Interface for the STM32 microcontroller.
 */
public class Stm32CliExecutor {

    /** Firmware to flash enumeration. */
    public enum SparkBinary {
        SETUP, FLOW
    }

    /** Current flash progression state. */
    private static SparkBinary currentFlashBinary = null;

    /** Not allow instances of this class. */
    private Stm32CliExecutor() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Programs the given binary on the Spark microcontroller.
     * @param binary         Binary to flash.
     * @param versionString  Version to flash.
     * @return true if no error, false otherwise.
     * @see #register for flash process information.
     */
    public static synchronized boolean flashSpark(SparkBinary binary, String versionString) {
        // Internal variables
        currentFlashBinary = binary;

        // Verify the requested version
        notifyFlashStarted();
        // currentFlashBinary is set first so that every notification, errors included, reports
        // this binary. find() takes the first two digit runs anywhere in the text: "v2.10.3" gives
        // 2 and 10.
        Matcher matcher = Pattern.compile("(\\d+).(\\d+)").matcher(versionString);
        if (!matcher.find()) {
            notifyFlashError("Incorrect version format: " + versionString);
            return false;
        }
        // Verify that a com port is detected
        String serialPortName = SerialPortManager.getSerialPortSystemName();
        // The name is read now because closeSerialPort below clears the held port.
        if (serialPortName == null) {
            notifyFlashError("No port detected");
            return false;
        }
        PlatformSelector platform = PlatformSelector.detect();

        // Extract the resource files
        File sparkBinary;
        // Resources are extracted before the serial port is touched, so an extraction failure
        // leaves the connection as it was.
        File stm32ProgrammerCLI;
        try {
            String sparkBinaryPath = switch (binary) {
                case SETUP -> "STM32/Spark_binaries/Spark_setup_software";
                case FLOW  -> "STM32/Spark_binaries/Spark_flow_software";
                default -> throw new UnsupportedOperationException("Invalid program name: " + binary);
            };
            // For SETUP with version "1.4" the path is
            // "STM32/Spark_binaries/Spark_setup_software_1_4.elf".
            sparkBinaryPath += "_" + matcher.group(1) + "_" + matcher.group(2) + ".elf";
            String resourcePath = switch (platform) {
                case WINDOWS -> "STM32/windows/";
                case LINUX -> "STM32/linux/";
                case MAC -> "STM32/mac/";
                default -> throw new UnsupportedOperationException("Unsupported platform: " + platform);
            };

            // Return files
            sparkBinary = FileResourcesManager.extractFile(sparkBinaryPath, false);
            // Any IOException from extraction, including a missing programmer executable, is
            // caught below and reported as a flash error.
            stm32ProgrammerCLI = extractSTM32ProgrammerCLI(resourcePath);

        } catch (Exception e) {
            notifyFlashError("Failed to extract the ressources. " + e.getMessage());
            return false;
        }

        // Close the serial port and stop automatic connection
        SerialPortManager.stopAutoConnect();
        // Auto connect is stopped first so the polling loop does not reopen the port while the
        // external programmer is using it.
        SerialPortManager.closeSerialPort();

        // Build the command to flash the binary
        List<String> programSparkCommand = new ArrayList<>();
        // Arguments are passed as a list, so paths containing spaces need no quoting.
        programSparkCommand.add(stm32ProgrammerCLI.getAbsolutePath());
        programSparkCommand.add("-c");
        programSparkCommand.add("port=" + serialPortName);
        // The programmer runs at 921600 baud, separate from the 115200 baud used by
        // SerialPortManager.
        programSparkCommand.add("br=921600");
        programSparkCommand.add("-w");
        programSparkCommand.add(sparkBinary.getAbsolutePath());
        programSparkCommand.add("-v");
        programSparkCommand.add("-ob");
        programSparkCommand.add("nBOOT_SEL=0"); // Option bytes
        programSparkCommand.add("-s");
        programSparkCommand.add("-q"); // Quiet mode

        // Execute the command
        int code = executeCommand(programSparkCommand);

        // Reopen the serial port connection
        SerialPortManager.openSerialPort();
        SerialPortManager.startAutoConnect();
        // The port is reopened and polling restarted whatever the exit code; the result is true
        // only for exit code 0.
        currentFlashBinary = null;

        // Return success
        return code == 0;
    }

    /**
     * Execute the given command.
     * @param commands command to execute
     * @return the exit value.
     */
    private static synchronized int executeCommand(List<String> commands) {
        // -1 is returned on timeout, on an IOException or on interruption, so callers treat all
        // three as failure.
        int exitCode = -1;
        ProcessBuilder processBuilder = new ProcessBuilder();
        try {
            processBuilder.command(commands);
            Process process = processBuilder.start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Standard output is read on its own thread, so the 20 s limit counts from the start,
            // also for a programmer that stalls with its output open. The process streams are
            // closed once its output ends.
            Thread outputReader = new Thread(() -> {
                try (reader; var input = process.getOutputStream(); var errors = process.getErrorStream()) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        handleCommandOutput(line);
                    }
                } catch (IOException e) {
                    ConsoleLogger.error("IOException while reading command output: ");
                    e.printStackTrace();
                }
            });
            outputReader.setDaemon(true);
            outputReader.start();
            // Wait for the process to finish
            if (process.waitFor(20, TimeUnit.SECONDS)) {
                // Every output line is handled before the exit code is returned.
                outputReader.join();
                exitCode = process.waitFor();
            }
            else {
                process.destroy();
            }
        } catch (IOException e) {
            ConsoleLogger.error("IOException while executing command: ");
            e.printStackTrace();
        } catch (InterruptedException e) {
            // The interrupt flag is restored so callers can still see the interruption.
            Thread.currentThread().interrupt();
            ConsoleLogger.error("InterruptedException while executing command: ");
            e.printStackTrace();
        }
        return exitCode;
    }

    /**
     * Handles command output and determines its state. It runs on the output reader thread while
     * executeCommand holds the class lock, so it takes no lock itself.
     */
    private static void handleCommandOutput(String line) {
        // Checks run in order and only the first match is reported; an "Error" line notifies
        // listeners but does not stop the process.
        if (line.contains("Error")) {
            notifyFlashError(line);
        } else if (line.contains("Download in Progress")) {
            notifyDownloadStarted();
        } else if (line.contains("Verifying")) {
            notifyVerifyStarted();
        } else if (line.contains("RUNNING Program")) {
            // Success is reported from the tool's output text, apart from the exit code that
            // flashSpark returns.
            notifyFlashSuccess();
        }
    }



    /**
     * Extract STM32CubeProgrammer files from resources.
     * @return executable file.
     */
    private static synchronized File extractSTM32ProgrammerCLI(String resourcePath) throws IOException {

        // Only extract needed files
        File stm32programmer = null;
        List<String> requiredFiles = FileResourcesManager.getLinesFromResourceFile(resourcePath + "required_files.txt");
        for (String fileName : requiredFiles) {
            // Every listed name containing "Programmer" is extracted as executable, and the last
            // one becomes the returned file.
            if (fileName.contains("Programmer")) {
                stm32programmer = FileResourcesManager.extractFile(resourcePath + fileName, true); // mark as executable
            } else {
                FileResourcesManager.extractFile(resourcePath + fileName, false);
            }
        }
        // Also extract the required file in Data_Base directory
        FileResourcesManager.extractFile("STM32/Data_Base/STM32_Prog_DB_0x453.xml", false);

        // Check if an executable file was found
        if (stm32programmer == null) {
            // An empty or programmer-less required_files.txt ends here, after all listed files
            // have already been extracted.
            throw new FileNotFoundException("No executable file found.");
        }

        // Return executable file
        return stm32programmer;
    }

    // region STM32CubeProgrammer event listener registration

    /** Listeners registry (shared by every flash event). */
    private static final Set<Stm32CliEventListener> listeners = new CopyOnWriteArraySet<>();

    /** Notify that flash process just started. */
    private static void notifyFlashStarted() {
        listeners.forEach(listener -> listener.onFlashStarted(currentFlashBinary));
    }
    /** Notify that download process just started. */
    private static void notifyDownloadStarted() {
        listeners.forEach(listener -> listener.onDownloadStarted(currentFlashBinary));
    }
    /** Notify that verify process just started. */
    private static void notifyVerifyStarted() {
        listeners.forEach(listener -> listener.onVerifyStarted(currentFlashBinary));
    }
    /** Notify that the flash succeeded. */
    private static void notifyFlashSuccess() {
        listeners.forEach(listener -> listener.onFlashSuccess(currentFlashBinary));
    }
    /** Notify that a fatal error occurred during the flash. */
    private static void notifyFlashError(String message) {
        listeners.forEach(listener -> listener.onFlashError(currentFlashBinary, message));
    }

    /** Register a new listener */
    public static void register(Stm32CliEventListener listener) {
        // The set ignores a listener that is already registered.
        listeners.add(listener);
    }
    /** Remove a registered listener. */
    public static void unregister(Stm32CliEventListener listener) {
        listeners.remove(listener);
    }
    //endregion
}
