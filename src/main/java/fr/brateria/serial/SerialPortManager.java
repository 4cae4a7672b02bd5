package fr.brateria.serial;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortDataListener;
import com.fazecast.jSerialComm.SerialPortEvent;

import fr.brateria.models.GlobalBindings;
import fr.brateria.tools.FatalManager;
import fr.brateria.tools.Helper;
import fr.brateria.tools.PlatformSelector;
import fr.brateria.tools.TaskManager;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Serial port manager class.
 */
public class SerialPortManager {
    /** Serial USB baudrate. */
    private static final int SERIAL_BAUDRATE = 115200;

    /** Static serial port. */
    private static SerialPort serialPort;

    /** Current connection state. */
    private static volatile boolean connected = false;
    /** Current auto connect state. */
    private static volatile boolean autoConnect = false;

    /**
     * Prevents instantiation of this utility class.
     */
    private SerialPortManager() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * @return the current connection state.
     */
    public static synchronized boolean isConnected() {
        return connected;
    }

    /**
     * Start automatic port search.
     */
    public static synchronized void startAutoConnect() {
        // Only one polling task may run; a second call while searching is ignored.
        if (autoConnect) return;
        autoConnect = true;
        TaskManager.runSimpleTask(() -> {
            notifyAutoDetectStarted();
            // autoConnect is volatile, so this loop sees stopAutoConnect without locking; it exits
            // at most one 200 ms pause later.
            while (autoConnect) {
                if (!connected) {
                    // A connected port is never reopened here, so once connected the loop only
                    // waits.
                    openSerialPort();
                }
                Helper.delay(200);
            }
            // Listeners get onAutoConnectStopped from the task thread after the loop has exited,
            // not from stopAutoConnect.
            notifyAutoDetectStopped();
        });
    }

    /**
     * Stop automatic port search.
     */
    public static synchronized void stopAutoConnect() {
        autoConnect = false;
    }

    /**
     * Return serial port connected.
     */
    private static SerialPort searchSerialPort() {
        // A port already held is returned without rescanning, even if it is not open.
        if (serialPort != null) {
            return serialPort;
        }
        SerialPort[] availablePorts = SerialPort.getCommPorts();
        SerialPort matchedPort = null;
        for (SerialPort port : availablePorts) {
            // Every port is checked and the last FTDI match wins, not the first; no match returns
            // null.
            if (isFTDIPort(port)) {
                matchedPort = port;
            }
        }
        return matchedPort;
    }

    /**
     * Check if the given serial port is the FTDI port.
     */
    private static boolean isFTDIPort(SerialPort port) {
        // The manufacturer must be exactly "FTDI"; a null manufacturer never matches.
        if (!"FTDI".equals(port.getManufacturer())) {
            return false;
        }
        String systemName = port.getSystemPortName();
        PlatformSelector platform = PlatformSelector.detect();
        return switch (platform) {
            case WINDOWS -> systemName.contains("COM");
            case LINUX, MAC -> systemName.contains("tty");
            // Platforms other than Windows, Linux and macOS throw instead of returning false.
            default -> throw new UnsupportedOperationException("Unsupported platform: " + platform);
        };
    }

    /**
     * @return the system serial port name if it exists, null otherwise.
     */
    public static String getSerialPortSystemName() {
        SerialPort searchPort = searchSerialPort();
        return searchPort != null ? searchPort.getSystemPortName() : null;
    }

    /**
     * Open the serial port.
     */
    public static synchronized Boolean openSerialPort() {
        // serialPort is assigned before the open attempt, so after a failure the next call reuses
        // this port instead of rescanning.
        serialPort = searchSerialPort();
        if (serialPort == null) {
            return false;
        }
        // Listeners hear onPortOpening before the open attempt, and may get onPortWarning without
        // any onPortOpened.
        notifyPortOpening();
        // Set the listening data stream
        serialPort.setBaudRate(SERIAL_BAUDRATE);
        // Open port
        if (!serialPort.openPort()) {
            notifyPortWarning("Failed to open the port");
            return false;
        }
        // Add data listener
        SerialPortDataListener dataListener = new SerialPortDataListener() {
            public int getListeningEvents() {
                // Disconnection is watched as well as incoming data, so unplugging the device
                // closes the port.
                return SerialPort.LISTENING_EVENT_DATA_AVAILABLE | SerialPort.LISTENING_EVENT_PORT_DISCONNECTED;
            }
            public void serialEvent(SerialPortEvent event) {
                if (event.getEventType() == SerialPort.LISTENING_EVENT_DATA_AVAILABLE) {
                    // Each data event passes at most 256 bytes to listeners, possibly an empty
                    // array.
                    byte[] data = readAllAccessibleBytes();
                    notifyDataReceived(data);
                } else if (event.getEventType() == SerialPort.LISTENING_EVENT_PORT_DISCONNECTED) {
                    closeSerialPort();
                }
            }
        };
        serialPort.addDataListener(dataListener);
        // Update status
        notifyPortOpened();
        GlobalBindings.setConnected(true);
        // connected becomes true only after listeners and GlobalBindings have been told.
        connected = true;
        return true;
    }

