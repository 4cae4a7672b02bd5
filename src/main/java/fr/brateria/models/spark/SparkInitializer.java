package fr.brateria.models.spark;

import com.fazecast.jSerialComm.SerialPort;

import fr.brateria.models.spark.protocol.ConfigProtocol;
import fr.brateria.models.spark.protocol.ParamID;
import fr.brateria.models.spark.protocol.actions.Action;
import fr.brateria.models.spark.protocol.actions.ActionType;
import fr.brateria.models.spark.protocol.groups.Group;
import fr.brateria.models.spark.protocol.groups.GroupType;
import fr.brateria.models.spark.protocol.v1.ConfigProtocolV1;
import fr.brateria.models.tests.TestExecution;
import fr.brateria.models.tests.TestRunner;
import fr.brateria.serial.SerialPortEventListener;
import fr.brateria.serial.SerialPortManager;
import fr.brateria.tools.Helper;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * Initializes a Spark over the serial port: runs its self-tests, writes its identity parameters
 * and saves them. Every request and every answer is a frame of three bytes: command, parameter ID,
 * value. The Spark answers a request with the same command, the ID and the value it now holds, or
 * with the 'E' command when it cannot carry the request out.
 */
public class SparkInitializer implements SerialPortEventListener {
    /** Every protocol version keeps its version number in this parameter. */
    private static final ParamID PROTOCOL_VERSION = new ParamID("Protocol Version", 0x00);
    private static final byte READ = 'R';
    private static final byte WRITE = 'W';
    private static final byte ERROR = 'E';
    private static final int FRAME_LENGTH = 3;
    /** Longest wait for a whole answer frame, in milliseconds. */
    private static final long ANSWER_TIMEOUT = 1000L;
    /** Value a test parameter reads once its test passed. */
    private static final int TEST_PASSED = 1;

    /** Bytes received from the Spark, which may arrive split across several data events. */
    private static final BlockingQueue<Byte> receivedBytes = new LinkedBlockingQueue<>();

    static {
        ConfigProtocolV1.init();
        SerialPortManager.register(new SparkInitializer());
    }

    private SparkInitializer() {
    }

    /**
     * Initializes the connected Spark with the given identity. Blocks until done: to be run on
     * the performer thread.
     * @return true if the Spark saved its parameters, false otherwise.
     * @see #register for initialization progress.
     */
    public static synchronized boolean initializeSpark(String sfCard, String revision, String year, String week) {
        notifyInitStarted();
        ConfigProtocol protocol = null;
        try {
            int version = request(READ, PROTOCOL_VERSION, 0);
            protocol = ConfigProtocol.getProtocol(version);
            if (protocol == null) {
                throw new IOException("Unsupported protocol version " + version);
            }
            var runner = new TestRunner(protocol.getTests());
            notifyInitTestsLoaded(runner);
            runTests(runner);
            setGroups(protocol, groupValues(sfCard, revision, year, week));
            runAction(protocol, ActionType.SAVE);
            notifyInitSaved();
        } catch (IOException e) {
            // Once the protocol is known, the Spark is told to drop what was written.
            if (protocol != null) {
                try {
                    runAction(protocol, ActionType.CANCEL);
                } catch (IOException cancelError) {
                    // The first error is the one reported.
                }
            }
            notifyInitError(e.getMessage());
            return false;
        }
        notifyInitSuccess();
        return true;
    }

    /**
     * Runs the tests in order; the first that fails stops the initialization.
     */
    private static void runTests(TestRunner runner) throws IOException {
        var tests = runner.getExecutions();
        for (int i = 0; i < tests.size(); i++) {
            var test = tests.get(i);
            var definition = test.getDefinition();
            test.setStatus(TestExecution.Status.RUNNING);
            boolean passed = false;
            try {
                request(WRITE, definition.getParamID(), definition.getNumber());
                Helper.delay(definition.getDelay());
                passed = request(READ, definition.getParamID(), 0) == TEST_PASSED;
            } finally {
                test.setStatus(passed ? TestExecution.Status.PASSED : TestExecution.Status.FAILED);
            }
            notifyInitTestRan(test, (float) (i + 1) / tests.size());
            if (!passed) {
                throw new IOException("Test " + test.getName() + " failed");
            }
        }
    }

    /**
     * Values of the groups that initialization sets, in the order of each group's parameters.
     */
    private static Map<GroupType, List<Integer>> groupValues(String sfCard, String revision, String year, String week) {
        int card = Integer.parseInt(sfCard);
        var now = LocalDateTime.now();
        int shortYear = now.getYear() % 100;
        return Map.of(
                GroupType.HARD_VERSION, List.of(card >> 8, card & 0xFF, Integer.parseInt(revision)),
                GroupType.DATE_CODE, List.of(Integer.parseInt(week), Integer.parseInt(year)),
                // Weekday goes from Monday (1) to Sunday (7).
                GroupType.RTC, Stream.of(now.getSecond(), now.getMinute(), now.getHour(), now.getDayOfMonth(),
                        now.getDayOfWeek().getValue(), now.getMonthValue(), shortYear).map(Helper::intToBCD).toList(),
                GroupType.TEST_DATE, List.of(now.getDayOfMonth(), now.getMonthValue(), shortYear));
    }

    /**
     * Writes the given groups in the protocol's group order.
     */
    private static void setGroups(ConfigProtocol protocol, Map<GroupType, List<Integer>> values) throws IOException {
        List<Group> groups = protocol.getGroups().stream().filter(group -> values.containsKey(group.getType())).toList();
        for (int i = 0; i < groups.size(); i++) {
            var group = groups.get(i);
            var groupValues = values.get(group.getType());
            for (int j = 0; j < group.getParamIDs().size(); j++) {
                request(WRITE, group.getParamIDs().get(j), groupValues.get(j));
            }
            notifyInitGroupSet(group.getType(), (float) (i + 1) / groups.size());
        }
    }

    private static void runAction(ConfigProtocol protocol, ActionType type) throws IOException {
        for (Action action : protocol.getActions()) {
            if (action.getType() == type) {
                request(WRITE, action.getParamID(), action.getNumber());
            }
        }
    }

    /**
     * Sends one request frame and waits for its answer.
     * @return the value the Spark answered.
     */
    private static int request(byte command, ParamID paramID, int value) throws IOException {
        // Bytes left from earlier traffic are not part of this answer.
        receivedBytes.clear();
        if (!SerialPortManager.sendBytes(new byte[] {command, (byte) paramID.getValue(), (byte) value})) {
            throw new IOException("Failed to send the request for " + paramID);
        }
        byte[] answer = new byte[FRAME_LENGTH];
        long deadline = System.currentTimeMillis() + ANSWER_TIMEOUT;
        for (int i = 0; i < FRAME_LENGTH; i++) {
            Byte received = null;
            try {
                received = receivedBytes.poll(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (received == null) {
                throw new IOException("No answer from the Spark for " + paramID);
            }
            answer[i] = received;
        }
        if (answer[0] == ERROR) {
            throw new IOException("The Spark could not carry out the request for " + paramID);
        }
        if (answer[0] != command || answer[1] != (byte) paramID.getValue()) {
            throw new IOException("Unexpected answer for " + paramID + ": " + Helper.bytesToHex(answer));
        }
        return answer[2] & 0xFF;
    }

    @Override
    public void onDataReceived(byte[] rawData) {
        for (byte received : rawData) {
            receivedBytes.add(received);
        }
    }

    /** Only received data matters to the initialization. */
    @Override
    public void onPortOpened(SerialPort port) {
    }

    @Override
    public void onPortOpening(SerialPort port) {
    }

    @Override
    public void onPortClosed() {
    }

    @Override
    public void onPortWarning(String warningText) {
    }

    @Override
    public void onAutoConnectStarted() {
    }

    @Override
    public void onAutoConnectStopped() {
    }

    @Override
    public void onDataSent(byte[] rawData) {
    }

    // region Spark initializer event listener registration

    /** Listeners registry (shared by every initialization event). */
    private static final Set<SparkInitializerEventListener> listeners = new CopyOnWriteArraySet<>();

    private static void notifyInitStarted() {
        listeners.forEach(SparkInitializerEventListener::onInitStarted);
    }
    private static void notifyInitTestsLoaded(TestRunner runner) {
        listeners.forEach(listener -> listener.onInitTestsLoaded(runner));
    }
    private static void notifyInitTestRan(TestExecution test, float advancement) {
        listeners.forEach(listener -> listener.onInitTestRan(test, advancement));
    }
    private static void notifyInitGroupSet(GroupType groupType, float advancement) {
        listeners.forEach(listener -> listener.onInitGroupSet(groupType, advancement));
    }
    private static void notifyInitSaved() {
        listeners.forEach(SparkInitializerEventListener::onInitSaved);
    }
    private static void notifyInitSuccess() {
        listeners.forEach(SparkInitializerEventListener::onInitSuccess);
    }
    private static void notifyInitError(String message) {
        listeners.forEach(listener -> listener.onInitError(message));
    }

    /** Register a new listener */
    public static void register(SparkInitializerEventListener listener) {
        listeners.add(listener);
    }
    //endregion
}