    /** Close the serial port. */
    public static synchronized void closeSerialPort() {
        // Does nothing when no port is held or it is already closed.
        if (serialPort != null && serialPort.isOpen()) {
            if (!serialPort.closePort()) {
                // When closing fails, serialPort and the connected flags are left unchanged.
                FatalManager.fatalError("Impossible to close the serial port.");
            }
            else {
                serialPort = null;
                notifyPortClosed();
                connected = false;
                GlobalBindings.setConnected(false);
            }
        }
    }

    /** Read all the accessible bytes in the buffer and return them. */
    private static synchronized byte[] readAllAccessibleBytes() {
        // Always returns an array, never null, so listeners can use its length directly.
        if (serialPort == null || !serialPort.isOpen()) {
            return new byte[0];
        }
        int available = serialPort.bytesAvailable();
        if (available <= 0) {
            return new byte[0];
        }
        // Read at most 256 bytes at once
        int bufferSize = Math.min(available, 256);
        // With 300 bytes waiting, 256 are read now and the other 44 stay in the buffer for a later
        // read.
        byte[] newData = new byte[bufferSize];
        int numRead = serialPort.readBytes(newData, bufferSize);
        if (numRead > 0) {
            // The array is trimmed to the number of bytes actually read.
            return Arrays.copyOf(newData, numRead);
        }
        return new byte[0];
    }

    /**
     * Send bytes to the serial port.
     * @param byteArray Byte array to be sent.
     */
    public static synchronized boolean sendBytes(byte[] byteArray) {
        if (serialPort != null && serialPort.isOpen()) {
            try {
                serialPort.getOutputStream().write(byteArray);
                serialPort.getOutputStream().flush();
                // onDataSent fires only after a successful write and flush.
                notifyDataSent(byteArray);
                return true;
            } catch (Exception e) {
                notifyPortWarning("Failed to send data");
                e.printStackTrace();
            }
        }
        // Returns false both when no port is open and when writing fails.
        return false;
    }



    // region Serial port event listener registration

    /** Listeners registry (shared by every serial port event). */
    private static final Set<SerialPortEventListener> listeners = new CopyOnWriteArraySet<>();

    /** Notify that the port is opened. */
    private static void notifyPortOpened() {
        listeners.forEach(listener -> listener.onPortOpened(serialPort));
    }
    /** Notify that the port is opening. */
    private static void notifyPortOpening() {
        listeners.forEach(listener -> listener.onPortOpening(serialPort));
    }
    /** Notify that the port is closed. */
    private static void notifyPortClosed() {
        listeners.forEach(SerialPortEventListener::onPortClosed);
    }
    /** Warn an error occurred with the given port. */
    private static void notifyPortWarning(String message) {
        listeners.forEach(listener -> listener.onPortWarning(message));
    }
    /** Notify that automatic search is started. */
    private static void notifyAutoDetectStarted() {
        listeners.forEach(SerialPortEventListener::onAutoConnectStarted);
    }
    /** Notify that automatic search is stopped. */
    private static void notifyAutoDetectStopped() {
        listeners.forEach(SerialPortEventListener::onAutoConnectStopped);
    }
    /** Notify that data are sent on the serial port. */
    private static void notifyDataSent(byte[] rawData) {
        listeners.forEach(listener -> listener.onDataSent(rawData));
    }
    /** Notify that data is received on the serial port. */
    private static void notifyDataReceived(byte[] rawData) {
        listeners.forEach(listener -> listener.onDataReceived(rawData));
    }

    /** Register a new listener */
    public static void register(SerialPortEventListener listener) {
        // The set ignores a listener that is already registered.
        listeners.add(listener);
    }
    /** Remove a registered listener. */
    public static void unregister(SerialPortEventListener listener) {
        listeners.remove(listener);
    }
    //endregion

}
